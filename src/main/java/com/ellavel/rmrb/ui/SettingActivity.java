/*
 * Settings screen: onCreate measures the cache under FileUtils.sdPath into cacheSize, then
 * initViews shows that size and the push state read from preferences. onClick routes taps by view
 * id: it opens the other settings screens, toggles push, asks before a cache clear, or opens the
 * market page. clearDirectory empties the cache directories. Back vibrates, then dismisses the
 * dialog or closes the screen.
 */
package com.ellavel.rmrb.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.util.SizeFormatter;
import com.ellavel.rmrb.setting.FeedBack;
import com.ellavel.rmrb.setting.NewsReporterActivity;
import com.ellavel.rmrb.setting.SearchActivity;
import com.ellavel.rmrb.setting.Version;
import com.ellavel.rmrb.setting.WeiboGuanliActivity;
import com.utils.BaseActivity;
import com.utils.FileUtils;
import com.utils.FinalVariable;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.io.File;

public class SettingActivity extends Activity implements View.OnClickListener {
	Intent intent;
	Vibrator vibrator;
	TextView st_clear_size;
	private AlertDialog ad;
	private ImageView st_push_switch;
	private TextView st_push_text;
	/**
	 * Mirrors the push_switcher preference; togglePush changes both together.
	 */
	private boolean isOpen;
	int cacheSize;
	private Context context;
	String userName = "";
	boolean pendingFlag = false;
	SharedPreferences sharedPreferences;
	BaseActivity baseActivity = null;
	Handler handler = new SettingSizeHandler(this);

	private void initViews() {
		st_push_text = (TextView) findViewById(R.id.st_push_text);
		st_push_switch = (ImageView) findViewById(R.id.st_push_switch);
		st_clear_size = (TextView) findViewById(R.id.st_clear_size);
		isOpen = PerfHelper.getBooleanData("push_switcher");
		if (isOpen) {
			st_push_switch.setImageResource(R.drawable.wb_tuijian_open);
			st_push_text.setText("推送开启");
		} else {
			st_push_switch.setImageResource(R.drawable.wb_tuijian_close);
			st_push_text.setText("推送关闭");
		}
		st_push_switch.setOnClickListener(new PushSwitchClickListener(this));
		// Zero shows an empty label; otherwise SizeFormatter turns the byte count into text.
		if (cacheSize == 0) {
			st_clear_size.setText("");
		} else {
			st_clear_size.setText(SizeFormatter.formatSize(cacheSize));
		}
	}

	/**
	 * Deletes every file under the path, recursing into subdirectories. A directory itself is
	 * deleted only when its path contains "/html/", and only after it has been emptied, because
	 * File.delete fails on a non-empty directory. listFiles returns null for a missing or
	 * unreadable path, and then nothing is deleted. initparts runs once for every directory
	 * visited.
	 */
	final void clearDirectory(String string) {
		File f = new File(string);
		if (f.listFiles() != null) {
			for (File c : f.listFiles()) {
				if (c.isDirectory()) {
					clearDirectory(c.getAbsolutePath());
				} else {
					c.delete();
				}
				if (c.getAbsolutePath().indexOf("/html/") != -1) {
					c.delete();
				}
			}
		}
		try {
			DBHelper.getDBHelper().initparts();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void togglePush() {
		// The preference, icon, label and isOpen change together so the screen and the stored
		// value agree.
		if (isOpen) {
			PerfHelper.setInfo("push_switcher", false);
			st_push_switch.setImageResource(R.drawable.wb_tuijian_close);
			st_push_text.setText("推送关闭");
			isOpen = false;
		} else {
			PerfHelper.setInfo("push_switcher", true);
			st_push_switch.setImageResource(R.drawable.wb_tuijian_open);
			st_push_text.setText("推送开启");
			isOpen = true;
		}

	}

	private void accumulateSize(String sdpath) {
		File f = new File(sdpath);
		// listFiles returns null for a missing or unreadable path, which adds nothing.
		if (f.listFiles() != null) {
			for (File c : f.listFiles()) {
				if (c.isDirectory()) {
					// Subdirectories are walked depth first; the entry's own length() is then
					// added as well, whether it is a file or a directory.
					accumulateSize(c.getAbsolutePath());
				}
				// The compound assignment casts the long sum back to int, so a total past
				// Integer.MAX_VALUE bytes wraps.
				cacheSize += c.length();
			}
		}
	}

	private void calculateCacheSize() {
		// accumulateSize only adds, so the total is zeroed first; two files of 1024 and 2048 bytes
		// directly in sdPath give 3072.
		cacheSize = 0;
		accumulateSize(FileUtils.sdPath);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back:
			finish();
			break;
		case R.id.setting_txt_size:
			intent = new Intent();
			intent.setClass(this, BigTextActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_collect:
			intent = new Intent();
			intent.setClass(this, FavoritesActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_account:
			intent = new Intent();
			intent.setClass(this, WeiboGuanliActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_suggest:
			intent = new Intent();
			intent.setClass(this, FeedBack.class);
			startActivity(intent);
			break;
		case R.id.setting_version:
			intent = new Intent();
			intent.setClass(this, Version.class);
			startActivity(intent);
			break;
		case R.id.setting_report:
			intent = new Intent();
			intent.setClass(this, NewsReporterActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_push:
			togglePush();
			break;
		// Clearing waits for the dialog; its confirm and cancel listeners receive this activity.
		case R.id.setting_clear:
			new AlertDialog.Builder(this)
					.setMessage(getResources().getString(R.string.is_clearing))
					.setNegativeButton(R.string.cancel,
							new ClearCacheCancelListener(this))
					.setPositiveButton(R.string.done,
							new ClearCacheConfirmListener(this)).show();
			break;
		case R.id.setting_search:
			intent = new Intent(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_app_score:
			// This local intent shadows the field, so the field keeps whatever an earlier click
			// put there.
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// A market URI for this package opens the app's store page in whichever app handles
			// it; with none installed, startActivity throws ActivityNotFoundException.
			Uri content_url = Uri
					.parse("market://details?id=com.ellavel.rmrb");
			intent.setData(content_url);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		context = SettingActivity.this;
		sharedPreferences = getSharedPreferences("sharebind",
				Context.MODE_PRIVATE);
		PerfHelper.getPerferences(this);
		userName = PerfHelper.getStringData("set_user");
		PerfHelper.getPerferences(this);
		// Measured before initViews, which reads cacheSize for the label.
		calculateCacheSize();
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back vibrates, then either dismisses the dialog or finishes, and consumes the key; other
		// keys go to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK)
			return super.onKeyDown(keyCode, event);
		vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
		// The timer value is a vibration length in milliseconds.
		vibrator.vibrate(FinalVariable.timer);
		if (ad != null && ad.isShowing()) {
			ad.dismiss();
		} else {
			finish();
		}
		return true;

	}

	@Override
	public void onResume() {
		// Zeroes the byte total after onCreate has already set the label; the label text itself is
		// not changed here.
		cacheSize = 0;
		super.onResume();
	}
}

/*
 * Shows the cover of the latest newspaper issue. It reads saved JSON stored under "dubao_data_old"
 * and "dubao_data_new", parses it into a DubaoInfo, and shows the month and day in two colours
 * with the cover image loaded through a cached ImageFetcher. onCreate sets up the image worker and
 * views, picks which saved item to show, attaches the cover click listener and starts
 * DubaoCheckThread. Helper classes in the package reach this state through package-private fields
 * and the static callParseItem and callShowItem methods. The three dialog methods check the
 * network and confirm a download before handing off to the listener classes.
 */
package com.ellavel.rmrb.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.model.DubaoInfo;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;
import com.utils.cache.ImageWorker;
import com.utils.cache.PerfHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class DubaoActivity extends FragmentActivity {
	DubaoInfo new_item;
	/**
	 * This is the baseline that parseItem compares mtime against, so assigning it changes what
	 * later parse calls return.
	 */
	DubaoInfo old_item;
	private TextView dubao_date;
	ImageView dubao_new_img;
	private ImageView dubao_img;
	private ImageView dubao_img_bg;
	private ImageView dubao_img_frame_bg;
	ProgressBar progressbar;
	private RelativeLayout.LayoutParams imageparam;

	/**
	 * Built with this activity, for use by the helper classes.
	 */
	Handler handler = new DubaoHandler(this);

	// Lets the helper classes in this package reach the parse method
	static DubaoInfo callParseItem(DubaoActivity activity, String data) {
		return activity.parseItem(data);
	}

	// Returns null when the data is invalid, unchanged since old_item, or empty ("0m")
	DubaoInfo parseItem(String data) {
		DubaoInfo ret = null;
		DubaoInfo temp = new DubaoInfo();
		try {
			// All five keys are required. A missing key or text that isn't JSON (an empty string,
			// for instance) throws JSONException, which is caught below, and null is returned.
			JSONObject json = new JSONObject(data);
			temp.date = json.getString("date");
			temp.icon = json.getString("icon");
			temp.url = json.getString("url");
			temp.size = json.getString("size");
			temp.mtime = json.getString("mtime");
			// If old_item has the same mtime, the result is null. For example, re-parsing
			// "dubao_data_old" in onResume returns null while old_item still holds that same data.
			// In onCreate's first parse, old_item is still null, so this check filters nothing.
			if (old_item == null || !temp.mtime.equals(old_item.mtime)) {
				if (!"0m".equals(temp.size)) {
					ret = temp;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;

	}

	private void initViews() {
		dubao_date = (TextView) findViewById(R.id.dubao_date);
		dubao_img = (ImageView) findViewById(R.id.dubao_img);
		dubao_img_bg = (ImageView) findViewById(R.id.dubao_img_bg);
		dubao_img_frame_bg = (ImageView) findViewById(R.id.dubao_img_frame_bg);
		dubao_new_img = (ImageView) findViewById(R.id.dubao_new_img);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		// Both sides scale with the stored phone width, multiplying before the integer division.
		// For example, a width of 720 gives 238320/480 = 496 by 333360/480 = 694.
		int w = PerfHelper.getIntData(PerfHelper.phone_w) * 331 / 480;
		int h = PerfHelper.getIntData(PerfHelper.phone_w) * 463 / 480;
		imageparam = new RelativeLayout.LayoutParams(w, h);
		imageparam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		dubao_img.setLayoutParams(imageparam);
		dubao_img_bg.setLayoutParams(imageparam);
		dubao_img_frame_bg.setLayoutParams(imageparam);
		progressbar.setVisibility(View.VISIBLE);
	}

	void showItem(DubaoInfo item) {
		try {
			if (item != null) {
				// The second dash-separated part is used as the month and the third as the day. A
				// date with fewer than three parts throws, the catch below takes it, and nothing
				// is shown.
				String ss[] = item.date.split("-");
				String showTime = "<font color=" + "\"#0f6695\">" + ss[1] + "月" + "</font><font color=" + "\"#af0420\">" + ss[2] + "</font><font color=" + "\"#0f6695\">"
						+ "日" + "</font>";
				dubao_date.setText(Html.fromHtml(showTime));
				String icon = item.icon;
				// An empty icon skips the image load; otherwise the icon is added to Urls.main as
				// a relative path.
				if (!"".equals(icon)) {
					imageWorker.loadImage(Urls.main + icon, dubao_img);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setListeners() {
		dubao_img.setOnClickListener(new DubaoReadClickListener(DubaoActivity.this));
	}

	// Lets the helper classes in this package reach the display method
	static void callShowItem(DubaoActivity activity, DubaoInfo item) {
		activity.showItem(item);
	}

	private void loadData() {
		// Runs last, after the views and saved items are ready for the thread to use.
		new DubaoCheckThread(DubaoActivity.this).start();
	}

	final void confirmDownload() {
		// Without a network connection, only a toast is shown and no dialog opens.
		if (!Utils.isNetworkAvailable(context)) {
			Utils.showToast("网络连接异常");
		} else {
			new AlertDialog.Builder(context).setMessage("下载当天最新一期报纸，之前下载到本机的报纸将被覆盖")
					.setPositiveButton(R.string.done, new DubaoDialogListener(this))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	final void showContinueDialog() {
		if (!Utils.isNetworkAvailable(context)) {
			Utils.showToast("网络连接异常");
		} else {
			new AlertDialog.Builder(context).setTitle("提示")
					.setMessage("需要先下载才能阅读\n文件大小" + new_item.size)
					.setPositiveButton(R.string.dialog_continue, new DubaoDownloadListener(this))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	final void showMobileDataDialog() {
		// One unchecked starting state for the single "don't remind again" option.
		new AlertDialog.Builder(context).setTitle("将使用你的2G/3G流量下载，确定是否继续下载？")
				.setMultiChoiceItems(new String[] { "下次不再提示" }, new boolean[1], new NoAlertCheckListener(this))
				.setPositiveButton(R.string.done, new DubaoConfirmListener(this))
				.setNegativeButton(R.string.cancel, new DubaoCancelListener(this)).show();
	}

	Context context;
	ImageWorker imageWorker;
	public static final String IMAGE_CACHE_DIR = "images";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_dubao);
		// Kept for the dialogs and the image fetcher, which take a Context.
		context = this;
		ImageCacheParams cacheParams = new ImageCacheParams(IMAGE_CACHE_DIR);
		int size = this.getResources().getDimensionPixelSize(R.dimen.image_home_size);
		imageWorker = new ImageFetcher(context, size);
		imageWorker.setImageCache(ImageCache.findOrCreateCache(this, cacheParams));
		initViews();
		// The old saved item wins. The "new" data is parsed, and new_item set, only when the old
		// item is missing or invalid.
		old_item = parseItem(PerfHelper.getStringData("dubao_data_old"));
		DubaoInfo shown = null;
		if (old_item == null) {
			shown = parseItem(PerfHelper.getStringData("dubao_data_new"));
			new_item = shown;
		} else {
			shown = old_item;
		}
		showItem(shown);
		setListeners();
		loadData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Because old_item is usually set by now, this is non-null only when the stored old data
		// has a different mtime. In that case the view is refreshed and new_item is reset to an
		// empty DubaoInfo.
		DubaoInfo item = parseItem(PerfHelper.getStringData("dubao_data_old"));
		if (item != null) {
			old_item = item;
			new_item = new DubaoInfo();
			showItem(old_item);
		}
		// If no old data is stored at all, the new-issue marker is hidden.
		if ("".equals(PerfHelper.getStringData("dubao_data_old"))) {
			dubao_new_img.setVisibility(View.GONE);
		}
	}
}

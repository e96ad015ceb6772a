package com.ellavel.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.ellavel.rmrb.player.ImageLoader;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.DBHelper;

import java.util.Arrays;

/**
 * Shares an article or a picture to a bound Weibo account. Extras: sname (the account: sina or
 * qq), shortID (the article's short link), aid, title, shareURL (the picture, relative to
 * Urls.main), ispic ("1" for a picture).
 */
public class WeibofenxiangActivity extends Activity implements View.OnClickListener {
	/** Posts a status; form status, uid (the bound account), sname. */
	public static String updateUrl = "https://api.weibo.com/2/statuses/update.json";
	/** Posts a status with a picture given by its address; form status, url, uid, sname. */
	public static String uploadUrl = "https://api.weibo.com/2/statuses/upload_url_text.json";

	public String sname;
	public String picUrl;
	public EditText text;
	public Handler handler = new WeiboShareHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_share);
		sname = getIntent().getStringExtra("sname");
		String title = String.valueOf(getIntent().getStringExtra("title"));
		String shortID = String.valueOf(getIntent().getStringExtra("shortID")).trim();
		String shareURL = getIntent().getStringExtra("shareURL");
		// The account's name from the share list, e.g. sina gives 新浪微博.
		int i = Arrays.asList(getResources().getStringArray(R.array.article_wb_list_name_a)).indexOf(sname);
		((TextView) findViewById(R.id.wb_share_title)).setText(i < 0 ? sname
				: getResources().getStringArray(R.array.article_wb_list_name)[i]);
		text = (EditText) findViewById(R.id.wb_share_text);
		// The short link may already start with the title (related articles); it is not repeated.
		text.setText(shortID.contains(title) ? shortID : (title + " " + shortID).trim());
		if (shareURL != null && !"".equals(shareURL) && !"null".equals(shareURL)) {
			picUrl = shareURL.startsWith("http") ? shareURL : Urls.main + shareURL;
			ImageView img = (ImageView) findViewById(R.id.wb_share_img);
			img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(this).loadImage(picUrl, img, 240);
		}
		findViewById(R.id.wb_share_back).setOnClickListener(new WeiboFinishListener(this));
		findViewById(R.id.wb_share_send).setOnClickListener(this);
	}

	/** Send: posts the text (and the picture) as the bound account. */
	@Override
	public void onClick(View v) {
		WeiboUserInfor account = DBHelper.getDBHelper().select_one(sname);
		if (account.userid == null || "null".equals(account.userid)) {
			Utils.showToast(R.string.account_no_binding);
			return;
		}
		if (!Utils.isNetworkAvailable(this)) {
			Utils.showToast(R.string.network_error);
			return;
		}
		Utils.showProcessDialog(this, "正在发送…");
		new WeiboShareThread(this, account.userid, text.getText().toString()).start();
	}
}

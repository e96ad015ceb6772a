package com.ellavel.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.R;

import java.text.SimpleDateFormat;

/**
 * A Weibo status in full: author, time, text, picture, the status it forwards, and its counts.
 * Started with the status (extra "weoboInfo") and the account kind (extra "sname").
 */
public class WeiboInfoActivity extends Activity {
	public WeiboItemInfor weiboinfo;
	public String sname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weibo_info);
		weiboinfo = (WeiboItemInfor) getIntent().getSerializableExtra("weoboInfo");
		sname = getIntent().getStringExtra("sname");
		onFindView();
	}

	/** Finds the views and shows the status in them. */
	public void onFindView() {
		findViewById(R.id.back).setOnClickListener(new WeiboFinishListener(this));
		((TextView) findViewById(R.id.wb_user_name)).setText(weiboinfo.getName());
		((TextView) findViewById(R.id.wb_create_time)).setText(new SimpleDateFormat(
				"yyyy-MM-dd HH:mm").format(weiboinfo.getCreated_at()));
		((TextView) findViewById(R.id.wb_text)).setText(weiboinfo.getText());
		((TextView) findViewById(R.id.wb_source)).setText("来自"
				+ Html.fromHtml(weiboinfo.getSource()));
		((TextView) findViewById(R.id.wb_pinglun_count)).setText(weiboinfo.getcCount());
		((TextView) findViewById(R.id.wb_zhuanfa_count)).setText(weiboinfo.getrCount());
		ShareApplication.imageLoader.loadImage(weiboinfo.getProfile_image_url(),
				(ImageView) findViewById(R.id.wb_user_img));
		showPicture((WeiboImageView) findViewById(R.id.myimageview), weiboinfo);
		WeiboItemInfor retweeted = weiboinfo.getRetweeted();
		if (retweeted == null) {
			findViewById(R.id.wv_retweeted).setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.wb_zf_username)).setText(retweeted.getName());
			((TextView) findViewById(R.id.wb_status)).setText(retweeted.getText());
			showPicture((WeiboImageView) findViewById(R.id.wb_img), retweeted);
		}
	}

	/** The status's picture, zoomable; the view is hidden when the status has none. */
	static void showPicture(WeiboImageView view, WeiboItemInfor item) {
		String thumb = item.getThumbnail_pic();
		if (thumb == null || "".equals(thumb)) {
			view.setVisibility(View.GONE);
			return;
		}
		ShareApplication.imageLoader.loadImage(thumb, view.imageView);
		view.setImg(thumb, item.getBmiddle_pic());
		view.zoomable = true;
	}
}

package com.ellavel.weibo;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ellavel.app.ShareApplication;

/**
 * Shows the large picture of a zoomable WeiboImageView in a dialog; back or a tap outside closes
 * it.
 */
class WeiboZoomListener implements View.OnClickListener {
	final WeiboImageView view;

	WeiboZoomListener(WeiboImageView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (!view.zoomable || view.bigUrl == null) {
			return;
		}
		Dialog dialog = new Dialog(view.getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView image = new ImageView(view.getContext());
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(image);
		ShareApplication.imageLoader.loadImage(view.bigUrl, image);
		dialog.show();
	}
}

package com.ellavel.weibo;

import android.app.Activity;
import android.view.View;

/**
 * The back button of the Weibo screens: closes the screen.
 */
class WeiboFinishListener implements View.OnClickListener {
	final Activity activity;

	WeiboFinishListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}

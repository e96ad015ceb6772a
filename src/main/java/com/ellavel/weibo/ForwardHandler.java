/*
 * Always dismisses the progress dialog first for each result ForwardThread sends; only 1 closes
 * the screen.
 */
package com.ellavel.weibo;

import android.os.Handler;
import android.os.Message;

import com.utils.Utils;

/** 1: reposted, the screen closes; 2: failed. */
class ForwardHandler extends Handler {
	final WeiboForwardActivity activity;

	ForwardHandler(WeiboForwardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Utils.dismissProcessDialog();
		if (msg.what == 1) {
			Utils.showToast("转发成功");
			activity.finish();
		} else {
			Utils.showToast("转发失败");
		}
	}
}

/*
 * Always dismisses the progress dialog from send, then treats what 1 as success and closes the
 * screen; any other value counts as failure.
 */
package com.ellavel.setting;

import android.os.Handler;
import android.os.Message;

import com.utils.Utils;

/** 1: sent, the screen closes; 2: failed. */
class FeedBackHandler extends Handler {
	final FeedBack activity;

	FeedBackHandler(FeedBack activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Utils.dismissProcessDialog();
		if (msg.what == 1) {
			Utils.showToast("感谢您的反馈");
			activity.finish();
		} else {
			Utils.showToast("发送失败，请稍后再试");
		}
	}
}

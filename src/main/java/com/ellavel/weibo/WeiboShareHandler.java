package com.ellavel.weibo;

import android.os.Handler;
import android.os.Message;

import com.ellavel.rmrb.R;
import com.utils.Utils;

/**
 * The share's result: what 1 shows 发送成功 and closes the screen; 0 shows 发送失败 (with the
 * API's error when it gave one).
 */
class WeiboShareHandler extends Handler {
	final WeibofenxiangActivity activity;

	WeiboShareHandler(WeibofenxiangActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Utils.dismissProcessDialog();
		if (msg.what == 1) {
			Utils.showToast(R.string.send_success);
			activity.finish();
		} else {
			Utils.showToast(activity.getString(R.string.send_failure) + (msg.obj == null ? "" : "：" + msg.obj));
		}
	}
}

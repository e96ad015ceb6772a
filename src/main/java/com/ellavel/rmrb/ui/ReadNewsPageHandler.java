/*
 * On any message, syncs the activity's index with the curl view's current page, clamped to the
 * last part, and refreshes the part indicator.
 */
package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;

class ReadNewsPageHandler extends Handler {
	final ReadNewsActivity activity;
	ReadNewsPageHandler(ReadNewsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		//获取当前页
		activity.index = activity.mCurlView.getCurrentIndex() < activity.part.size()
				? activity.mCurlView.getCurrentIndex() : activity.part.size() - 1;
		activity.updatePartIndicator(activity.index);
	}
}

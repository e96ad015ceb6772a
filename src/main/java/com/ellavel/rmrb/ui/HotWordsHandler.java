/*
 * Receives hot-word results for HomeActivity: codes 1 and 3 carry a String[] that replaces
 * hotWords, which is then shown through hot_words_setting or set_hot_words respectively, and code
 * 4 shows a service error toast.
 */
package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;

import com.utils.Utils;

class HotWordsHandler extends Handler {
	final HomeActivity activity;

	HotWordsHandler(HomeActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// Hot search display
			activity.hotWords = (String[]) msg.obj;
			activity.hot_words_setting();
			break;
		case 3:// New hot words received
			activity.hotWords = (String[]) msg.obj;
			activity.set_hot_words();
			break;
		case 4:// Service error
			Utils.showToast("服务异常...");
			break;
		}
	};
};

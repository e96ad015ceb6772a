/*
 * Dispatches GuanlianArticleActivity messages by what: 1 finishes article loading, 10014 stores
 * shortID, and 10000 and 10001 show toasts.
 */
package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellavel.rmrb.R;
import com.utils.Utils;

class GuanlianArticleHandler extends Handler {
	final GuanlianArticleActivity activity;

	GuanlianArticleHandler(GuanlianArticleActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:// The initialization of article data is completed
			activity.load.setVisibility(View.GONE);
			activity.initdata();
			break;
		case 10014:
			activity.shortID = String.valueOf(msg.obj);
			// For obj "abc" and title "T" this gives "  T abc", the same form WeixinShareHandler
			// builds and later strips the title from.
			activity.shortID = "  " + activity.current_item.title + " " + activity.shortID;
			break;
		case 10000:
			Utils.showToast(R.string.send_success);
			break;
		case 10001:
			Utils.showToast(R.string.account_no_binding);
			break;
		}
	}
};

/*
 * Handles the load-finished message for the article activity: code 1 hides the loading view and
 * then runs initData, and other codes do nothing.
 */
package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class DubaoLoadHandler extends Handler {
	final DubaoArticleActivity activity;

	DubaoLoadHandler(DubaoArticleActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.load.setVisibility(View.GONE);
			activity.initData();
			break;
		}
	}
}

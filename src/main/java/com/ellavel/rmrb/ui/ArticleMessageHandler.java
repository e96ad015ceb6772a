/*
 * Handles ArticleActivity messages by msg.what: 10014 stores the short ID with two leading spaces,
 * 1 hides the loading view and then calls initdata, 10001 and 10000 show the not-bound and sent
 * toasts, and any other code does nothing.
 */
package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellavel.rmrb.R;
import com.utils.Utils;

class ArticleMessageHandler extends Handler {
		final ArticleActivity activity;

		ArticleMessageHandler(ArticleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10014:
				activity.shortID = String.valueOf(msg.obj);
				activity.shortID = "  " + activity.shortID;
				break;
			case 1:
				activity.load.setVisibility(View.GONE);
				activity.initdata();
				break;
			case 10001:
				Utils.showToast(R.string.account_no_binding);
				break;
			case 10000:
				Utils.showToast(R.string.send_success);
				break;
			default:
				break;
			}
		}
	}

/*
 * Flips each hot-word view from the stored hotWordsStep to the pane in msg.arg1, then saves that
 * pane; messages are dropped while tiltEnabled or hotWordsReady is false.
 */
package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;

import com.ellavel.rmrb.view.SenseTextView;

class HomeSenseHandler extends Handler {
	final HomeActivity activity;

	HomeSenseHandler(HomeActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		int pane = msg.arg1;
		if (activity.tiltEnabled && activity.hotWordsReady) {
			for (SenseTextView stv : activity.hotWordViews) {
				activity.flipView(stv, 0, activity.hotWordsStep, pane);
			}
			activity.hotWordsStep = pane;
			return;
		} else {
			return;
		}
	};
};

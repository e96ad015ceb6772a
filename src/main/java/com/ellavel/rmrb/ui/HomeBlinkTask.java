/*
 * Timer task that, once hot words are ready, forwards the activity's tilt direction (as what) and
 * offset (as arg1) to its animation handler.
 */
package com.ellavel.rmrb.ui;

import android.os.Message;

import java.util.TimerTask;

class HomeBlinkTask extends TimerTask {
	final HomeActivity activity;
	HomeBlinkTask(HomeActivity activity) {
		this.activity = activity;
	}
	@Override
	public void run() {
		if (activity.hotWordsReady) {
			Message msg = new Message();
			msg.arg1 = activity.tiltOffset;
			msg.what = activity.tiltDirection;
			activity.animationHandler.sendMessage(msg);
		}
	}
};

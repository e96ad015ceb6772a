/*
 * Registers a user through HttpPoster when no set_user value is stored, then signals
 * HomeActivity's handler: 4 if registration threw, after which it stops, or 1 otherwise, so
 * HomeInitHandler either closes the activity or continues startup.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.net.HttpPoster;
import com.utils.FinalVariable;
import com.utils.cache.PerfHelper;

class UserInitRunnable implements Runnable {
	final HomeActivity activity;

	UserInitRunnable(HomeActivity activity) {
		this.activity = activity;
	}
	public void run() {
		if ("".equals(PerfHelper.getStringData("set_user"))) {// Register the user when none is stored
			try {
				HttpPoster.register(FinalVariable.pid, activity);
			} catch (Exception e) {
				activity.handler.sendEmptyMessage(4);
				e.printStackTrace();
				return;
			}
		}
		activity.handler.sendEmptyMessage(1);
	}
};

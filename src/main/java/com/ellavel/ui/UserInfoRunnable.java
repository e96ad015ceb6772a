package com.ellavel.ui;

import com.ellavel.net.HttpPoster;
import com.utils.FinalVariable;
import com.utils.cache.PerfHelper;

/**
 * Registers the device when no user is stored; a failure sends 4 to the start screen.
 */
class UserInfoRunnable implements Runnable {
	final BaseInitActivity activity;

	UserInfoRunnable(BaseInitActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if ("".equals(PerfHelper.getStringData("set_user"))) {
			try {
				HttpPoster.register(FinalVariable.pid, activity);
			} catch (Exception e) {
				activity.handler.sendEmptyMessage(4);
				e.printStackTrace();
			}
		}
	}
}

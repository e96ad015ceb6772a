package com.ellavel.rmrb.ui;

import com.ellavel.ad.AdLoader;

/**
 * Runnable that, when run, creates a new AdLoader and calls load with the activity, 4 and an empty
 * string.
 */
class GuanZhuDelayedTask implements Runnable {
	final GuanZhuActivity activity;

	GuanZhuDelayedTask(GuanZhuActivity activity) {
		this.activity = activity;
	}

	public void run() {
		AdLoader ad = new AdLoader();
		ad.load(activity, 4, "");
	}
}

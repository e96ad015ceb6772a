/*
 * Runnable that starts a fresh AdLoader load for the read-more list activity with fixed arguments.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.ad.AdLoader;

class ReadMoreRefreshTask implements Runnable {
	final ReadMoreListActivity activity;
	ReadMoreRefreshTask(ReadMoreListActivity activity) {
		this.activity = activity;
	}
	public void run() {
		new AdLoader().load(activity, 4, "");
	}
}

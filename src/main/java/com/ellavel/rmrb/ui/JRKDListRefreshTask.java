/*
 * Runnable that starts a fresh AdLoader load for the list activity with fixed arguments.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.ad.AdLoader;

class JRKDListRefreshTask implements Runnable {
	final JRKDListActivity activity;
	JRKDListRefreshTask(JRKDListActivity activity) {
		this.activity = activity;
	}
	public void run() {
		new AdLoader().load(activity, 4, "");
	}
}

/*
 * Runnable that starts a fresh AdLoader load for the sub-list activity with fixed arguments on
 * each run.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.ad.AdLoader;

class JRKDSubListRefreshTask implements Runnable {
	final JRKDSubListActivity activity;
	JRKDSubListRefreshTask(JRKDSubListActivity activity) {
		this.activity = activity;
	}
	public void run() {
		new AdLoader().load(activity, 4, "");
	}
}

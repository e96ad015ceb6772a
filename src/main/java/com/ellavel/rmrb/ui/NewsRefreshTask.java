/*
 * Runnable that starts a fresh AdLoader load for the news activity with fixed arguments.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.ad.AdLoader;

class NewsRefreshTask implements Runnable {
	final NewsActivity activity;
	NewsRefreshTask(NewsActivity activity) {
		this.activity = activity;
	}
	public void run() {
		new AdLoader().load(activity, 4, "");
	}
}

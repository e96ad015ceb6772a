/*
 * Runnable that creates a new AdLoader on each run and calls load for RenmianListActivity with 4
 * and an empty string.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.ad.AdLoader;

class RenmianListLoadTask implements Runnable {
		final RenmianListActivity activity;

		RenmianListLoadTask(RenmianListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			AdLoader adLoader = new AdLoader();
			adLoader.load(activity, 4, "");
		}
	}

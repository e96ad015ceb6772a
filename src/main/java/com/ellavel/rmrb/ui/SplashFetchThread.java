/*
 * Fetches splash data off the UI thread, passing the stored splash_update_time as lastupdate, and
 * posts the result to the activity's splash handler as message 0, or an empty message 1 on any
 * exception.
 */
package com.ellavel.rmrb.ui;

import android.os.Message;

import com.ellavel.net.HttpFetcher;
import com.utils.cache.PerfHelper;

class SplashFetchThread extends Thread {
	final InitActivity activity;
	SplashFetchThread(InitActivity activity) {
		this.activity = activity;
	}
	public void run() {
		try {
			String url = "http://portal.newsapp.example/api_v2.php?action=splash&lastupdate="+PerfHelper.getStringData("splash_update_time");
			String result = HttpFetcher.fetch(url);			
			Message.obtain(activity.splashHandler, 0, result).sendToTarget();
		} catch (Exception e) {
			e.printStackTrace();
			activity.splashHandler.sendEmptyMessage(1);
		}
	}
}

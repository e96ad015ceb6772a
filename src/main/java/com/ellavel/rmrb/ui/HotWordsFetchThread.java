/*
 * Runs the hot-word request off the caller's thread; any exception is reported as code 4 to
 * hotWordsHandler, which shows the error toast.
 */
package com.ellavel.rmrb.ui;

class HotWordsFetchThread extends Thread {
	final HomeInitHandler homeHandler;

	HotWordsFetchThread(HomeInitHandler homeHandler) {
		super();
		this.homeHandler = homeHandler;
	}
	public void run() {
		try {
			homeHandler.activity.getHotWordsDataByNet("http://cms.newsapp.example/api_v2.php?action=hotword", false);
		} catch (Exception e) {
			homeHandler.activity.hotWordsHandler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}
};

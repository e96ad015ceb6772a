/*
 * On click, requests the hot words again through getHotWordsDataByNet on the calling thread; any
 * exception becomes code 4 on hotWordsHandler, which shows an error toast.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

class HotWordsClickListener implements View.OnClickListener {
	final HomeActivity activity;

	HotWordsClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
			try {
				activity.getHotWordsDataByNet("http://cms.newsapp.example/api_v2.php?action=hotword", false);
			} catch (Exception e) {
				activity.hotWordsHandler.sendEmptyMessage(4);
				e.printStackTrace();
			}
	}
};

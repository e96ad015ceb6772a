package com.ellavel.rmrb.fragment;

import com.ellavel.ad.AdLoader;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.utils.Urls;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Same as the refresh thread, but it skips the first page and sends message 1 at most once.
 */
class HomeLoadThread extends Thread {
	final HomeGalleryFragment_rmrb fragment;

	HomeLoadThread(HomeGalleryFragment_rmrb fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			fragment.selectedIndex = 0;
			ArrayList<Listitem> ads = AdLoader.loadAds();
			Data data = fragment.loadData(Urls.home,
					fragment.selectedIndex, fragment.maxCount, true,
					fragment.currentPosition);
			// A null or empty list sends no message; message 1 carries the data to the UI thread.
			if (data != null && data.list != null
					&& data.list.size() > 0) {
				if (ads != null) {
					// currentPosition becomes the ad count, which loadData receives on the
					// next load.
					fragment.currentPosition = ads.size();
					data.list.addAll(0, ads);
				}
				fragment.uiHandler.obtainMessage(1, data).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof JSONException) {
				fragment.uiHandler.sendEmptyMessage(10006);
			} else {
				fragment.uiHandler.sendEmptyMessage(4);
			}
		}
	}
}

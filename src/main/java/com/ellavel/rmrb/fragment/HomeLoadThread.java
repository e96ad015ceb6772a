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
			fragment.page = 0;
			ArrayList<Listitem> ads = AdLoader.loadAds();
			Data data = fragment.loadData(Urls.home,
					fragment.page, fragment.maxCount, true,
					fragment.adCount);
			// A null or empty list sends no message; message 1 carries the data to the UI thread.
			if (data != null && data.list != null
					&& data.list.size() > 0) {
				if (ads != null) {
					// adCount becomes the number of ads, which loadData receives on the
					// next load.
					fragment.adCount = ads.size();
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

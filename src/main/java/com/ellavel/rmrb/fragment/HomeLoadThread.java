package com.ellavel.rmrb.fragment;

import com.ellavel.ad.AdLoader;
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
			fragment.adapter = null;
			fragment.selectedIndex = 0;
			ArrayList<Listitem> ads = AdLoader.loadAds();
			fragment.data = fragment.loadData(Urls.home,
					fragment.selectedIndex, fragment.maxCount, true,
					fragment.currentPosition);
			// A null or empty list sends no message.
			if (fragment.data != null && fragment.data.list != null
					&& fragment.data.list.size() > 0) {
				if (ads != null) {
					// currentPosition becomes the ad count, which loadData receives on the
					// next load.
					fragment.currentPosition = ads.size();
					fragment.data.list.addAll(0, ads);
				}
				fragment.uiHandler.sendEmptyMessage(1);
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

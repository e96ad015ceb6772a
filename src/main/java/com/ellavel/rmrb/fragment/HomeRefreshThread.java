package com.ellavel.rmrb.fragment;

import com.ellavel.ad.AdLoader;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.utils.Urls;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Reloads in two steps. The first page is shown as soon as it loads, then the home feed with ads
 * replaces it.
 */
class HomeRefreshThread extends Thread {
	final HomeGalleryFragment_rmrb fragment;

	HomeRefreshThread(HomeGalleryFragment_rmrb fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		try {
			fragment.page = 0;
			Data data = fragment.loadCache(fragment.page,
					fragment.maxCount);
			if (data != null && data.list != null
					&& data.list.size() > 0) {
				// Message 1 is sent after each non-empty load, so the UI can update twice in one
				// run. It carries its own data, which the UI thread alone puts in the fragment.
				fragment.uiHandler.obtainMessage(1, data).sendToTarget();
			}
			ArrayList<Listitem> ads = AdLoader.loadAds();
			data = fragment.loadData(Urls.home,
					fragment.page, fragment.maxCount, true,
					fragment.adCount);
			if (data != null && data.list != null
					&& data.list.size() > 0) {
				if (ads != null) {
					fragment.adCount = ads.size();
					// Ads go in front, and adCount records how many there are. With 3 ads,
					// the first feed item sits at index 3.
					data.list.addAll(0, ads);
				}
				fragment.uiHandler.obtainMessage(1, data).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// JSON parse errors send 10006. Any other failure sends 4, which shows the network
			// error toast.
			if (e instanceof JSONException) {
				fragment.uiHandler.sendEmptyMessage(10006);
			} else {
				fragment.uiHandler.sendEmptyMessage(4);
			}
		}
	}
}

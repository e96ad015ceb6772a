/*
 * Background thread that fills the home gallery in two passes, first from cache and then from the
 * network. Each non-empty result is stored in the fragment's result field and announced to its
 * handler as message 1. Any exception posts 10006 for a JSONException and 4 for anything else.
 */
package com.ellavel.fragment;

import com.ellavel.ad.AdLoader;
import com.utils.Urls;

import java.util.ArrayList;

import org.json.JSONException;

class HomeDataLoader extends Thread {

	final HomeGalleryFragment homeFragment;
	
	HomeDataLoader(HomeGalleryFragment fragment) {
		super();
		homeFragment = fragment;
		
	}

	public void run() {
		try {
			homeFragment.cachedData = null;
			homeFragment.page = 0;
			// 先显示缓存数据，再加载网络数据
			homeFragment.result = homeFragment.loadCache(homeFragment.page, homeFragment.pageSize);

			if (homeFragment.result != null && homeFragment.result.list != null
					&& homeFragment.result.list.size() > 0) {
				homeFragment.handler.sendEmptyMessage(1);
			}

			ArrayList adList = AdLoader.loadAds();

			// loadData receives the adCount from the previous run, because adCount is updated only
			// after this call. The new ads are then prepended at index 0.
			homeFragment.result = homeFragment.loadData(Urls.home, homeFragment.page,
					homeFragment.pageSize, true, homeFragment.adCount);

			if (homeFragment.result != null && homeFragment.result.list != null
					&& homeFragment.result.list.size() > 0) {
				if (adList != null) {
					homeFragment.adCount = adList.size();
					homeFragment.result.list.addAll(0, adList);
				}
				homeFragment.handler.sendEmptyMessage(1);
			}

		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof JSONException) {
				homeFragment.handler.sendEmptyMessage(10006);
			} else {
				homeFragment.handler.sendEmptyMessage(4);
			}
		}
	}
}

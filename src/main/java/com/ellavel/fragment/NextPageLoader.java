/*
 * Background thread that asks HomeGalleryFragment.loadData for the page after homeFragment.page
 * and reports to the fragment's handler: 1 on new rows, 9 on none and 4 on an error.
 */
package com.ellavel.fragment;

import com.ellavel.entity.Data;

/**
 * 加载下一页，接在已显示的条目后面；没有更多数据时发消息 9
 */
class NextPageLoader extends Thread {
	final HomeGalleryFragment homeFragment;
	final String url;

	NextPageLoader(HomeGalleryFragment fragment, String url) {
		this.homeFragment = fragment;
		this.url = url;
	}

	public void run() {
		try {
			Data more = homeFragment.loadData(url, homeFragment.page + 1, homeFragment.pageSize, false, homeFragment.adCount);
			if (more == null || more.list == null || more.list.size() == 0) {
				homeFragment.handler.sendEmptyMessage(9);
				return;
			}
			// The page counter moves only after a non-empty answer, so a failed or empty load asks
			// for the same page again.
			homeFragment.page++;
			if (homeFragment.result != null && homeFragment.result.list != null)
				more.list.addAll(0, homeFragment.result.list);
			homeFragment.result = more;
			homeFragment.handler.sendEmptyMessage(1);
		} catch (Exception e) {
			e.printStackTrace();
			homeFragment.handler.sendEmptyMessage(4);
		}
	}
}

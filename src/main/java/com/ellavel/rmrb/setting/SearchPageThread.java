package com.ellavel.rmrb.setting;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Data;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsDataLoader;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Loads the next page for the current keyword. The offset is page * pageSize, so page 2 with
 * pageSize 20 requests offset 40.
 */
class SearchPageThread extends Thread {
	final SearchListFragment activity;
	String keyword;

	SearchPageThread(SearchListFragment activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		keyword = activity.currentType;
		try {
			String url = activity.getResources().getString(
					R.string.search_url)
					+ URLEncoder.encode(keyword, "UTF-8")
					+ "&offset="
					+ activity.currentPage
					* activity.pageSize + "&count=" + activity.pageSize;
			if (ShareApplication.debug) {
				System.out.println("搜索接口：page=" + activity.currentPage + "  url=" + url);
			}
			Data data = NewsDataLoader.searchArticles(url,
					activity.partType, false);
			// 关键词已变更时丢弃本次结果
			if (!activity.currentType.equals(keyword)) {
				return;
			}
			activity.data = data;
			if (activity.data != null && activity.data.list != null
					&& activity.data.list.size() > 0) {
				activity.listHandler.sendEmptyMessage(1);
				// The page advances only after a non-empty result, so an empty or failed load asks
				// for the same offset again.
				activity.currentPage++;
			}

			activity.onDataLoaded();
		} catch (Exception e) {
			activity.onLoadError(e);
			e.printStackTrace();
			// Parse errors send 2; any other failure sends 4.
			if (e instanceof JSONException) {
				activity.listHandler.sendEmptyMessage(2);
			} else {
				activity.listHandler.sendEmptyMessage(4);
			}
		}
	}
}

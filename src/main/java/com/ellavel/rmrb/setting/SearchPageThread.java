package com.ellavel.rmrb.setting;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsDataLoader;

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
		keyword = activity.searchKeyword;
		try {
			String url = activity.getResources().getString(
					R.string.search_url)
					+ activity.searchKeyword
					+ "&offset="
					+ activity.page
					* activity.pageSize + "&count=" + activity.pageSize;
			if (ShareApplication.debug) {
				System.out.println("搜索接口：page=" + activity.page + "  url=" + url);
			}
			activity.result = NewsDataLoader.searchArticles(url,
					activity.params, false);
			if (activity.result != null && activity.result.list != null
					&& activity.result.list.size() > 0) {
				// 关键词已变更时丢弃本次结果
				if (!activity.searchKeyword.equals(keyword)) {
					return;
				}
				activity.handler.sendEmptyMessage(1);
				// The page advances only after a non-empty result, so an empty or failed load asks
				// for the same offset again.
				activity.page++;
			}

			activity.showResult(activity.result);
		} catch (Exception e) {
			activity.showError(e);
			e.printStackTrace();
			// Parse errors send 2; any other failure sends 4.
			if (e instanceof JSONException) {
				activity.handler.sendEmptyMessage(2);
			} else {
				activity.handler.sendEmptyMessage(4);
			}
		}
	}
}

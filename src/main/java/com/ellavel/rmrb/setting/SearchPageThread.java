/*
 * Loads the next page of search results in a background thread for the fragment's current keyword.
 * It reads the fragment's keyword, page counter and page size, fetches one page, then writes the
 * result into the fragment's shared data field and signals the fragment's handler.
 */
package com.ellavel.rmrb.setting;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Data;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsDataLoader;

import java.net.URLEncoder;

import org.json.JSONException;

class SearchPageThread extends Thread {
	final SearchListFragment fragment;
	String keyword;

	SearchPageThread(SearchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		keyword = fragment.currentType;
		try {
			// The offset is page times page size, so page 2 with size 20 requests
			// offset=40&count=20.
			String url = fragment.getResources().getString(
					R.string.search_url)
					+ URLEncoder.encode(keyword, "UTF-8")
					+ "&offset="
					+ fragment.currentPage
					* fragment.pageSize + "&count=" + fragment.pageSize;
			if (ShareApplication.debug) {
				System.out.println("搜索接口：page=" + fragment.currentPage + "  url=" + url);
			}
			Data data = NewsDataLoader.searchArticles(url,
					fragment.partType, false);
			// 关键词已变更时丢弃本次结果
			if (!fragment.currentType.equals(keyword)) {
				return;
			}
			fragment.data = data;
			if (fragment.data != null && fragment.data.list != null
					&& fragment.data.list.size() > 0) {
				fragment.listHandler.sendEmptyMessage(1);
				// The counter advances only after a non-empty page, so a null or empty result
				// leaves the next request at the same offset.
				fragment.currentPage++;
			}

			fragment.onDataLoaded();
		} catch (Exception e) {
			fragment.onLoadError(e);
			e.printStackTrace();
			if (e instanceof JSONException) {
				fragment.listHandler.sendEmptyMessage(2);
			} else {
				fragment.listHandler.sendEmptyMessage(4);
			}
		}
	}
}

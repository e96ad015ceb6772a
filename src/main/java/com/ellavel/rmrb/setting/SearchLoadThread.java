package com.ellavel.rmrb.setting;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Data;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsDataLoader;

import java.net.URLEncoder;

import org.json.JSONException;

class SearchLoadThread extends Thread {
	String keyword;
	final SearchListFragment fragment;

	SearchLoadThread(SearchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// The query is captured at the start so a later search can be detected before these
		// results are applied.
		keyword = fragment.currentType;
		try {
			// Only the first page is fetched here. With pageSize 20 the URL ends in
			// "&offset=0&count=20". The keyword goes URL-encoded.
			String url = fragment.getResources().getString(R.string.search_url)
					+ URLEncoder.encode(keyword, "UTF-8") + "&offset=0&count=" + fragment.pageSize;
			if (ShareApplication.debug)
				System.out.println("搜索接口：" + url);
			Data data = NewsDataLoader.searchArticles(url, fragment.partType, true);
			// Drop the result, found or empty, if a newer search has started meanwhile
			if (!fragment.currentType.equals(keyword))
				return;
			fragment.data = data;
			if (fragment.data != null) {
				if (fragment.data.list != null && fragment.data.list.size() > 0) {
					fragment.adapter = null;
					fragment.handler.sendEmptyMessage(0);
					fragment.listHandler.sendEmptyMessage(1);
				} else {
					fragment.handler.sendEmptyMessage(1);
				}
			} else {
				fragment.handler.sendEmptyMessage(1);
			}
			fragment.onDataLoaded();
		} catch (Exception e) {
			fragment.onLoadError(e);
			e.printStackTrace();
			// A JSON parse error is treated as no results. Other errors go to listHandler as
			// message 4.
			if (e instanceof JSONException)
				fragment.handler.sendEmptyMessage(1);
			else
				fragment.listHandler.sendEmptyMessage(4);
		}
	}
}

/*
 * Reloads search results from offset zero as an AsyncTask, resetting the fragment's paging and
 * replacing its data. The background step shows loading, fetches the first page and signals the
 * fragment's handler. The post-execute step ends the pull-to-refresh state and hides loading.
 */
package com.ellavel.rmrb.setting;

import android.os.AsyncTask;

import com.ellavel.entity.Data;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsDataLoader;
import com.ellavel.view.PullToRefreshListView;

import java.net.URLEncoder;

import org.json.JSONException;

public class SearchRefreshTask extends AsyncTask {
	final SearchListFragment fragment;

	public SearchRefreshTask(SearchListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	protected String[] searchInBackground(Void... params) {
		String keyword = fragment.currentType;
		fragment.showLoading();
		try {

			// Paging is reset before the request, so it restarts at zero even if the keyword check
			// later drops the result.
			fragment.currentPage = 0;
			fragment.loading = true;
			String url = fragment.getResources().getString(
					R.string.search_url)
					+ URLEncoder.encode(String.valueOf(keyword), "UTF-8")
					+ "&offset=0&count="
					+ fragment.pageSize;
			Data data = NewsDataLoader.searchArticles(url,
					fragment.partType, true);
			// If the keyword changed during the request, the result is dropped and the fragment's
			// data is left as it was.
			if (!fragment.currentType.equals(keyword)) {
				return new String[0];
			}
			fragment.data = data;
			if (fragment.data != null && fragment.data.list != null
					&& fragment.data.list.size() > 0) {
				// Unlike the paging thread, this clears the adapter before sending message 1.
				fragment.adapter = null;
				fragment.listHandler.sendEmptyMessage(1);
			}

			fragment.onDataLoaded();

		} catch (Exception e) {
			e.printStackTrace();
			if (e instanceof JSONException) {
				fragment.listHandler.sendEmptyMessage(10004);
			} else {
				fragment.listHandler.sendEmptyMessage(4);
			}
		}
		return new String[0];
	}

	protected void finishSearch(String[] result) {

		((PullToRefreshListView) fragment.listView)
				.onRefreshComplete(fragment.currentType);

		fragment.hideLoading();
		super.onPostExecute(result);
	}

	/**
	 * The raw-typed AsyncTask overrides only forward to the typed helpers above.
	 */
	@Override
	protected Object doInBackground(Object... params) {
		return searchInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishSearch((String[]) result);
	}
}

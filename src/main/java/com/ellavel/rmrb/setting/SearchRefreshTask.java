package com.ellavel.rmrb.setting;

import android.os.AsyncTask;

import com.ellavel.entity.Data;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.dao.NewsDataLoader;
import com.ellavel.view.PullToRefreshListView;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * Restarts the search from the first page. The raw AsyncTask overrides at the bottom forward to
 * the typed methods.
 */
public class SearchRefreshTask extends AsyncTask {
	final SearchListFragment activity;

	public SearchRefreshTask(SearchListFragment activity) {
		super();
		this.activity = activity;
	}

	protected String[] searchInBackground(Void... params) {
		String keyword = activity.currentType;
		activity.showLoading();
		try {

			// A refresh always requests offset 0, whatever page earlier paging had reached.
			activity.currentPage = 0;
			activity.loading = true;
			String url = activity.getResources().getString(
					R.string.search_url)
					+ URLEncoder.encode(String.valueOf(keyword), "UTF-8")
					+ "&offset=0&count="
					+ activity.pageSize;
			Data data = NewsDataLoader.searchArticles(url,
					activity.partType, true);
			if (!activity.currentType.equals(keyword)) {
				return new String[0];
			}
			activity.data = data;
			if (activity.data != null && activity.data.list != null
					&& activity.data.list.size() > 0) {
				// Cached items are dropped only when the new search returned something, so an
				// empty refresh leaves them in place.
				activity.adapter = null;
				activity.listHandler.sendEmptyMessage(1);
			}

			activity.onDataLoaded();

		} catch (Exception e) {
			e.printStackTrace();
			// Parse failures send 10004 here, not the 2 the page loader uses. Other failures send
			// 4.
			if (e instanceof JSONException) {
				activity.listHandler.sendEmptyMessage(10004);
			} else {
				activity.listHandler.sendEmptyMessage(4);
			}
		}
		return new String[0];
	}

	/**
	 * Runs through onPostExecute after every outcome, including errors, so the pull-to-refresh
	 * state always ends.
	 */
	protected void finishSearch(String[] result) {

		((PullToRefreshListView) activity.listView)
				.onRefreshComplete(activity.currentType);

		activity.hideLoading();
		super.onPostExecute(result);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return searchInBackground((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		finishSearch((String[]) result);
	}
}

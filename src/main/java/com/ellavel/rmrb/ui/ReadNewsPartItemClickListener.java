/*
 * Selects a part from the parts list: sets the activity index, builds a new article adapter for
 * that part's articles, refreshes both lists, and moves the part indicator and curl view to the
 * same index.
 */
package com.ellavel.rmrb.ui;

import android.view.View;
import android.widget.AdapterView;

class ReadNewsPartItemClickListener implements AdapterView.OnItemClickListener {
	final ReadNewsActivity activity;
	ReadNewsPartItemClickListener(ReadNewsActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.index = position;
		activity.articleAdapter = new ReadNewsArticleAdapter(activity, activity.context,
				activity.articleList.get(activity.index));
		activity.news_article_list.setAdapter(activity.articleAdapter);
		activity.articleAdapter.notifyDataSetChanged();
		activity.partAdapter.notifyDataSetChanged();
		activity.updatePartIndicator(activity.index);
		activity.mCurlView.setCurrentIndex(activity.index);
	}
}

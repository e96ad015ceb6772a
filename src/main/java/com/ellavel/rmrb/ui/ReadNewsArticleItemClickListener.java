/*
 * Opens DubaoArticleActivity for the tapped article, passing the article as a Serializable extra
 * and its position as current_index.
 */
package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ellavel.app.ShareApplication;

import java.io.Serializable;

class ReadNewsArticleItemClickListener implements AdapterView.OnItemClickListener {
	final ReadNewsActivity activity;
	ReadNewsArticleItemClickListener(ReadNewsActivity activity) {
		this.activity = activity;
	}
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Before the launch, shares the whole current article list through the static
		// ShareApplication.articleList; current_index is a position in that list.
		ShareApplication.articleList = activity.articleAdapter.articles;
		Intent intent = new Intent(activity, DubaoArticleActivity.class);
		intent.putExtra("item", (Serializable) activity.articleAdapter.articles.get(position));
		intent.putExtra("current_index", position);
		activity.startActivity(intent);
	}
}

/*
 * Keeps the parent's add and remove handling but builds each page as a NewsArticleApagerItem of
 * the activity, with no handler.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

import com.ellavel.rmrb.adapter.ArticlePagerAdapter;
import com.ellavel.rmrb.dao.NewsArticle;
import com.ellavel.rmrb.view.NewsArticleApagerItem;

import java.util.List;

/**
 * The pages of DubaoArticleActivity: one NewsArticleApagerItem an article, its id the position.
 */
class DubaoArticlePagerAdapter extends ArticlePagerAdapter {
	final DubaoArticleActivity dubao;

	DubaoArticlePagerAdapter(DubaoArticleActivity activity, List items) {
		super(items, null);
		this.dubao = activity;
	}

	@Override
	protected View newPage(int position) {
		NewsArticleApagerItem page = new NewsArticleApagerItem(dubao);
		// initData relies on this id equal to the position to find the shown page's WebView.
		page.setId(position);
		page.setWebSetting((NewsArticle) items.get(position), page);
		return page;
	}
}

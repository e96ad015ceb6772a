package com.ellavel.rmrb.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ellavel.rmrb.dao.NewsArticle;
import com.ellavel.rmrb.view.NewsArticleApagerItem;

import java.util.List;

/**
 * The pages of DubaoArticleActivity: one NewsArticleApagerItem an article, its id the position.
 */
class DubaoArticlePagerAdapter extends PagerAdapter {
	final DubaoArticleActivity activity;
	List items;

	DubaoArticlePagerAdapter(DubaoArticleActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		NewsArticleApagerItem page = new NewsArticleApagerItem(activity);
		page.setId(position);
		page.setWebSetting((NewsArticle) items.get(position), page);
		((ViewPager) container).addView(page);
		return page;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

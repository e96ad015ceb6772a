package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.view.GuanlianArticleItem;

import java.util.List;

/**
 * The pages of the related-article reader: one GuanlianArticleItem per article, its view id
 * being its position; each page tells handler (what 101) when it has been shown.
 */
class GuanlianPagerAdapter extends PagerAdapter {
	final GuanlianArticleActivity activity;
	final List<Listitem> items;
	final Handler handler;

	GuanlianPagerAdapter(GuanlianArticleActivity activity, List<Listitem> items, Handler handler) {
		this.activity = activity;
		this.items = items;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		GuanlianArticleItem page = new GuanlianArticleItem(activity, handler);
		page.setId(position);
		page.setWebSetting(items.get(position), page);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}

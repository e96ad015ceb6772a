package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.view.View;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.adapter.ArticlePagerAdapter;
import com.ellavel.rmrb.view.GuanlianArticleItem;

import java.util.List;

/**
 * The pages of the related-article reader: one GuanlianArticleItem per article, its view id
 * being its position; each page tells handler (what 101) when it has been shown.
 */
class GuanlianPagerAdapter extends ArticlePagerAdapter {
	final GuanlianArticleActivity guanlian;

	GuanlianPagerAdapter(GuanlianArticleActivity activity, List<Listitem> items, Handler handler) {
		super(items, handler);
		this.guanlian = activity;
	}

	@Override
	protected View newPage(int position) {
		GuanlianArticleItem page = new GuanlianArticleItem(guanlian, handler);
		page.setId(position);
		page.setWebSetting((Listitem) items.get(position), page);
		return page;
	}
}

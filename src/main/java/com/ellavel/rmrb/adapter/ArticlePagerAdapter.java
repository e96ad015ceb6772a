package com.ellavel.rmrb.adapter;

import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.view.ArticleApagerItem;

import java.util.List;

/**
 * One article page (ArticleApagerItem) per item of the list. Each page's view id is its position,
 * which ArticleActivity uses to find the page's WebView; the page reports its loaded n_mark (what
 * 101) to handler. The other readers give their own pages through newPage.
 */
public class ArticlePagerAdapter extends PagerAdapter {
	public ArticleActivity activity;
	public List items;
	public Handler handler;

	public ArticlePagerAdapter(ArticleActivity activity, List<Listitem> items, Handler handler) {
		this(items, handler);
		this.activity = activity;
	}

	protected ArticlePagerAdapter(List items, Handler handler) {
		this.items = items;
		this.handler = handler;
	}

	/** The page of the item at position, its id set to the position. */
	protected View newPage(int position) {
		ArticleApagerItem page = new ArticleApagerItem(activity, handler);
		page.setId(position);
		page.setWebSetting((Listitem) items.get(position), page);
		return page;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View page = newPage(position);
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

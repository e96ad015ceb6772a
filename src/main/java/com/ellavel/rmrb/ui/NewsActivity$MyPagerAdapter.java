package com.ellavel.rmrb.ui;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Each page is a view from pageViews, which must be set before getCount or instantiateItem run.
 */
public class NewsActivity$MyPagerAdapter extends PagerAdapter {

	public List<View> pageViews;

	// 该函数用来判断instantiateItem函数所返回来的Key与一个页面视图是否是原先的那个，
	// 一般情况下i即为view，与instantiateItem函数的返回值一样，这样就可以了。
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public void startUpdate(View arg0) {

	}

	// 这个方法用来实例化页卡
	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(pageViews.get(arg1), 0);
		// The page view itself is the key, so isViewFromObject compares by identity.
		return pageViews.get(arg1);
	}

	// 销毁页卡
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(pageViews.get(arg1));
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {

	}

	@Override
	public Parcelable saveState() {
		// No state is saved, and restoreState ignores what it is given.
		return null;
	}

	@Override
	public void finishUpdate(View arg0) {

	}

}

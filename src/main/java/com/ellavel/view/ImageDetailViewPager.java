/*
 * Watches touches before passing them on. A gesture that stays within the touch slop ends as a
 * tap, and one that leaves it counts as a move; each is reported once to the TitleListener. The
 * pager registers itself as its own page-change listener, so setting another with
 * setOnPageChangeListener would replace it and stop changeIndex.
 */
package com.ellavel.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.ellavel.zoom.PageChangeListener;

/**
 * The picture pager: a tap (no move past the touch slop) tells the TitleListener onTitleHide, a
 * move onTitleMove; each selected page is told to the activity when it is a PageChangeListener.
 */
public class ImageDetailViewPager extends ViewPager implements ViewPager.OnPageChangeListener {
	TitleListener titleListener;
	float downX, downY;
	boolean moved;

	public ImageDetailViewPager(Context context) {
		super(context);
		setOnPageChangeListener(this);
	}

	public ImageDetailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPageChangeListener(this);
	}

	public void setOnViewListener(TitleListener listener) {
		titleListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// moved is set at most once per gesture, so onTitleMove fires only on the first move
			// past the slop on either axis. With a slop of 16, a drift of 10 px still ends as a
			// tap.
			if (!moved && (Math.abs(ev.getX() - downX) > slop || Math.abs(ev.getY() - downY) > slop)) {
				moved = true;
				if (titleListener != null)
					titleListener.onTitleMove();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!moved && titleListener != null)
				titleListener.onTitleHide();
			break;
		}
		// The event is always passed on, so paging works whatever the listener does.
		return super.dispatchTouchEvent(ev);
	}

	public void onPageSelected(int position) {
		if (getContext() instanceof PageChangeListener)
			((PageChangeListener) getContext()).changeIndex(position);
	}

	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	public void onPageScrollStateChanged(int state) {
	}
}

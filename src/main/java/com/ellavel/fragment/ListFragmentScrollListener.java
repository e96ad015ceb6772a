/*
 * Loads the next page once the list stops scrolling with its last position in view and a footer
 * shown, so the list has more to load.
 */
package com.ellavel.fragment;

import android.widget.AbsListView;

/** Scrolling to the footer loads the next page. */
class ListFragmentScrollListener implements AbsListView.OnScrollListener {
	final ListFragment fragment;

	ListFragmentScrollListener(ListFragment fragment) {
		this.fragment = fragment;
	}

	public void onScroll(AbsListView view, int first, int visible, int total) {
	}

	/**
	 * Only the idle state is checked, so a fling past the end loads once, when it comes to rest.
	 */
	public void onScrollStateChanged(AbsListView view, int state) {
		if (state == SCROLL_STATE_IDLE && fragment.listView.getFooterViewsCount() > 0
				&& view.getLastVisiblePosition() >= view.getCount() - 1)
			fragment.loadMore();
	}
}

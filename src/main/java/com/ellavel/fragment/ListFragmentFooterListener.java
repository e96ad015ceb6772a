package com.ellavel.fragment;

import android.view.View;

/** A click on the footer ("查看更多") loads the next page. */
class ListFragmentFooterListener implements View.OnClickListener {
	final ListFragment fragment;

	ListFragmentFooterListener(ListFragment fragment) {
		this.fragment = fragment;
	}

	public void onClick(View v) {
		fragment.loadMore();
	}
}

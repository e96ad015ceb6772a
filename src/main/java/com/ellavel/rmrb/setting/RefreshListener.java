/*
 * Pull-to-refresh callback set by SearchListFragment.addListener. Each refresh starts a new
 * SearchRefreshTask for the fragment.
 */
package com.ellavel.rmrb.setting;

import com.ellavel.view.RefreshCallback;

class RefreshListener implements RefreshCallback {
	final SearchListFragment fragment;

	RefreshListener(SearchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		new SearchRefreshTask(fragment).execute(new Void[0]);
	}
}

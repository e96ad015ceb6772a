package com.ellavel.view;

/**
 * Told when the user pulls a PullToRefreshListView down far enough and lets go.
 */
public interface RefreshCallback {
	void onRefresh();
}

/*
 * Applies SearchLoadThread's outcome to the screen: it hides the activity's no-data view when
 * results exist, or empties the list and shows it when they don't.
 */
package com.ellavel.rmrb.setting;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SearchListHandler extends Handler {
	final SearchListFragment fragment;

	SearchListHandler(SearchListFragment fragment) {
		this.fragment = fragment;
	}

	// 0: results found, 1: no results
	@Override
	public void handleMessage(Message message) {
		if (message.what == 0) {
			fragment.activity.noDataView.setVisibility(View.GONE);
		} else if (message.what == 1) {
			if (fragment.adapter != null) {
				fragment.listHandler.sendEmptyMessage(2);
				fragment.adapter.items.clear();
				fragment.adapter.notifyDataSetChanged();
			}
			fragment.activity.noDataView.setVisibility(View.VISIBLE);
		}
	}
}

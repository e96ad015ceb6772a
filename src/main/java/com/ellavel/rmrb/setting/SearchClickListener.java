/*
 * Search-button listener bound by SearchListFragment.initListView. It hides the keyboard and
 * passes the trimmed keyword to initData.
 */
package com.ellavel.rmrb.setting;

import android.view.View;

import com.utils.Utils;

class SearchClickListener implements View.OnClickListener {
	final SearchListFragment fragment;

	SearchClickListener(SearchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		fragment.activity.hideKeyboard();
		String keyword = fragment.activity.searchEdit.getText().toString().trim();
		// Trimming means a keyword made only of spaces shows the toast and starts no search.
		if (keyword.length() <= 0) {
			Utils.showToast("请输入关键字进行搜索！");
			return;
		} else {
			fragment.initData(keyword);
			return;
		}
	}
}

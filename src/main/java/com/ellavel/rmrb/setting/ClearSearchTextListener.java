/*
 * Empties the search field of SearchActivity when the clear button is tapped.
 */
package com.ellavel.rmrb.setting;

import android.view.View;

class ClearSearchTextListener implements View.OnClickListener {
	final SearchActivity activity;

	ClearSearchTextListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.searchEdit.setText("");
	}
}

/*
 * Closes SearchActivity when its back button is tapped.
 */
package com.ellavel.rmrb.setting;

import android.view.View;

class CloseSearchListener implements View.OnClickListener {
	final SearchActivity activity;

	CloseSearchListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}

/*
 * Its onClick does nothing; SearchListFragment sets it on its loading view.
 */
package com.ellavel.rmrb.setting;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
	final SearchListFragment fragment;

	EmptyClickListener(SearchListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
	}
}

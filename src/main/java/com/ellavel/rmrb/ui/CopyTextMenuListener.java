/*
 * Handles menu clicks for GuanlianArticleActivity: only the Menu.FIRST item runs selectAndCopyText
 * on wv, and returning false leaves the click unconsumed.
 */
package com.ellavel.rmrb.ui;

import android.view.Menu;
import android.view.MenuItem;

class CopyTextMenuListener implements MenuItem.OnMenuItemClickListener {
	final GuanlianArticleActivity activity;

	CopyTextMenuListener(GuanlianArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			activity.selectAndCopyText(activity.wv);
		}
		return false;
	}
};

/*
 * Handles a menu click: only the item with id Menu.FIRST makes ArticleActivity select and copy its
 * WebView text, and false leaves the click unconsumed.
 */
package com.ellavel.rmrb.ui;

import android.view.Menu;
import android.view.MenuItem;

class ArticleCopyMenuListener implements MenuItem.OnMenuItemClickListener {
	final ArticleActivity activity;

	ArticleCopyMenuListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			activity.selectAndCopyText(activity.wv);
		}
		return false;
	}
}

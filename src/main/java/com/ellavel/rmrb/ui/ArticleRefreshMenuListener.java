/*
 * Reloads the current article when menu item Menu.FIRST + 1 is chosen. It deletes the cached HTML
 * file for the article's nid, clears the WebView cache and history, and loads the article URL
 * again with the saved font size and a day or night mode.
 */
package com.ellavel.rmrb.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.R;
import com.utils.FileUtils;
import com.utils.cache.PerfHelper;

import java.io.File;

class ArticleRefreshMenuListener implements
		MenuItem.OnMenuItemClickListener {
	final ArticleActivity activity;

	ArticleRefreshMenuListener(ArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == Menu.FIRST + 1) {
			File file = new File(FileUtils.sdPath + "html/"
					+ activity.current_item.nid + ".html");
			if (file.exists()) {
				file.delete();
			}

			// A failure while clearing is only logged, so the reload below still happens.
			try {
				activity.wv.clearCache(false);
				activity.wv.clearHistory();
			} catch (Exception exception) {
				exception.printStackTrace();
			}

			String modef = PerfHelper.getBooleanData("isdate")?"night":"day";
			activity.wv.loadData("", "", "");
			activity.wv.loadUrl(activity.getResources().getString(R.string.article_url)+activity.current_item.nid+"&fontsize="+ PerfHelper.getStringData("set_text")+"&mode="+modef+ShareApplication.urlParams);

		}
		return false;
	}
}

/*
 * Menu handler that reloads the current article from the network. For item Menu.FIRST + 1 it
 * deletes the cached html file named after the item's nid, clears the WebView's cache and history,
 * and loads the article URL again.
 */
package com.ellavel.rmrb.ui;

import android.view.Menu;
import android.view.MenuItem;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.R;
import com.utils.FileUtils;
import com.utils.cache.PerfHelper;

import java.io.File;

/**
 * 菜单条目点击：删除缓存的文章页面并重新加载
 * 
 * 
 */
class ReloadArticleMenuListener implements MenuItem.OnMenuItemClickListener {
	final GuanlianArticleActivity activity;

	ReloadArticleMenuListener(GuanlianArticleActivity activity) {
		this.activity = activity;
	}

	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == Menu.FIRST + 1) {// 删除文件，重新获取
			File htmlFile = new File(FileUtils.sdPath + "html/"
					+ activity.current_item.nid + ".html");
			if (htmlFile.exists())
				htmlFile.delete();
			try {
				activity.wv.clearCache(false);
				activity.wv.clearHistory();
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The isdate preference picks night mode, otherwise day. The URL adds the nid, the
			// set_text font size, the mode and the app's shared parameters.
			String mode = "day";
			if (PerfHelper.getBooleanData("isdate")) {
				mode = "night";
			}
			activity.wv.loadData("", "", "");
			activity.wv.loadUrl(activity.getResources().getString(R.string.article_url)+ activity.current_item.nid + "&fontsize="+ PerfHelper.getStringData("set_text") +"&mode=" + mode
						+ ShareApplication.urlParams);
			return false;
		}
		return false;
	}
}

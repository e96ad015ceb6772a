/*
 * Chrome client for the article WebView that lets web storage grow to a fixed quota and passes
 * page titles through unchanged.
 */
package com.ellavel.rmrb.view;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class ArticleChromeClient extends WebChromeClient {
	final ArticleApagerItem article;

	ArticleChromeClient(ArticleApagerItem article) {
		this.article = article;
	}

	public void onExceededDatabaseQuota(String url, String databaseIdentifier, 
			long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		// Grants 5 * 1024 * 1024 = 5,242,880 bytes, whatever size the page estimated.
		quotaUpdater.updateQuota(5 * 1024 * 1024); 
	}
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
}

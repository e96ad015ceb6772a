/*
 * Chrome client for an article WebView that answers every database-quota overflow by granting a
 * fixed quota, and otherwise keeps the default WebChromeClient behavior.
 */
package com.ellavel.rmrb.view;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;
import android.webkit.WebView;

class ArticleChromeClient2 extends WebChromeClient {
	final GuanlianArticleItem article;

	ArticleChromeClient2(GuanlianArticleItem paramArticle) {
		article = paramArticle;
	}

	@Override
	public void onExceededDatabaseQuota(String paramString1, String paramString2, long paramLong1, long paramLong2,
			long paramLong3, WebStorage.QuotaUpdater paramQuotaUpdater) {
		// Grants 5242880 bytes (5 × 1024 × 1024, 5 MiB), whatever size was requested or is already
		// in use.
		paramQuotaUpdater.updateQuota(5242880l);
	}

	@Override
	public void onReceivedTitle(WebView paramWebView, String paramString) {
		super.onReceivedTitle(paramWebView, paramString);
	}
}

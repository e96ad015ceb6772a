package com.ellavel.rmrb.view;

import android.webkit.WebChromeClient;
import android.webkit.WebStorage;

/**
 * The browser side of an e-paper article page: grants the page's database its quota.
 */
class ApagerChromeClient extends WebChromeClient {
	final NewsArticleApagerItem article;

	ApagerChromeClient(NewsArticleApagerItem article) {
		this.article = article;
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedSize,
			long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
		quotaUpdater.updateQuota(5 * 1024 * 1024);
	}
}

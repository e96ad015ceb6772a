package com.ellavel.rmrb.view;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Hides the loading view once the e-paper article page is loaded.
 */
class ApagerWebViewClient extends WebViewClient {
	final NewsArticleApagerItem article;
	private final View loading;

	ApagerWebViewClient(NewsArticleApagerItem article, View loading) {
		this.article = article;
		this.loading = loading;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		loading.setVisibility(View.GONE);
		super.onPageFinished(view, url);
	}
}

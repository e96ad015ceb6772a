package com.ellavel.weibo;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Pages of the binding load in the view; the last one is handed to the activity. */
class BindWebViewClient extends WebViewClient {
	final WeiboBangdingActivity activity;

	BindWebViewClient(WeiboBangdingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return activity.onBound(url);
	}
}

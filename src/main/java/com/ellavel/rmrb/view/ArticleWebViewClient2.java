package com.ellavel.rmrb.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.ui.GuanlianArticleActivity;
import com.ellavel.ui.ShowWebInfo;
import com.utils.FileUtils;
import com.utils.Urls;
import com.utils.cache.PerfHelper;

import java.io.File;

/**
 * Handles page loads for one article item: caches its images, applies the day or night theme, and
 * routes taps on links and images.
 */
class ArticleWebViewClient2 extends WebViewClient {
	final GuanlianArticleItem article;
	private final Listitem item;
	private final View loadingView;
	private final WebView webView;

	ArticleWebViewClient2(GuanlianArticleItem paramArticle, Listitem paramItem, View paramView, WebView paramWebView) {
		article = paramArticle;
		item = paramItem;
		loadingView = paramView;
		webView = paramWebView;
	}

	@Override
	public void onLoadResource(WebView paramWebView, String paramString) {
		// Local file loads are skipped; only remote png and jpg loads are mapped and downloaded.
		if (paramString.startsWith("file"))
			return;
		if ((paramString.endsWith("png")) || (paramString.endsWith("jpg"))) {
			loadingView.setVisibility(View.GONE);
			String str = FileUtils.converPathToName(paramString);
			// remember where the image will be cached locally
			article.resourceMap.put(paramString.replace(Urls.main, "").replaceAll("file://", ""), "file://"
					+ FileUtils.sdPath + "image/" + str);
			new ImageDownloadThread2(this, str, paramString).start();
		}
		super.onLoadResource(paramWebView, paramString);
	}

	@Override
	public void onPageFinished(WebView paramWebView, String paramString) {
		paramWebView.loadUrl("javascript:vote()");
		// data: loads return before the loading view is hidden; the error page hides it but gets
		// no theme, notice or saving.
		if (paramString.startsWith("data"))
			return;
		loadingView.setVisibility(View.GONE);
		if ("file:///android_asset/errorzh.html".equals(paramString))
			return;
		if (PerfHelper.getBooleanData("isdate")) {
			webView.loadUrl("javascript:nightMode()");
			webView.setBackgroundColor(article.getResources().getColor(R.color.black));
		} else {
			webView.loadUrl("javascript:dayMode()");
			webView.setBackgroundColor(article.getResources().getColor(R.color.article_day_bg));
		}
		// Tells the parent handler (what 101) that the item with this n_mark has been shown.
		Message message = new Message();
		message.what = 101;
		message.obj = item.n_mark;
		article.parentHandler.sendMessage(message);
		// The exists check and the save request run under the lock of the shared context.
		synchronized (paramWebView.getContext()) {
			// save the rendered page once, if it is not cached yet
			File localFile = new File(FileUtils.sdPath + "html/" + item.nid + ".html");
			if (!localFile.exists())
				webView.loadUrl("javascript:window.loadhtml.showHTML('" + item.nid + "', '" + item.n_mark
						+ "', '<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}
		super.onPageFinished(paramWebView, paramString);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
		// True means the URL was handled here; false lets the WebView load it itself.
		boolean bool = true;
		if (paramString.startsWith("link:")) {
			article.handleMp3Click(paramWebView, paramString);
		} else if (!(paramString.endsWith(".jpg")) && (!(paramString.endsWith(".png")))) {
			// Touch notices sent by the page are consumed without action.
			if (!("ellavel:touch:start".equals(paramString)) && !("ellavel:touch:move".equals(paramString))
					&& !("ellavel:touch:end".equals(paramString))) {
				// file URLs are rewritten onto Urls.main so they are handled like remote links.
				if (paramString.startsWith("file"))
					paramString = paramString.replace("file://", Urls.main);
				if (article.playVideo(item, paramString)) {
					bool = true;
				} else if (paramString.startsWith("http")) {
					Intent localIntent = new Intent();
					localIntent.setClass(article.context, ShowWebInfo.class);
					localIntent.putExtra("url", paramString);
					((GuanlianArticleActivity) article.context).isStopMp3 = true;
					article.context.startActivity(localIntent);
				} else {
					bool = false;
				}
			}
		} else {
			article.showBigImage(paramString);
		}
		return bool;
	}
}

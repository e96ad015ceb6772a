/*
 * Drives an article page in a WebView: it caches each png or jpg the page loads, themes the page
 * once it finishes, and routes taps on links. Image URLs go into the article's resourceMap with a
 * local file path and are fetched by ImageDownloadThread2. Page completion is reported to the
 * article's parentHandler as message 101. A page not yet saved under the html folder is handed to
 * the page's loadhtml JavaScript bridge. For link taps, the article's handleMp3Click, showBigImage
 * and playVideo get first refusal before an http page is opened in ShowWebInfo.
 */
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
	public void onLoadResource(WebView view, String url) {
		// Local file resources are neither mapped nor downloaded, and this early return skips the
		// super call too.
		if (url.startsWith("file"))
			return;
		if ((url.endsWith("png")) || (url.endsWith("jpg"))) {
			loadingView.setVisibility(View.GONE);
			String imageName = FileUtils.converPathToName(url);
			// remember where the image will be cached locally
			article.resourceMap.put(url.replace(Urls.main, "").replaceAll("file://", ""), "file://"
					+ FileUtils.sdPath + "image/" + imageName);
			new ImageDownloadThread2(this, imageName, url).start();
		}
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// vote() runs before any early return, so it is also invoked for data URLs and the error
		// page.
		view.loadUrl("javascript:vote()");
		if (url.startsWith("data"))
			return;
		loadingView.setVisibility(View.GONE);
		// The bundled error page keeps its own look: it gets no theming, no message 101 and no
		// saving.
		if ("file:///android_asset/errorzh.html".equals(url))
			return;
		if (PerfHelper.getBooleanData("isdate")) {
			webView.loadUrl("javascript:nightMode()");
			webView.setBackgroundColor(article.getResources().getColor(R.color.black));
		} else {
			webView.loadUrl("javascript:dayMode()");
			webView.setBackgroundColor(article.getResources().getColor(R.color.article_day_bg));
		}
		Message message = new Message();
		message.what = 101;
		message.obj = item.n_mark;
		article.parentHandler.sendMessage(message);
		synchronized (view.getContext()) {
			// save the rendered page once, if it is not cached yet
			File file = new File(FileUtils.sdPath + "html/" + item.nid + ".html");
			if (!file.exists())
				webView.loadUrl("javascript:window.loadhtml.showHTML('" + item.nid + "', '" + item.n_mark
						+ "', '<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
		}
		super.onPageFinished(view, url);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Starts as true, so touch signals, link: URLs and image URLs are consumed; only a
		// non-http URL that playVideo declines returns false and is loaded by the WebView itself.
		boolean handled = true;
		if (url.startsWith("link:")) {
			article.handleMp3Click(view, url);
		} else if (!(url.endsWith(".jpg")) && (!(url.endsWith(".png")))) {
			// These three touch signals are swallowed without any action.
			if (!("ellavel:touch:start".equals(url)) && !("ellavel:touch:move".equals(url))
					&& !("ellavel:touch:end".equals(url))) {
				// A file URL is rewritten onto Urls.main before the video and http checks see it.
				if (url.startsWith("file"))
					url = url.replace("file://", Urls.main);
				if (article.playVideo(item, url)) {
					handled = true;
				} else if (url.startsWith("http")) {
					Intent intent = new Intent();
					intent.setClass(article.context, ShowWebInfo.class);
					intent.putExtra("url", url);
					((GuanlianArticleActivity) article.context).isStopMp3 = true;
					article.context.startActivity(intent);
				} else {
					handled = false;
				}
			}
		} else {
			article.showBigImage(url);
		}
		return handled;
	}
}

/*
 * Routes the article WebView's loads. Remote png and jpg resources are mapped to local file paths
 * and fetched on a background thread. Each finished page gets day or night styling and, when no
 * cached HTML exists, a request to the page's loadhtml bridge for its markup. Clicked links are
 * sent to audio playback, the image viewer, video playback or an in-app browser, or left to the
 * WebView.
 */
package com.ellavel.rmrb.view;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.ui.ShowWebInfo;
import com.utils.FileUtils;
import com.utils.Urls;
import com.utils.cache.PerfHelper;

import java.io.File;

class ArticleWebViewClient extends WebViewClient {
	final ArticleApagerItem article;
	private final Listitem item;
	private final View loadingView;
	private final WebView webView;

	ArticleWebViewClient(ArticleApagerItem article, Listitem item, View loadingView, WebView webView) {
		this.article = article;
		this.item = item;
		this.loadingView = loadingView;
		this.webView =  webView;
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		// Resources with file URLs skip both the image mapping and the super call.
		if (!url.startsWith("file")) {
			if (url.endsWith("png") || url.endsWith("jpg")) {
				loadingView.setVisibility(View.GONE);
				final String imageName = FileUtils.converPathToName(url);
				String key = url.replace(Urls.main, "");
				key = key.replaceAll("file://", "");
				article.imageReplacements.put(key, "file://" + FileUtils.sdPath + "image/" + imageName);

				new ImageDownloadThread(this, imageName, url).start();
			}
			super.onLoadResource(view, url);
		}
	}
	public void onPageFinished(WebView view, String url) {
		// Runs for every finished page, data URLs included, before any filtering.
		view.loadUrl("javascript:vote()");
		if (!url.startsWith("data")) {
			loadingView.setVisibility(View.GONE);
			if ("file:///android_asset/errorzh.html".equals(url))
				return;
			
			if (PerfHelper.getBooleanData("isdate")) { 
				webView.loadUrl("javascript:nightMode()");
				webView.setBackgroundColor(article.getResources().getColor(R.color.black)); 
			}else {
				webView.loadUrl("javascript:dayMode()"); 
				webView.setBackgroundColor(article.getResources().getColor(R.color.article_day_bg));
			}
			// Message 101 carries n_mark to the article's handler once per finished non-error
			// page.
			Message message = new Message();
			message.what = 101;
			message.obj = item.n_mark;
			article.handler.sendMessage(message);

			synchronized (view.getContext()) {
				// The page's markup is requested only when html/<nid>.html is absent under sdPath,
				// with the context's lock held during the check and the request.
				File file = new File(FileUtils.sdPath + "html/" + item.nid + ".html");
				if (!file.exists()) {
					webView.loadUrl("javascript:window.loadhtml.showHTML('" + item.nid + "', '" + item.n_mark + "', '<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
				}
			}
			super.onPageFinished(view, url);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The checks run in order: audio links, then images, then touch markers, then everything
		// else, and the first match wins.
		if (url.startsWith("link:")) {
			article.playMp3Link(view, url);
			return true;
		}
		if (url.endsWith(".jpg") || url.endsWith(".png")) {
			article.openImage(url);
			return true;
		}else if ("ellavel:touch:start".equals(url) 
				|| "ellavel:touch:move".equals(url) 
				|| "ellavel:touch:end".equals(url)) {
			// Touch signals from page script are consumed here so the WebView never tries to load
			// them.
			return true;
		}else {
			if (url.startsWith("file")) {
				url = url.replace("file://", Urls.main);
			}

			// playVideo gets the first chance at any remaining URL; true means it handled it.
			if(article.playVideo(item, url))
				return true;
			
			if(url.startsWith("http")) {
				Intent intent = new Intent();
				intent.setClass(article.context, ShowWebInfo.class);
				intent.putExtra("url", url);
				((ArticleActivity)article.context).isStopMp3 = true; //跳转到新网页时候停止播放语音
				article.context.startActivity(intent);
				return true;
			}else {
				// Returning false lets the WebView load the URL itself.
				return false; 
			}
		}
	}
}

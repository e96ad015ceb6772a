/*
 * Calls HttpPoster.register, then hands the WebView and the article's numeric nid to the article's
 * handler as message 1. It then calls initparts on the article's database helper and reports any
 * exception as message 4.
 */
package com.ellavel.rmrb.view;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebView;

import com.ellavel.net.HttpPoster;
import com.ellavel.entity.Listitem;
import com.utils.FinalVariable;

class ArticleLoadTask implements Runnable {
	final ArticleApagerItem article;
	private final Message message;
	private final WebView webView;
	private final Listitem item;

	ArticleLoadTask(ArticleApagerItem article, Message message, WebView webView, Listitem item) {
		this.article = article;
		this.message = message;
		this.webView = webView;
		this.item = item;
	}

	public void run() {
		try {
			HttpPoster.register(FinalVariable.pid, (Activity) article.context);
			message.obj = webView;
			// A nid that is not a number throws NumberFormatException, caught below, so message 4
			// is sent instead of 1.
			message.arg1 = Integer.parseInt(item.nid);
			message.what = 1;
			article.webHandler.sendMessage(message);
			// Runs after message 1 is queued, so if it throws, the handler receives 4 as well as
			// 1.
			article.dbHelper.initparts(); 
		} catch (Exception e) {
			article.webHandler.sendEmptyMessage(4);
			e.printStackTrace();
		}
	}
}

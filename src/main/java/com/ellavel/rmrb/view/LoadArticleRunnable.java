/*
 * Background step that registers with HttpPoster, then sends article.htmlHandler a what-1 message
 * with webView in obj and item's nid in arg1, then runs dbHelper.initparts.
 */
package com.ellavel.rmrb.view;

import android.app.Activity;
import android.os.Message;
import android.webkit.WebView;

import com.ellavel.entity.Listitem;
import com.ellavel.net.HttpPoster;
import com.utils.FinalVariable;

class LoadArticleRunnable implements Runnable {
	final GuanlianArticleItem article;
	private final Message message;
	private final WebView webView;
	private final Listitem item;

	LoadArticleRunnable(GuanlianArticleItem paramArticle, Message paramMessage, WebView paramWebView, Listitem paramItem) {
		article = paramArticle;
		message = paramMessage;
		webView = paramWebView;
		item = paramItem;
	}

	@Override
	public void run() {
		try {
			HttpPoster.register(FinalVariable.pid, (Activity) article.context);
			message.obj = webView;
			// A non-numeric nid throws here, before sending, so only the what-4 message goes out;
			// if initparts throws instead, what 1 has already been sent and what 4 follows it.
			message.arg1 = Integer.parseInt(item.nid);
			message.what = 1;
			article.htmlHandler.sendMessage(message);
			article.dbHelper.initparts();
		} catch (Exception localException) {
			article.htmlHandler.sendEmptyMessage(4);
			localException.printStackTrace();
		}
	}

}

/*
 * Thread that passes its URL and handler to ImageLoadUtils.downloadFile, keeping the download off
 * the thread that starts it.
 */
package com.ellavel.rmrb.view;

import android.os.Handler;

import com.utils.cache.ImageLoadUtils;

class DownloadThread extends Thread {
	final GuanlianArticleItem article;
	private final String url;
	private final Handler handler;

	DownloadThread(GuanlianArticleItem paramArticle, String paramString, Handler paramHandler) {
		article = paramArticle;
		url = paramString;
		handler = paramHandler;
	}

	@Override
	public void run() {
		ImageLoadUtils.downloadFile(url, handler);
	}
}

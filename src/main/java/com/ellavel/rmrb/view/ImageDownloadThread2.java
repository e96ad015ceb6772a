/*
 * Thread that downloads an image into the image folder unless a file of that name already exists;
 * it passes no handler, and it prints and swallows any exception.
 */
package com.ellavel.rmrb.view;

import com.utils.FileUtils;
import com.utils.cache.ImageLoadUtils;

class ImageDownloadThread2 extends Thread {
	final ArticleWebViewClient2 client;
	private final String fileName;
	private final String url;

	ImageDownloadThread2(ArticleWebViewClient2 paramClient, String paramString1, String paramString2) {
		client = paramClient;
		fileName = paramString1;
		url = paramString2;
	}

	@Override
	public void run() {
		try {
			if (!FileUtils.isFileExist("image/" + fileName))
				ImageLoadUtils.downloadFile(url, null);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}

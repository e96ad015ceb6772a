/*
 * Background thread that downloads one image unless a file of that name already exists under the
 * image folder; exceptions are only printed.
 */
package com.ellavel.rmrb.view;

import com.utils.FileUtils;
import com.utils.cache.ImageLoadUtils;

class ImageDownloadThread extends Thread {
	final ArticleWebViewClient owner;
	private final String fileName;
	private final String url;

	ImageDownloadThread(ArticleWebViewClient owner, String fileName, String url) {
		this.owner = owner;
		this.fileName = fileName;
		this.url = url;
	}

	public void run() {
		try {
			boolean haveImage = FileUtils.isFileExist("image/" + fileName);
			if (!haveImage) {
				ImageLoadUtils.downloadFile(url, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

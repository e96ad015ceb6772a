/*
 * Builds the thumbnail for a WX share off the main thread and posts it to wxHandler as what 1,
 * where WeixinShareHandler attaches it. A relative shareURL is resolved against Urls.main and read
 * from the image cache on storage when present, or downloaded otherwise. A shareURL that is null,
 * empty, "null" or already absolute falls back to the launcher icon.
 */
package com.ellavel.rmrb.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.ellavel.rmrb.R;
import com.utils.FileUtils;
import com.utils.Urls;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

class ShareImageThread extends Thread {
	final GuanlianArticleActivity activity;

	ShareImageThread(GuanlianArticleActivity activity) {
		this.activity = activity;
	}

	public void run() {
		String url = "";
		Bitmap pic = null;
		if (activity.shareURL == null || "".equals(activity.shareURL) || "null".equals(activity.shareURL)
				|| activity.shareURL.startsWith("http")) {
		} else
			url = Urls.main + activity.shareURL;
		if (!"".equals(url)) {
			String imgUrl_name = FileUtils.converPathToName(url);
			if (FileUtils.isFileExist("image/" + imgUrl_name)) {
				try {
					pic = BitmapFactory.decodeFile(FileUtils.sdPath + "image/" + imgUrl_name);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					InputStream in = new URL(url).openStream();
					Drawable dp;
					try {
						dp = Drawable.createFromStream(in, "image.png");
					} finally {
						// The stream is closed even when decoding throws.
						in.close();
					}
					if (dp != null) {
						pic = ((BitmapDrawable) dp).getBitmap();
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			try {
				// Shrink the thumbnail when the JPEG is larger than 32 KB
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				pic.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] bytes = baos.toByteArray();
				// Integer division runs before the cast, so 40959 bytes count as 39 KB. Both sides
				// are divided by the square root of the size over 32 to aim near 32 KB: 128 KB
				// gives a factor of 2 and halves width and height.
				double l = (double) (bytes.length / 1024);
				if (l > 32) {
					double sq = l / 32.0;
					double zk = Math.sqrt(sq);
					pic = activity.zoomImage(pic, pic.getWidth() / zk, pic.getHeight() / zk);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			pic = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
		}
		// pic can be null here, and WeixinShareHandler then sends the share without a thumbnail.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = pic;
		activity.wxHandler.sendMessage(msg);
	}
}

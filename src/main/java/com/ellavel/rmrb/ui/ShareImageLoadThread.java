/*
 * Makes the thumbnail for a WeChat share on a background thread. A relative shareURL is joined to
 * Urls.main and loaded from the image cache or the network, then scaled down toward 32 KB; with no
 * usable path the launcher icon is used. The bitmap goes to wxHandler as message 1.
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

class ShareImageLoadThread extends Thread {
		final ArticleActivity activity;

		ShareImageLoadThread(ArticleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			Bitmap bitmap = null;
			String path = "";
			// An http URL, null, an empty value or the text null all leave path empty, which picks
			// the launcher icon.
			if (activity.shareURL != null && !"".equals(activity.shareURL)
					&& !"null".equals(activity.shareURL)
					&& !activity.shareURL.startsWith("http")) {
				path = Urls.main + activity.shareURL;
			}

			if (!"".equals(path)) {
				String imageName = FileUtils.converPathToName(path);
				if (FileUtils.isFileExist("image/" + imageName)) {
					try {
						bitmap = BitmapFactory.decodeFile(FileUtils.sdPath
								+ "image/" + imageName);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						URL imageurl = new URL(path);
						InputStream stream = imageurl.openStream();
						Drawable drawable;
						try {
							drawable = Drawable.createFromStream(stream, "image.png");
						} finally {
							stream.close();
						}
						if (drawable != null) {
							bitmap = ((BitmapDrawable) drawable).getBitmap();
						}

					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// If the image could not be loaded, bitmap is null and compress throws; the catch
				// leaves it null, so message 1 carries no thumbnail.
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					// Integer division gives whole KB. Example: 128 KB gives i = 4, so each side
					// is divided by 2 and the pixel count, and so roughly the size, drops by a
					// factor of 4 toward 32 KB.
					double imageSize = baos.toByteArray().length / 1024;
					int maxSize = 32;
					if (imageSize > maxSize) {
						double i = imageSize / maxSize;
						bitmap = activity.zoomImage(bitmap,
								bitmap.getWidth() / Math.sqrt(i),
								bitmap.getHeight() / Math.sqrt(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				bitmap = BitmapFactory.decodeResource(activity.getResources(),
						R.drawable.ic_launcher);
			}

			Message msg = new Message();
			msg.what = 1;
			msg.obj = bitmap;
			activity.wxHandler.sendMessage(msg);
		}

	}

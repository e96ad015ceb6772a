package com.utils.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.DataTransport;
import com.utils.FileUtils;

import java.io.File;

/**
 * Article images, kept under sdPath/image/ for the saved article pages.
 */
public class ImageLoadUtils {

	/**
	 * Downloads url to sdPath/image/<converPathToName(url)> unless it is there already. With a
	 * handler, the picture then goes to it as message 10005 holding a DataTransport (url and a
	 * BitmapDrawable); nothing is sent when it cannot be had. Runs on the calling thread.
	 */
	public static void downloadFile(String url, Handler handler) {
		File file = new File(new File(FileUtils.sdPath, "image"), FileUtils.converPathToName(url));
		if (!file.exists() && !ImageFetcher.downloadUrlToFile(url, file)) {
			return;
		}
		if (handler != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
			if (bitmap != null) {
				DataTransport transport = new DataTransport();
				transport.url = url;
				transport.bit = new BitmapDrawable(ShareApplication.instance.getResources(), bitmap);
				handler.sendMessage(handler.obtainMessage(10005, transport));
			}
		}
	}
}

package com.utils.cache;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * One load of ImageWorker: run first on a worker thread (fetch and cache the bitmap), then
 * posted to the main thread to show it.
 */
class ImageLoadTask implements Runnable {
	final ImageWorker worker;
	final String url;
	final WeakReference<ImageView> viewReference;
	Bitmap bitmap;
	boolean loaded;

	ImageLoadTask(ImageWorker worker, String url, ImageView imageView) {
		this.worker = worker;
		this.url = url;
		this.viewReference = new WeakReference<ImageView>(imageView);
	}

	public void run() {
		ImageView imageView = viewReference.get();
		if (!loaded) {
			// Skipped when the view is gone or already waits for another image.
			if (imageView == null || ImageWorker.pending.get(imageView) != this) {
				return;
			}
			try {
				bitmap = worker.processBitmap(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (bitmap != null && worker.mImageCache != null) {
				worker.mImageCache.addBitmapToMemCache(url, bitmap);
			}
			loaded = true;
			new Handler(Looper.getMainLooper()).post(this);
		} else if (imageView != null && ImageWorker.pending.remove(imageView, this) && bitmap != null) {
			worker.setImageBitmap(imageView, bitmap);
		}
	}
}

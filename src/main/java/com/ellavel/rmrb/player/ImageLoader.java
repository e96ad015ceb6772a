package com.ellavel.rmrb.player;

import android.content.Context;
import android.widget.ImageView;

import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;

import java.util.HashMap;

/**
 * App-wide image loader: one ImageFetcher per pixel size asked for, all over the "images" cache.
 */
public class ImageLoader {
	private static ImageLoader instance;

	public Context context;
	public ImageCache imageCache;
	public HashMap<Integer, ImageFetcher> fetchers = new HashMap<Integer, ImageFetcher>();

	private ImageLoader(Context context) {
		this.context = context.getApplicationContext();
		imageCache = ImageCache.findOrCreateCache(this.context, new ImageCacheParams("images"));
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader(context);
		}
		return instance;
	}

	/**
	 * Shows url in view, decoded at about size pixels.
	 */
	public void loadImage(String url, ImageView view, int size) {
		ImageFetcher fetcher = fetchers.get(size);
		if (fetcher == null) {
			fetcher = new ImageFetcher(context, size);
			fetcher.setImageCache(imageCache);
			fetchers.put(size, fetcher);
		}
		fetcher.loadImage(url, view);
	}

	/**
	 * Shows url in view, decoded at about the screen width.
	 */
	public void loadImage(String url, ImageView view) {
		loadImage(url, view, context.getResources().getDisplayMetrics().widthPixels);
	}

	/**
	 * True when url is in memory or already downloaded, so showing it needs no network.
	 */
	public boolean isCached(String url, int size) {
		return imageCache.getBitmapFromMemCache(url) != null || ImageCache.getDiskFile(url).exists();
	}
}

package com.utils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.util.LruCache;

import com.utils.FileUtils;

import java.io.File;
import java.util.HashMap;

/**
 * Bitmaps in memory, one cache per unique name (e.g. "images" for thumbnails, "bigimages" for
 * full-screen pictures), over one disk folder of downloaded files shared by all of them:
 * sdPath/pic_cache/http/cache_<converPathToName(url)>, where the share code looks for them.
 */
public class ImageCache {

	public static class ImageCacheParams {
		public String uniqueName;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}

	private static HashMap<String, ImageCache> caches = new HashMap<String, ImageCache>();

	public LruCache<String, Bitmap> mMemoryCache;

	public ImageCache() {
		// An eighth of the heap for each named cache, counted in bytes.
		int size = (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE);
		mMemoryCache = new BitmapLruCache(size);
	}

	/**
	 * Screens asking for the same name share one cache, so a picture loaded on one screen is in
	 * memory for the next.
	 */
	public static synchronized ImageCache findOrCreateCache(Context context, ImageCacheParams params) {
		ImageCache cache = caches.get(params.uniqueName);
		if (cache == null) {
			cache = new ImageCache();
			caches.put(params.uniqueName, cache);
		}
		return cache;
	}

	/**
	 * The file is named after the URL's last segment, e.g. ".../a/b_1.jpg" gives "cache_b_1.jpg".
	 * Names without an extension or URLs with a query (".../50/0/1", "x.php?id=2") would clash,
	 * so they get the URL's hash too.
	 */
	public static File getDiskFile(String url) {
		String name = FileUtils.converPathToName(url);
		if (url.indexOf('?') != -1 || name.indexOf('.') == -1) {
			name = name + "_" + Integer.toHexString(url.hashCode());
		}
		return new File(new File(FileUtils.sdPath, "pic_cache/http"), "cache_" + name);
	}

	public void addBitmapToMemCache(String url, Bitmap bitmap) {
		if (url != null && bitmap != null && mMemoryCache.get(url) == null) {
			mMemoryCache.put(url, bitmap);
		}
	}

	public Bitmap getBitmapFromMemCache(String url) {
		return url == null ? null : mMemoryCache.get(url);
	}

	/**
	 * Decodes the downloaded file at full size, or gives null when it was never downloaded or
	 * cannot be decoded.
	 */
	public Bitmap getBitmapFromDiskCache(String url) {
		if (url == null) {
			return null;
		}
		File file = getDiskFile(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}
}

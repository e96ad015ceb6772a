package com.ellavel.rmrb.view;

import android.graphics.Bitmap;

/**
 * The pages that a CurlView shows.
 */
public interface PageProvider {
	int getPageCount();

	/** The page at index drawn on a bitmap of that size. */
	Bitmap renderPage(int width, int height, int index);
}

package com.ellavel.zoom;

/**
 * Told the position of the page that the picture pager now shows.
 */
public interface PageChangeListener {
	public void changeIndex(int position);
}

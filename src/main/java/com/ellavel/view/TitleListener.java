package com.ellavel.view;

/**
 * Told by ImageDetailViewPager when a tap should hide (or show) the title bars, and when a
 * finger moves the pictures.
 */
public interface TitleListener {
	public void onTitleHide();

	public void onTitleMove();

	public void onTitleShow();
}

package com.ellavel.rmrb.view;

/**
 * Told the new width and height of a CurlView when its size changes.
 */
public interface CurlStateListener {
	void onCurlModeChange(int width, int height);
}

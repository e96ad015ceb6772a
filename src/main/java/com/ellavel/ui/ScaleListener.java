package com.ellavel.ui;

import android.view.ScaleGestureDetector;

/**
 * A pinch on ShowWebInfo zooms its page in (fingers apart) or out (together).
 */
class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
	final ShowWebInfo activity;

	ScaleListener(ShowWebInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if (detector.getScaleFactor() > 1) {
			activity.webView.zoomIn();
		} else {
			activity.webView.zoomOut();
		}
	}
}

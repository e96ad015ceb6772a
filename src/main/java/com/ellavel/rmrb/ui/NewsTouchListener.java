/*
 * Touch listener that feeds every event to the given gesture detector and returns false, so the
 * view still handles the touch itself.
 */
package com.ellavel.rmrb.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class NewsTouchListener implements View.OnTouchListener {
	final NewsActivity activity;
	NewsTouchListener(NewsActivity activity, GestureDetector gd) {
		this.activity = activity;
		detector = gd;
	}
	private final GestureDetector detector;
	public boolean onTouch(View v, MotionEvent event) {
		detector.onTouchEvent(event);
		return false;
	}
}

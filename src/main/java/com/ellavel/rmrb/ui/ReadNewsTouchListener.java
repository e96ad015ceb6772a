/*
 * Passes every touch to the activity's gesture detector and returns false, so the touched view
 * still processes the event.
 */
package com.ellavel.rmrb.ui;

import android.view.MotionEvent;
import android.view.View;

class ReadNewsTouchListener implements View.OnTouchListener {
	final ReadNewsActivity activity;
	ReadNewsTouchListener(ReadNewsActivity activity) {
		this.activity = activity;
	}
	public boolean onTouch(View v, MotionEvent event) {
		activity.myGestureDetector.onTouchEvent(event);
		return false;
	}
}

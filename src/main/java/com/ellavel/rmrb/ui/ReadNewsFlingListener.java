/*
 * Treats a mostly horizontal rightward fling as a close gesture for the parts panel.
 */
package com.ellavel.rmrb.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ReadNewsFlingListener extends GestureDetector.SimpleOnGestureListener {
	final ReadNewsActivity activity;
	ReadNewsFlingListener(ReadNewsActivity activity) {
		this.activity = activity;
	}
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		try {
			float offset = Math.abs(e2.getY() - e1.getY());
			// Needs vertical travel under 150 and rightward travel over 150: dy 40 with dx 200
			// qualifies and returns true even if the panel is already hidden.
			if (offset < 150) {
				if (e2.getX() - e1.getX() > 150) {
					if (activity.parts_content.getVisibility() == View.VISIBLE)
						activity.hideParts();
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}

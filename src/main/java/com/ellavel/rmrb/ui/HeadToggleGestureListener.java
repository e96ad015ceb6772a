/*
 * Double-tap handler that toggles the article activity's head bar. It plays up_ta_out and hides
 * the bar, or plays up_ta and shows it.
 */
package com.ellavel.rmrb.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class HeadToggleGestureListener extends GestureDetector.SimpleOnGestureListener {
	final DubaoArticleActivity activity;

	HeadToggleGestureListener(DubaoArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// INVISIBLE and GONE both count as hidden.
		if (activity.head.getVisibility() == View.VISIBLE) {
			// When showhead is false a double tap changes nothing, whatever state the bar is in.
			if (activity.showhead) {
				activity.head.startAnimation(activity.up_ta_out);
				activity.head.setVisibility(View.GONE);
			}
		} else {
			if (activity.showhead) {
				activity.head.startAnimation(activity.up_ta);
				activity.head.setVisibility(View.VISIBLE);
			}
		}
		return super.onDoubleTapEvent(e);
	}
}

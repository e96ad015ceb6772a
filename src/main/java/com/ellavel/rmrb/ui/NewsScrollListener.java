/*
 * On each scroll, hides the right arrow at the strip's end and the left arrow at its start, and
 * otherwise shows both.
 */
package com.ellavel.rmrb.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class NewsScrollListener extends GestureDetector.SimpleOnGestureListener {
	final NewsActivity activity;
	NewsScrollListener(NewsActivity activity) {
		this.activity = activity;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Worked case: items 1000 wide, container 400 wide and scrollX 640 give 640 + 400 - 40 =
		// 1000, so the right arrow hides.
		if (activity.secondItems.getWidth() == activity.secondContent.getScrollX() + activity.secondContent.getWidth() -
				40) {
			activity.rightArrow.setVisibility(View.INVISIBLE);
		}
		else if (activity.secondContent.getScrollX() == 0) {
			activity.leftArrow.setVisibility(View.INVISIBLE);
		}
		else {
			activity.leftArrow.setVisibility(View.VISIBLE);
			activity.rightArrow.setVisibility(View.VISIBLE);
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}

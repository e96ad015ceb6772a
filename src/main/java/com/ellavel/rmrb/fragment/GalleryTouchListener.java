/*
 * Reveals or hides the home gallery's left arrow from touches: a press records its x, and on
 * release, only while item 0 is current, a rightward drag of more than 80 pixels slides a hidden
 * arrow in and schedules AutoHideTask. Any other release slides a visible arrow out.
 */
package com.ellavel.rmrb.fragment;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

class GalleryTouchListener implements View.OnTouchListener {
	final HomeGalleryFragment_rmrb fragment;

	GalleryTouchListener(HomeGalleryFragment_rmrb fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// downX is kept on the fragment so the ACTION_UP branch can measure the drag.
			fragment.downX = e.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (fragment.currentPosition == 0) {
				// Press at x=100, release at 190 gives 90 > 80 and reveals; release at 170 gives
				// 70 and hides.
				if ((e.getX() - fragment.downX) > 80.0) {
					// Only a hidden arrow is revealed, so a repeated swipe while it is visible
					// starts no further timer.
					if (fragment.leftArrow.getVisibility() == View.INVISIBLE) {
						fragment.leftArrow.startAnimation(HomeGalleryFragment_rmrb.slideInFromLeft);
						fragment.leftArrow.setVisibility(View.VISIBLE);
						// Each reveal creates a new daemon timer. After hideDelay ms, the task
						// posts message 5 to slide the arrow out.
						fragment.timer = new Timer(true);
						TimerTask hideTask = new AutoHideTask(this);
						fragment.timer.schedule(hideTask,
								fragment.hideDelay);
					}
				} else {
					if (fragment.leftArrow.getVisibility() == View.VISIBLE) {
						fragment.leftArrow.startAnimation(HomeGalleryFragment_rmrb.slideOutToLeft);
						fragment.leftArrow.setVisibility(View.INVISIBLE);
					}
				}
			} else {
				if (fragment.leftArrow.getVisibility() == View.VISIBLE) {
					fragment.leftArrow.startAnimation(HomeGalleryFragment_rmrb.slideOutToLeft);
					fragment.leftArrow.setVisibility(View.INVISIBLE);
				}

			}
			break;
		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the gallery still gets it for its own
		// scrolling.
		return false;
	}
}

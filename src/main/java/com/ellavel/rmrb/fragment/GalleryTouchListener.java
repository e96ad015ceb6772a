package com.ellavel.rmrb.fragment;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

/**
 * On the first item, a rightward drag of more than 80 pixels reveals the left arrow. Any other
 * release hides it.
 */
class GalleryTouchListener implements View.OnTouchListener {
	final HomeGalleryFragment_rmrb fragment;

	GalleryTouchListener(HomeGalleryFragment_rmrb fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// aspectRatio stores the x position where the touch went down.
			fragment.aspectRatio = e.getX();
			break;
		case MotionEvent.ACTION_UP:
			if (fragment.counter == 0) {
				// Example: down at 20 and up at 120 gives 100, which is over 80.
				if ((e.getX() - fragment.aspectRatio) > 80.0) {
					if (fragment.leftArrow.getVisibility() == View.INVISIBLE) {
						fragment.leftArrow.startAnimation(HomeGalleryFragment_rmrb.slideInFromLeft);
						fragment.leftArrow.setVisibility(View.VISIBLE);
						// Each reveal creates a new daemon timer. After scrollDelay ms, the task
						// posts message 5 to slide the arrow out.
						fragment.autoScrollTimer = new Timer(true);
						TimerTask refreshTask = new AutoHideTask(this);
						fragment.autoScrollTimer.schedule(refreshTask,
								fragment.scrollDelay);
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
		// Returning false leaves the gallery free to handle the same touch.
		return false;
	}
}

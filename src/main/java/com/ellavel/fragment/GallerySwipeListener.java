/*
 * Watches for horizontal swipes past either end of the gallery and shows or hides the arrow views.
 * ACTION_DOWN stores the starting x in the fragment's downX, and ACTION_UP compares it with the
 * release x. A leftward swipe of more than 80 pixels at the last position reveals the right arrow.
 * A rightward one at position 0 reveals the left arrow. Each reveal starts a new daemon Timer that
 * runs a hide task after hideDelay, and any other release animates out a visible arrow.
 */
package com.ellavel.fragment;

import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;

/**
 * 进行左右滑动的监听
 */
class GallerySwipeListener implements View.OnTouchListener {

	final HomeGalleryFragment homeFragment;
	
	GallerySwipeListener(HomeGalleryFragment fragment) {
		super();
		homeFragment = fragment;
		
	}

	public boolean onTouch(View v, MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			homeFragment.downX = ev.getX();
			break;
		}
		case MotionEvent.ACTION_UP: {
			// The last position is pageSize - 1, so with pageSize 10 only position 9 can reveal
			// the right arrow.
			if (homeFragment.currentPosition == (homeFragment.pageSize - 1)) {
				double upX = ev.getX();
				// Down at 300 and up at 200 gives 100 > 80, which counts as a leftward swipe; a
				// shorter or rightward release hides a visible right arrow instead.
				if (homeFragment.downX - upX > 80) {
					if (homeFragment.rightArrow.getVisibility() == View.INVISIBLE) {
						homeFragment.rightArrow.startAnimation(HomeGalleryFragment.rightInAnimation);
						homeFragment.rightArrow.setVisibility(View.VISIBLE);
						homeFragment.timer = new Timer(true);
						homeFragment.timer.schedule(new RightArrowHideTask(this), homeFragment.hideDelay);
					}
				} else if (homeFragment.rightArrow.getVisibility() == View.VISIBLE) {
					homeFragment.rightArrow.startAnimation(HomeGalleryFragment.rightOutAnimation);
					homeFragment.rightArrow.setVisibility(View.INVISIBLE);
				}
			} else if (homeFragment.rightArrow.getVisibility() == View.VISIBLE) {
				homeFragment.rightArrow.startAnimation(HomeGalleryFragment.rightOutAnimation);
				homeFragment.rightArrow.setVisibility(View.INVISIBLE);
			}

			if (homeFragment.currentPosition == 0) {
				if (ev.getX() - homeFragment.downX > 80) {
					if (homeFragment.leftArrow.getVisibility() == View.INVISIBLE) {
						homeFragment.leftArrow
								.startAnimation(HomeGalleryFragment.leftInAnimation);
						homeFragment.leftArrow.setVisibility(View.VISIBLE);
						homeFragment.timer = new Timer(true);
						homeFragment.timer
								.schedule(new LeftArrowHideTask(this), homeFragment.hideDelay);
					}
				} else {
					if (homeFragment.leftArrow.getVisibility() == View.VISIBLE) {
						homeFragment.leftArrow
								.startAnimation(HomeGalleryFragment.leftOutAnimation);
						homeFragment.leftArrow.setVisibility(View.INVISIBLE);
					}
				}

			} else if (homeFragment.leftArrow.getVisibility() == View.VISIBLE) {
				homeFragment.leftArrow.startAnimation(HomeGalleryFragment.leftOutAnimation);
				homeFragment.leftArrow.setVisibility(View.INVISIBLE);
			}

			break;
		}
		}

		// Returning false leaves the event unconsumed, so the view still gets it for its own
		// scrolling.
		return false;
	}
}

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
		case 0: {
			homeFragment.downX = ev.getX();
			break;
		}
		case 1: {
			if (homeFragment.currentPosition == (homeFragment.pageSize - 1)) {
				double upX = ev.getX();
				if (homeFragment.downX - upX > 80) {
					if (homeFragment.rightArrow.getVisibility() == 4) {
						homeFragment.rightArrow.startAnimation(HomeGalleryFragment.rightInAnimation);
						homeFragment.rightArrow.setVisibility(0);
						homeFragment.timer = new Timer(true);
						homeFragment.timer.schedule(new RightArrowHideTask(this), homeFragment.hideDelay);
					}
				} else if (homeFragment.rightArrow.getVisibility() == 0) {
					homeFragment.rightArrow.startAnimation(HomeGalleryFragment.rightOutAnimation);
					homeFragment.rightArrow.setVisibility(4);
				}
			} else if (homeFragment.rightArrow.getVisibility() == 0) {
				homeFragment.rightArrow.startAnimation(HomeGalleryFragment.rightOutAnimation);
				homeFragment.rightArrow.setVisibility(4);
			}

			if (homeFragment.currentPosition == 0) {
				if (ev.getX() - homeFragment.downX > 80) {
					if (homeFragment.leftArrow.getVisibility() == 4) {
						homeFragment.leftArrow
								.startAnimation(HomeGalleryFragment.leftInAnimation);
						homeFragment.leftArrow.setVisibility(0);
						homeFragment.timer = new Timer(true);
						homeFragment.timer
								.schedule(new LeftArrowHideTask(this), homeFragment.hideDelay);
					}
				} else {
					if (homeFragment.leftArrow.getVisibility() == 0) {
						homeFragment.leftArrow
								.startAnimation(HomeGalleryFragment.leftOutAnimation);
						homeFragment.leftArrow.setVisibility(4);
					}
				}

			} else if (homeFragment.leftArrow.getVisibility() == 0) {
				homeFragment.leftArrow.startAnimation(HomeGalleryFragment.leftOutAnimation);
				homeFragment.leftArrow.setVisibility(4);
			}

			break;
		}
		}

		return false;
	}
}

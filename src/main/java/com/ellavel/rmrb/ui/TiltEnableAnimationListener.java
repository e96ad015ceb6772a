/*
 * Sets the home activity's tiltEnabled flag to true when the animation ends; the start and repeat
 * callbacks do nothing.
 */
package com.ellavel.rmrb.ui;

import android.view.animation.Animation;

class TiltEnableAnimationListener implements Animation.AnimationListener {
	final HomeActivity activity;
	TiltEnableAnimationListener(HomeActivity homeActivity) {
		this.activity = homeActivity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.tiltEnabled = true;
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}

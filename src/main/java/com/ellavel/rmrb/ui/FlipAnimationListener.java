package com.ellavel.rmrb.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * A hot word's tilt flip: no new flip starts on the words while one runs.
 */
class FlipAnimationListener implements Animation.AnimationListener {
	final HomeActivity activity;
	final View view;
	final int id;

	FlipAnimationListener(HomeActivity activity, View view, int id) {
		this.activity = activity;
		this.view = view;
		this.id = id;
	}

	public void onAnimationStart(Animation animation) {
		activity.hotWordsReady = false;
	}

	public void onAnimationEnd(Animation animation) {
		activity.hotWordsReady = true;
	}

	public void onAnimationRepeat(Animation animation) {
	}
}

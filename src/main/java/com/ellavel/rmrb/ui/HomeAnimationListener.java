/*
 * Clears HomeActivity.hotWordsReady when an animation starts and sets it again when it ends; at
 * start it also posts a KeywordSearchRunnable for keyword to hotWordsHandler with a 900 ms delay.
 */
package com.ellavel.rmrb.ui;

import android.view.animation.Animation;

class HomeAnimationListener implements Animation.AnimationListener {
	final HomeActivity activity;
	private final String keyword;

	HomeAnimationListener(HomeActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}
	
	public void onAnimationEnd(Animation animation) {
		activity.hotWordsReady = true;
	}

	public void onAnimationRepeat(Animation animation) {
		
	}

	public void onAnimationStart(Animation animation) {
		activity.hotWordsReady = false;
		activity.hotWordsHandler.postDelayed(new KeywordSearchRunnable(this, keyword), 900);
	}
};

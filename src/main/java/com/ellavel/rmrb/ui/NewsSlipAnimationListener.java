/*
 * When the slip animation ends, tells the news activity to change part and then update its current
 * view to the view given at construction; start and repeat are ignored.
 */
package com.ellavel.rmrb.ui;

import android.view.View;
import android.view.animation.Animation;

class NewsSlipAnimationListener implements Animation.AnimationListener {
	final NewsActivity activity;
	NewsSlipAnimationListener(NewsActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}
	private final View view;
	public void onAnimationEnd(Animation animation) {
		activity.changePart();
		activity.updataCurView(view);
	}
	public void onAnimationRepeat(Animation animation) {
	}
	public void onAnimationStart(Animation animation) {
	}
}

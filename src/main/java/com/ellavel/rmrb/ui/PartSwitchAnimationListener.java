/*
 * Callback for a part-switch animation: when it ends, it calls changePart and then updataCurView
 * with the view given at construction. Start and repeat events are ignored.
 */
package com.ellavel.rmrb.ui;

import android.view.View;
import android.view.animation.Animation;

class PartSwitchAnimationListener implements Animation.AnimationListener {
	final GuanZhuActivity activity;
	private final View view;

	PartSwitchAnimationListener(GuanZhuActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	public void onAnimationEnd(Animation animation) {
		activity.changePart();
		activity.updataCurView(view);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}

/*
 * Animation listener that sets the left arrow INVISIBLE when an animation ends, so it stays hidden
 * after sliding out; the start and repeat callbacks do nothing.
 */
package com.ellavel.rmrb.fragment;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final HomeGalleryFragment_rmrb fragment;

	HideAnimationListener(HomeGalleryFragment_rmrb fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		fragment.leftArrow.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
	}
}

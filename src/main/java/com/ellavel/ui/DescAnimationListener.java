/*
 * Makes the image detail screen's drawdes view visible once the animation finishes. Start and
 * repeat are ignored, so the view keeps its earlier visibility while the animation runs.
 */
package com.ellavel.ui;

import android.view.View;
import android.view.animation.Animation;

class DescAnimationListener implements Animation.AnimationListener {
		final AbsImageDetailActivity activity;

		DescAnimationListener(AbsImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			activity.drawdes.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationStart(Animation animation) {
			
		}
	}

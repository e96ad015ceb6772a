/*
 * Once the hide animation ends, sets the activity's parts panel to GONE, so the panel leaves
 * layout only after it has animated out; start and repeat do nothing.
 */
package com.ellavel.rmrb.ui;

import android.view.View;
import android.view.animation.Animation;

class PartsHideAnimationListener implements Animation.AnimationListener {
	final ReadNewsActivity activity;
	 PartsHideAnimationListener(ReadNewsActivity activity) {
		this.activity = activity;
	}
	@Override
    public void onAnimationEnd(Animation animation) {
        activity.parts_content.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
};

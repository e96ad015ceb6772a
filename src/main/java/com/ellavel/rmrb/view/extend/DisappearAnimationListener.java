package com.ellavel.rmrb.view.extend;

import android.view.View;
import android.view.animation.Animation;

/**
 * The stage's fade-out: the content layer stays hidden once it has played.
 */
class DisappearAnimationListener implements Animation.AnimationListener
{
	final SlidingStageLandscape landscape;

	DisappearAnimationListener(SlidingStageLandscape landscape)
	{
		this.landscape = landscape;
	}

	public void onAnimationEnd(Animation animation)
	{
		landscape.contentLayer.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animation animation)
	{
	}

	public void onAnimationStart(Animation animation)
	{
	}
}

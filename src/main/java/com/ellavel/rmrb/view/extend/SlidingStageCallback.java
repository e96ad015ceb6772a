/*
 * Closes the landscape stage by calling hideStage whenever the scroll callback reports it is
 * ready.
 */
package com.ellavel.rmrb.view.extend;

/**
 *	滑动的回调
 */
class SlidingStageCallback implements ScrollCallback
{
	final SlidingStageLandscape landscape;

	SlidingStageCallback(SlidingStageLandscape landscape)
	{
		this.landscape = landscape;
	}

	@Override
	public void onScrollReady()
	{
		landscape.hideStage();
	}
}

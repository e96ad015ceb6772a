package com.ellavel.rmrb.view.extend;

/**
 *	滑动的回调
 */
class SlidingStageCallback implements ScrollCallback
{
	final SlidingStageLandscape landscape;

	SlidingStageCallback(SlidingStageLandscape ssnew)
	{
		landscape = ssnew;
	}

	/**
	 * Once the scroller reports it is ready, the stage is hidden.
	 */
	@Override
	public void onScrollReady()
	{
		landscape.hideStage();
	}
}

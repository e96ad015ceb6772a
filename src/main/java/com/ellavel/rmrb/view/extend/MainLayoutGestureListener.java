/*
 * Turns horizontal flings on the main layout into opening and closing the sliding stage; onDown
 * stores where the touch began so that onFling can allow opening only from the left edge.
 */
package com.ellavel.rmrb.view.extend;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MainLayoutGestureListener implements GestureDetector.OnGestureListener
{	
	final MainLayout layout;
	
	MainLayoutGestureListener(MainLayout mainlayout)
	{
		this.layout = mainlayout;
	}

	@Override
	public boolean onDown(MotionEvent e)
	{
		layout.downX = (int) e.getX();
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		// A fling counts only beyond 150 pixels per second: a velocityX of -400 hides the stage,
		// and +400 shows it only when downX is under edgeThreshold.
		if (velocityX < -150)
		{
			this.layout.slidingStage.hideStage();
		}

		if (velocityX > 150
				&& layout.downX < SlidingStageLandscape.edgeThreshold)
		{
			this.layout.slidingStage.showStage();
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}
}

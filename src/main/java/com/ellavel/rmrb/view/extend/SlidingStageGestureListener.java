/*
 * Lets a drag pull the sliding stage open. Every scroll focuses the stage's content and brings the
 * stage to the front. The drag moves overscrollLeft only while the stage is neither overscrolled
 * right nor already open.
 */
package com.ellavel.rmrb.view.extend;

import android.view.GestureDetector;
import android.view.MotionEvent;

class SlidingStageGestureListener extends GestureDetector.SimpleOnGestureListener
{	
	final SlidingStageLandscape landscape;
	
	SlidingStageGestureListener(SlidingStageLandscape landscape)
	{
		this.landscape = landscape;
	}
	
	/**
	 * 当手指触碰触屏的时候
	 *@param e 手指按下事件对象
	 *@return 返回true以继续接收后续事件
	*/ 
	@Override
	public boolean onDown(MotionEvent e)
	{ 
		return true;
	}
	
	/**
	 * 当手指在触屏上迅速移动，并松开的时候
	 * 
	 * @param e1 手指按下事件
	 * @param e2 触发滑动的移动事件
	 * @param velocityX 在x轴上每秒钟移动的像素
	 * @param velocityY 在y轴上每秒钟移动的像素
	 * @return 如果事件被处理则返回true
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}
	

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		this.landscape.contentLayer.requestFocus();
		this.landscape.bringToFront();
		if ((this.landscape.overscrollRight == 0) && (this.landscape.openOffset == 0))
		{
			// The negated half of the drag distance is used as the fling velocity, and the bounds
			// keep the final position between 0 and maxScrollDistance; for example, a distanceX of
			// 40 gives a velocity of -20 from the current overscrollLeft.
			this.landscape.scroller.fling(this.landscape.overscrollLeft, 0, -(int)(distanceX / 2.0F), 0, 0,SlidingStageLandscape.maxScrollDistance, 0, 0);
			this.landscape.overscrollLeft = this.landscape.scroller.getFinalX();
			this.landscape.computeScroll();
		}
		return false;
	}
}

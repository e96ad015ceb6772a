/*
 * Timer task that only posts message 6 to the home fragment's handler, so the handler's thread
 * does that work.
 */
package com.ellavel.fragment;

import java.util.TimerTask;

/**
 * 右箭头显示一段时间后自动隐藏（在计时器线程上，所以交给 handler 的消息 6）
 */
class RightArrowHideTask extends TimerTask {
	final GallerySwipeListener swipeListener;

	RightArrowHideTask(GallerySwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	@Override
	public void run() {
		swipeListener.homeFragment.handler.sendEmptyMessage(6);
	}
}

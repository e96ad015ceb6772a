/*
 * Runs on the Timer's thread and only posts message 5 to the gallery fragment's handler, whose
 * looper acts on it.
 */
package com.ellavel.fragment;

import java.util.TimerTask;

/**
 * 左箭头显示一段时间后自动隐藏（在计时器线程上，所以交给 handler 的消息 5）
 */
class LeftArrowHideTask extends TimerTask {
	final GallerySwipeListener swipeListener;

	LeftArrowHideTask(GallerySwipeListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	@Override
	public void run() {
		swipeListener.homeFragment.handler.sendEmptyMessage(5);
	}
}

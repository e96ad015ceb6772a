/*
 * Timer task that, when it fires, posts empty message 5 to the gallery fragment's uiHandler from
 * the timer's own thread.
 */
package com.ellavel.rmrb.fragment;

import java.util.TimerTask;

class AutoHideTask extends TimerTask {
	final GalleryTouchListener touchListener;

	AutoHideTask(GalleryTouchListener touchListener) {
		this.touchListener = touchListener;
	}

	@Override
	public void run() {
		touchListener.fragment.uiHandler.sendEmptyMessage(5);
	}
}

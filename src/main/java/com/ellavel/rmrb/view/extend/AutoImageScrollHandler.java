/*
 * Drives AutoImageScroll's loop: each message adds a tick, and the second tick notifies every
 * ScrollCallback. Odd ticks pan from 0 to scrollRange, for example 0 to 307, and even ticks pan
 * from 307 back to 0.
 */
package com.ellavel.rmrb.view.extend;

import android.os.Handler;
import android.os.Message;

class AutoImageScrollHandler extends Handler {
	final AutoImageScroll scroll;

	AutoImageScrollHandler(AutoImageScroll autoImageScroll) {

		this.scroll = autoImageScroll;
	}

	public void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		scroll.tickCount++;
		if (scroll.tickCount == 2) {
			for (int i = 0; i < scroll.callbacks.size(); i++)
				((ScrollCallback) scroll.callbacks.get(i)).onScrollReady();
		}
		// alternate the scroll direction on every tick
		if (scroll.tickCount % 2 == 0) {
			scroll.animateScroll(scroll.scrollRange, -scroll.scrollRange);
		} else {
			scroll.animateScroll(0, scroll.scrollRange);
		}
	}
}

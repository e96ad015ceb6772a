/*
 * Touch listener that never consumes an event; returning false leaves the touch to the view's
 * normal handling.
 */
package com.ellavel.rmrb.view;

import android.view.MotionEvent;
import android.view.View;

class NewsTouchListener implements View.OnTouchListener {
	final NewsArticleApagerItem item;

	NewsTouchListener(NewsArticleApagerItem paramItem) {
		item = paramItem;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

}

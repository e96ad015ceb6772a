/*
 * Touch listener that never consumes an event; returning false lets the view's own touch handling
 * still run.
 */
package com.ellavel.rmrb.view;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {
	final GuanlianArticleItem article;

	ItemTouchListener(GuanlianArticleItem paramArticle) {
		article = paramArticle;
	}

	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return false;
	}
}

/*
 * Touch listener that always returns false, so it consumes nothing and the view handles each
 * touch.
 */
package com.ellavel.rmrb.view;

import android.view.MotionEvent;
import android.view.View;

class ArticleTouchListener implements View.OnTouchListener {
	final ArticleApagerItem article;

	ArticleTouchListener(ArticleApagerItem article) {
		this.article = article;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}

/*
 * Forwards every click on a menu view to the activity's onArticle_MenuClick, passing the clicked
 * view unchanged.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

/**
 * 菜单点击事件，交给Activity处理
 *
 * 
 */
class DubaoArticleMenuListener implements View.OnClickListener {
	final DubaoArticleActivity activity;

	DubaoArticleMenuListener(DubaoArticleActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.onArticle_MenuClick(view);
	}
}

/*
 * Run after a delay set by HomeAnimationListener, opens RenmianListActivity with the keyword as
 * the "keyword" extra, using the listener's activity as both context and starter.
 */
package com.ellavel.rmrb.ui;

import android.content.Intent;

class KeywordSearchRunnable implements Runnable {
	private final String keyword;
	final HomeAnimationListener listener;

	KeywordSearchRunnable(HomeAnimationListener listener, String keyword) {
		this.listener = listener;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		Intent intent = new Intent();
		intent.putExtra("keyword", keyword);
		intent.setClass(listener.activity, RenmianListActivity.class);
		listener.activity.startActivity(intent);
	}
};

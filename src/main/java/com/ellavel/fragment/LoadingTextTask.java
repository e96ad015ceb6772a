/*
 * Runnable that resets the list footer to the loading_n text and hides its progress spinner; it
 * touches views, so it has to run on the UI thread.
 */
package com.ellavel.fragment;

import android.view.View;

import com.ellavel.rmrb.R;

/**
 * 自定义的 ListView 更新动作
 */
class LoadingTextTask implements Runnable {
	final  ListFragment fragment;

	LoadingTextTask(ListFragment fragment) {
	    super();
		this.fragment = fragment;
		
	}

	public void run() {
		this.fragment.footerText.setText(this.fragment.context.getResources().getString(R.string.loading_n));
		this.fragment.footerProgress.setVisibility(View.GONE);
	}
}

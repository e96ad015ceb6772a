package com.ellavel.view;

import android.view.View;

/** A tap on a tab of a SecondScrollView shows that tab's part. */
class SecondTabClickListener implements View.OnClickListener {
	final SecondScrollView view;
	final int position;

	SecondTabClickListener(SecondScrollView view, int position) {
		this.view = view;
		this.position = position;
	}

	public void onClick(View v) {
		view.showPart(position);
	}
}

/*
 * Click listener that closes the read-more list activity by finishing it on any click.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

class ReadMoreBackListener implements View.OnClickListener {
	final ReadMoreListActivity activity;
	ReadMoreBackListener(ReadMoreListActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.finish();
	}
}

/*
 * Click listener that closes the sub-list activity by finishing it, whichever view was clicked.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

class JRKDSubListBackListener implements View.OnClickListener {
	final JRKDSubListActivity activity;
	JRKDSubListBackListener(JRKDSubListActivity activity) {
		this.activity = activity;
	}
	public void onClick(View v) {
		activity.finish();
	}
}

package com.ellavel.rmrb.ui;

import android.content.DialogInterface;

class HomeDismissClickListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;
	HomeDismissClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	/**
	 * Does nothing here; the dialog dismisses itself when the button is clicked.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}
}

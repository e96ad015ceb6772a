package com.ellavel.rmrb.ui;

import android.content.DialogInterface;

/**
 * Dialog button handler that closes the home activity, whatever button index is passed.
 */
class HomeExitClickListener implements DialogInterface.OnClickListener {
	final HomeActivity activity;
	HomeExitClickListener(HomeActivity activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}

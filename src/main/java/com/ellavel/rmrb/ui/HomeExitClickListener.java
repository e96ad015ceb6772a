/*
 * Dialog click listener that finishes the given activity whichever button or item was clicked,
 * since the which argument is ignored.
 */
package com.ellavel.rmrb.ui;

import android.app.Activity;
import android.content.DialogInterface;

public class HomeExitClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	public HomeExitClickListener(Activity activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}

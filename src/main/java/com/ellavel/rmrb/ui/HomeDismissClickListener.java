/*
 * Dialog click listener with an empty handler, so a click has no effect here; the stored activity
 * is never read.
 */
package com.ellavel.rmrb.ui;

import android.app.Activity;
import android.content.DialogInterface;

public class HomeDismissClickListener implements DialogInterface.OnClickListener {
	final Activity activity;
	public HomeDismissClickListener(Activity activity) {
		this.activity = activity;
	}
	public void onClick(DialogInterface dialog, int which) {
	}
}

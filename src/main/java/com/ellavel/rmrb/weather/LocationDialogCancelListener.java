/*
 * Negative-button listener for a ChangeCityActivity dialog. Its click does nothing beyond the
 * dialog's own dismissal.
 */
package com.ellavel.rmrb.weather;

import android.content.DialogInterface;

class LocationDialogCancelListener implements
		android.content.DialogInterface.OnClickListener {

	 final ChangeCityActivity activity;

	 LocationDialogCancelListener(ChangeCityActivity changecityactivity) {
		activity = changecityactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
	}
}

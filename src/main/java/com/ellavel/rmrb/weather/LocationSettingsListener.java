/*
 * Dialog button that closes the activity's gpsDialog if it is showing and opens the system
 * location-source settings screen. It uses startActivityForResult with request code 0, so the
 * return is delivered to the activity's onActivityResult.
 */
package com.ellavel.rmrb.weather;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements
		android.content.DialogInterface.OnClickListener {

	 final ChangeCityActivity activity;

	 LocationSettingsListener(ChangeCityActivity changecityactivity) {
		activity = changecityactivity;
	}

	public void onClick(DialogInterface dialoginterface, int i) {
		if (activity.gpsDialog.isShowing()) {
			activity.gpsDialog.dismiss();
			activity.gpsDialog = null;
		}
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		activity.startActivityForResult(intent, 0);
	}
}

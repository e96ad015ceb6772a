/*
 * Click listener for the locate button that starts ChangeCityActivity.getLocation.
 */
package com.ellavel.rmrb.weather;

import android.view.View;

class LocateButtonListener implements android.view.View.OnClickListener {

	 final ChangeCityActivity activity;

	LocateButtonListener(ChangeCityActivity changecityactivity) {
		activity = changecityactivity;
	}

	public void onClick(View view) {
		activity.getLocation();
	}
}

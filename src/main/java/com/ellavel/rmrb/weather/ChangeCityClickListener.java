/*
 * Opens the city picker for a result with request code 0, so the choice returns to the weather
 * activity's onActivityResult.
 */
package com.ellavel.rmrb.weather;

import android.content.Intent;
import android.view.View;

class ChangeCityClickListener implements View.OnClickListener {
	
	final WeatherActivity activity;

	ChangeCityClickListener(WeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, ChangeCityActivity.class);
		activity.startActivityForResult(intent, 0);
	}
};

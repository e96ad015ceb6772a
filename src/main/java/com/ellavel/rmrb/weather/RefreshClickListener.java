/*
 * Each click builds a new WeatherLoadTask, since an AsyncTask instance can run only once.
 */
package com.ellavel.rmrb.weather;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
	
	final WeatherActivity activity;

	RefreshClickListener(WeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new WeatherLoadTask(activity).execute();
	}
};

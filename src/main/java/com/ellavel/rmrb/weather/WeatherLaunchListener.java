/*
 * Opens WeatherActivity for a result with request code 0; the title view's context must be an
 * Activity, since it is cast to one.
 */
package com.ellavel.rmrb.weather;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class WeatherLaunchListener implements View.OnClickListener
{	
	final WeatherTitleView view;

	WeatherLaunchListener(WeatherTitleView weathertitleview)
	{
		this.view = weathertitleview;
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(view.context, WeatherActivity.class);
		((Activity) this.view.context).startActivityForResult(intent, 0);
	}
}

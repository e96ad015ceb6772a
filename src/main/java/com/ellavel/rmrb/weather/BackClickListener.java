/*
 * Forwards a click to the weather activity's back-key handler, passing KEYCODE_BACK with a null
 * KeyEvent.
 */
package com.ellavel.rmrb.weather;

import android.view.KeyEvent;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	
	final WeatherActivity activity;

	BackClickListener(WeatherActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
	}
};

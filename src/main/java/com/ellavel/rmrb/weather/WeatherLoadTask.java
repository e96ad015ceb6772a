/*
 * Runs in AsyncTask order. onPreExecute shows the activity's loading area, doInBackground calls
 * fetchWeather off the UI thread, and onPostExecute hands its result to showResult. That result is
 * an error message, where null means success, and weatherList carries the fetched entries from the
 * background step to the UI step.
 */
package com.ellavel.rmrb.weather;

import android.os.AsyncTask;
import android.view.View;

import com.ellavel.rmrb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the shown city's forecast off the UI thread and fills the activity's list on success.
 */
class WeatherLoadTask extends AsyncTask {
	
	final WeatherActivity activity;
	List weatherList;
	
	WeatherLoadTask(WeatherActivity activity) {
		weatherList = new ArrayList();
		this.activity = activity;
	}

	protected String fetchWeather(Object... aobj) {
		String error = null;
		try {
			weatherList = WeatherQuery.fetchWeatherByCity(
					"http://api.news-app.example/weather.php?action=get.weather.info",
					activity.city, 1, 6);
		} catch (Exception e) {
			e.printStackTrace();
			// If the exception has no message, error stays null. showResult then treats the
			// failure as a success with the still-empty list and leaves the loading area
			// unchanged.
			error = e.getMessage();
		}
		return error;
	}

	protected void showResult(String error) {
		if (error == null) {
			if (! weatherList.isEmpty()) {
				activity.layoutLoading.setVisibility(View.GONE);
				activity.list.clear();
				activity.list.addAll(weatherList);
				activity.showWeather();
			}
		} else {
			// On failure the spinner is hidden, a fixed message is shown and the label becomes
			// clickable.
			activity.pgbLoading.setVisibility(View.GONE);
			activity.tvLoading.setText("\u6682\u65e0\u5929\u6c14\u4fe1\u606f");
			activity.tvLoading.setClickable(true);
		}
	}

	@Override
	protected Object doInBackground(Object... aobj) {
		return fetchWeather((Object[]) aobj);
	}

	@Override
	protected void onPostExecute(Object obj) {
		showResult((String) obj);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		 activity.layoutLoading.setVisibility(View.VISIBLE);
		activity.pgbLoading.setVisibility(View.VISIBLE);
		activity.tvLoading.setText(activity.context.getString(R.string.loading));
		activity.tvLoading.setClickable(false);
	}
};

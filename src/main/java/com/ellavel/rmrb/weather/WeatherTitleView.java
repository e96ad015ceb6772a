/*
 * Shows the current city, a weather icon and today's temperature inside the activity's
 * weather_title container. The constructor resolves the city from preferences and inflates the
 * view. loadCurrentWeather reads today's cached row and renders it, and render also attaches a
 * WeatherLaunchListener to the view.
 */
package com.ellavel.rmrb.weather;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.rmrb.R;

import java.util.List;

public class WeatherTitleView {

	public View view;
	WeatherInfo currentWeather = new WeatherInfo(0);
	boolean initialized = false;
	Context context;
	ImageView iconView;
	TextView tempView;
	TextView cityView;
	String city = WeatherPrefs.getPref(WeatherPrefs.KEY_CITY);
	
	public WeatherTitleView(Context context) {
		city = WeatherPrefs.getPref(WeatherPrefs.KEY_CITY);
		// An empty stored city, including one that was never saved, falls back to a fixed default
		// city.
		if(TextUtils.isEmpty(city)){
			city = "北京";
		}
		this.context = context;
		LinearLayout weatherTitleView = (LinearLayout) ((Activity) context)
				.findViewById(R.id.weather_title);
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.weather_title, null, true);
		weatherTitleView.addView(view);
		iconView = (ImageView) view.findViewById(R.id.iv_weather_title);
		tempView = (TextView) view.findViewById(R.id.tv_weather_temperature);
		cityView = (TextView) view.findViewById(R.id.tv_current_city);
	}

	final void render(int mode) {
		cityView.setText(city);
		view.setOnClickListener(new WeatherLaunchListener(this));
		// Mode 0 hides the temperature and shows a fixed icon. Any other mode draws the icon and
		// the "weather-range" text from currentWeather.
		if (mode == 0) {
			this.tempView.setVisibility(View.GONE);
			iconView.setImageResource(R.drawable.weather_d0);
		} else {
			this.tempView.setVisibility(View.VISIBLE);
			iconView.setImageResource(WeatherFormatter
					.getWeatherIcon(currentWeather.weatherCode));
			tempView.setText(currentWeather.weather
					+ "-"
					+ WeatherFormatter.appendDegreeRange(
							currentWeather.minTemp, currentWeather.maxTemp));
		}
	}
	public void loadCurrentWeather(){
		List result = WeatherDao.queryWeather(0,
				city);
		// With no cached row for today, render is not called, so the view keeps its inflated
		// defaults.
		if (!result.isEmpty()) {
			currentWeather = (WeatherInfo) result.get(0);
			render(1);
		}
	}
	public void refreshWeather(){
		new WeatherInfoTask(this).execute();
	}

}

/*
 * Builds one forecast cell. The constructor inflates a cell layout, sizes it and appends it to the
 * given row. bind then fills the cell's icon, date, weekday, weather text and temperature range
 * from a WeatherInfo. The context must be an Activity, because it is cast to one to reach the
 * layout inflater.
 */
package com.ellavel.rmrb.weather;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.utils.cache.PerfHelper;

public class FutureWeatherView {
	TextView tempView;
	TextView dateView;
	TextView weekView;
	TextView weatherView;
	ImageView iconView;
	WeatherInfo weather;
	String city = null;
	View itemView;
	LayoutParams layoutParams;
	Context context;

	public FutureWeatherView(Context context, LinearLayout parentView) {
		this.context = context;
		// Each cell is a third of the screen width less 40 px, with a 5 px left margin; for
		// example, a phone_w of 480 gives (480 - 40) / 3 = 146 px.
		layoutParams = new LayoutParams((((int)((PerfHelper.getIntData(PerfHelper.phone_w) - 40) / 3))), LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(5,0,0,0);
		itemView = ((Activity)context).getLayoutInflater().inflate(R.layout.weather_future_info, null, true);
		itemView.setLayoutParams(layoutParams);
		parentView.addView(itemView);
		iconView = (ImageView)itemView.findViewById(R.id.weather_future_image);
		dateView = (TextView)itemView.findViewById(R.id.weather_future_date_text);
		weekView = (TextView)itemView.findViewById(R.id.weather_future_week_text);
		weatherView = (TextView)itemView.findViewById(R.id.weather_future_text);
		tempView = (TextView)itemView.findViewById(R.id.weather_future_temp_text);
	}

	public void bind(WeatherInfo weatherInfo) {
		weather = weatherInfo;
		iconView.setImageResource(WeatherFormatter.getWeatherIcon(weatherInfo.weatherCode));
		// Placeholder entries have a null date, so the date and weekday keep whatever text they
		// already show.
		if (weatherInfo.date != null) {
			dateView.setText(WeatherFormatter.formatMonthDay(weatherInfo.date));
			weekView.setText(WeatherFormatter.getWeekday(weatherInfo.date));
		}
		weatherView.setText(weatherInfo.weather);
		tempView.setText(WeatherFormatter.appendDegreeRange(weatherInfo.minTemp, weatherInfo.maxTemp));
	}


}

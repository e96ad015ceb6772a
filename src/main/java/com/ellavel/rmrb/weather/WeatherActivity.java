/*
 * Shows the current weather and up to three forecast panels for one city. Each onResume hides the
 * content, reads the city from WeatherPrefs (defaulting to 北京) and calls loadWeather. loadWeather
 * shows stored entries, or starts a WeatherLoadTask when none exist. Returning from a child
 * activity with result 123 and a different weather_city switches the city and reloads; the Back
 * key itself sets result 123 before finishing.
 */
package com.ellavel.rmrb.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellavel.rmrb.R;
import com.utils.cache.DBHelper;

import java.util.List;

/**
 * 天气信息
 */
public class WeatherActivity extends Activity
{

	Context context;

	private DBHelper db;

	private ImageView ivWeather;
	private TextView tvWeatherCity, tvWeather, tvCurTemp, tvWeatherInfo;

	private LinearLayout layout1, layout2, layout3;
	LinearLayout layoutLoading;
	private FutureWeatherView future1 = null, future2 = null, future3 = null;

	String city;

	TextView tvLoading;

	ProgressBar pgbLoading;

	/**
	 * Weather entries for city, with the current weather at index 0; showWeather needs it to be
	 * non-empty.
	 */
	List list;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);

		// The switch is on resultCode, so any child that returns 123 with a weather_city extra
		// reaches the branch, whatever the request code.
		switch (resultCode)
		{
		case 123:

			String newCity = intent.getStringExtra("weather_city");

			// An unchanged city does nothing here; Android then calls onResume, which again reads
			// the city from WeatherPrefs and calls loadWeather.
			if (!newCity.equals(city)){
				
				city = newCity;

				tvWeatherCity.setText(city);
				
				new WeatherLoadTask(this).execute();
				
				// The loading layout is shown while the task runs; initViews made its text view a
				// refresh button.
				layoutLoading.setVisibility(View.VISIBLE);

			}

			break;

		default:
			break;
		}

	}

	/**
	 * gone uses INVISIBLE, not GONE, so the views keep their space and the layout does not shift
	 * when visible shows them.
	 */
	public void gone()
	{
		ivWeather.setVisibility(View.INVISIBLE);
		tvWeather.setVisibility(View.INVISIBLE);
		tvCurTemp.setVisibility(View.INVISIBLE);
		tvWeatherInfo.setVisibility(View.INVISIBLE);

		layout1.setVisibility(View.INVISIBLE);
		layout2.setVisibility(View.INVISIBLE);
		layout3.setVisibility(View.INVISIBLE);
	}

	private void initViews()
	{
		ImageView btnLeft = (ImageView) findViewById(R.id.common_title_left_btn);
		ImageView btnRight = (ImageView) findViewById(R.id.common_title_right_btn);

		ivWeather = (ImageView) findViewById(R.id.weather_image);
		tvWeatherCity = (TextView) findViewById(R.id.weather_city_text);
		tvWeather = (TextView) findViewById(R.id.weather_text);
		tvCurTemp = (TextView) findViewById(R.id.weather_cur_temp_text);
		tvWeatherInfo = (TextView) findViewById(R.id.weather_desc_text);

		layout1 = (LinearLayout) findViewById(R.id.weather_future_1);
		layout2 = (LinearLayout) findViewById(R.id.weather_future_2);
		layout3 = (LinearLayout) findViewById(R.id.weather_future_3);

		layoutLoading = (LinearLayout) this.findViewById(R.id.loading);
		tvLoading = (TextView) this.findViewById(R.id.loading_text);

		pgbLoading = (ProgressBar) findViewById(R.id.processbar);

		btnLeft.setOnClickListener(new BackClickListener(this));

		btnRight.setVisibility(View.VISIBLE);

		btnRight.setOnClickListener(new ChangeCityClickListener(this));

		tvLoading.setOnClickListener(new RefreshClickListener(this));
	}

	private void loadWeather()
	{
		   		
		//得到数据
		list= WeatherDao.queryWeather(3, city);

		// Only an empty result starts a WeatherLoadTask; stored entries are shown at once.
		if (!list.isEmpty())
		{
			showWeather();
		}
		else
		{
			new WeatherLoadTask(this).execute();
		}
	}

	public void visible()
	{
		ivWeather.setVisibility(View.VISIBLE);
		tvWeather.setVisibility(View.VISIBLE);
		tvCurTemp.setVisibility(View.VISIBLE);
		tvWeatherInfo.setVisibility(View.VISIBLE);

		layout1.setVisibility(View.VISIBLE);
		layout2.setVisibility(View.VISIBLE);
		layout3.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weather);
		context = this;
		db = DBHelper.getDBHelper();
		initViews();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:

			// Result 123 goes to whichever activity started this one, and it matches the code this
			// activity itself checks in onActivityResult.
			this.setResult(123);

			finish();
			handled = true;
			break;
		}
		// Back always reports handled; other keys get the default handling.
		return handled ? handled : super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		gone();
		city = WeatherPrefs.getPref(WeatherPrefs.KEY_CITY);
		if (city == null || "".equals(city))
		{
			city = "北京";
		}
		tvWeatherCity.setText(city);
		loadWeather();
	}

	/**
	 * Entry 0 is the current weather, and entries 1 to 3 fill up to three future panels. Each
	 * panel is created once and rebound afterwards. A panel without an entry is hidden again after
	 * visible(), so it shows no earlier city's forecast.
	 */
	final void showWeather()
	{
		// visible() first shows all three panels, and the next three lines hide those without an
		// entry, so a list of size 2 shows only layout1 and binds only future1.
		visible();
		layout1.setVisibility(list.size() > 1 ? View.VISIBLE : View.INVISIBLE);
		layout2.setVisibility(list.size() > 2 ? View.VISIBLE : View.INVISIBLE);
		layout3.setVisibility(list.size() > 3 ? View.VISIBLE : View.INVISIBLE);
		WeatherInfo w = (WeatherInfo) list.get(0);
		ivWeather.setImageResource(WeatherFormatter.getWeatherIcon(w.weatherCode));
		tvWeather.setText(w.weather);
		tvCurTemp.setText((WeatherFormatter.appendDegree(w.curTemp)));
		tvWeatherInfo.setText(WeatherFormatter.buildHumidityWind(w));
		if (list.size() > 1)
		{
			if (future1 == null)
			{
				future1 = new FutureWeatherView(context, layout1);
			}
			future1.bind((WeatherInfo) list.get(1));
		}
		if (list.size() > 2)
		{
			if (future2 == null)
			{
				future2 = new FutureWeatherView(context, layout2);
			}
			future2.bind((WeatherInfo) list.get(2));
		}
		if (list.size() > 3)
		{
			if (future3 == null)
			{
				future3 = new FutureWeatherView(context, layout3);
			}
			future3.bind((WeatherInfo) list.get(3));
		}
	}


}

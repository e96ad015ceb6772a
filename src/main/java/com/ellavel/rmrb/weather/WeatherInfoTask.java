/*
 * Loads the current weather for the title view in the background and hands it back on the UI
 * thread. onPreExecute clears owner.initialized, doInBackground runs fetchWeather, and
 * onPostExecute passes its error text, null on success, to onResult.
 */
package com.ellavel.rmrb.weather;

import android.os.AsyncTask;

import com.utils.Utils;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;
import java.util.List;

class WeatherInfoTask extends AsyncTask
{
	final WeatherTitleView owner;
	List results = new ArrayList();

	WeatherInfoTask(WeatherTitleView weathertitleview)
	{
		this.owner = weathertitleview;
	}
	
	protected String fetchWeather(Object aobj[])
	{
		String error = null;
		try{
			String user = null;
			// Waits for set_user to be non-empty, checking up to 10 times with a 2-second sleep
			// after each miss, about 20 seconds at most. If it stays empty, nothing is fetched,
			// and the result counts as success with no entries, so nothing is rendered.
			for(int i=0;i<10;i++){
				user = PerfHelper.getStringData("set_user");
				if(!"".equals(user)){
					break;
				}else{
					Thread.sleep(2000);
				}
			}
			if(!"".equals(user)){
				this.owner.city = WeatherPrefs.getPref(WeatherPrefs.KEY_CITY);
				if(this.owner.city == null || "".equals(this.owner.city)){
					this.owner.city = "北京";
				}
				results = WeatherQuery.fetchWeatherByCity("http://api.example/weather.php?action=get.weather.info", this.owner.city, 1, 6);
			}
		} catch (Exception e) {
			error = e.getMessage();
		}
		return error;
	}

	protected void onResult(String error)
	{
		if (error == null){			
			if (!results.isEmpty()){
				owner.currentWeather = (WeatherInfo) results.get(0);
				owner.render(1);//加载成功
			}
		} else{
			if (error.equals("Partial Content")){
				Utils.showToast("获取天气信息失败");
			}
			owner.render(0);//加载失败
		}
	}

	@SuppressWarnings("unchecked")
	protected Object doInBackground(Object aobj[])
	{
		return fetchWeather(aobj);
	}

	protected void onPostExecute(Object obj)
	{
		onResult((String)obj);
	}

	protected void onPreExecute()
	{
		super.onPreExecute();
		this.owner.initialized = false;
	}
}

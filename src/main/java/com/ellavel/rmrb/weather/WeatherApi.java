/*
 * Handles two server calls. fetchWeatherList adds user and device parameters to a forecast URL and
 * parses a reply whose code 1 carries a today object and a future array. It then replaces the
 * city's cached rows through WeatherDao. handleLocationResponse fetches a reply for a coordinate
 * URL and turns it into message 0 or 2 for ShareApplication.locationHandler. fetchWeatherList
 * rethrows every error unchanged through sneakyThrow, checked ones included.
 */
package com.ellavel.rmrb.weather;

import android.os.Message;

import com.ellavel.app.ShareApplication;
import com.ellavel.net.HttpFetcher;
import com.utils.FinalVariable;
import com.utils.JniUtils;
import com.utils.MySSLSocketFactory;
import com.utils.cache.PerfHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherApi {

	/**
	 * A missing max_temp, min_temp, weather, weather_code, wind_direction or weather_date throws
	 * JSONException. A missing cur_temp gets fixed placeholder text, and a missing humidity or
	 * wind_level leaves that field untouched.
	 */
	private static WeatherInfo parseWeather(JSONObject jsonobject, int future,
			String cityName) throws JSONException {
		WeatherInfo weatherinfo = new WeatherInfo();
		// future is the day offset: 0 for today, and i + 1 for element i of the future array.
		weatherinfo.future = future;
		if (jsonobject.has("cur_temp"))
			weatherinfo.curTemp = jsonobject.getString("cur_temp");
		else
			weatherinfo.curTemp = "无";
		weatherinfo.city = cityName;
		weatherinfo.maxTemp = jsonobject.getString("max_temp");
		weatherinfo.minTemp = jsonobject.getString("min_temp");
		weatherinfo.weather = jsonobject.getString("weather");
		weatherinfo.weatherCode = jsonobject.getInt("weather_code");
		if (jsonobject.has("humidity"))
			weatherinfo.humidity = jsonobject.getString("humidity");
		if (jsonobject.has("wind_level"))
			weatherinfo.windLevel = jsonobject.getString("wind_level");
		weatherinfo.windDirection = jsonobject.getString("wind_direction");
		// weather_date is converted to yyyyMMdd, the form that WeatherFormatter.formatMonthDay and
		// getWeekday read.
		weatherinfo.date = WeatherFormatter.normalizeDate(jsonobject.getString("weather_date"));
		return weatherinfo;
	}

	public static List fetchWeatherList(String url, String city){
		try {
			// The user, pid, the JNI key and the device model, which is URL-encoded twice.
			url += "&uid="
					+ PerfHelper
							.getStringData("set_user") + "&pid=" + FinalVariable.pid
									+ "&e=" + JniUtils.getkey()
									+ "&mobile="
									+ URLEncoder.encode(URLEncoder
											.encode(android.os.Build.MODEL))
									+ "&platform=a";
			HttpGet httpget = new HttpGet(url);
			HttpResponse httpresponse = MySSLSocketFactory.getNewHttpClient().execute(
					httpget);
			String response = EntityUtils.toString(httpresponse.getEntity(), "utf-8");
			List weatherinfos = new ArrayList();
			JSONObject jsonobject = new JSONObject(response);
			// Any code other than 1 throws an Exception carrying the reply's msg. In that case the
			// cache is not touched.
			if (jsonobject.getInt("code") == 1) {
				weatherinfos.add(parseWeather(
						jsonobject.getJSONObject("today"), 0, city));
				JSONArray futureDays = jsonobject.getJSONArray("future");
				for (int i = 0; i < futureDays.length(); i++)
					weatherinfos.add(parseWeather(
							futureDays.getJSONObject(i), i + 1, city));

				// Every day is parsed before the delete, so a malformed reply leaves the cached
				// rows in place.
				WeatherDao.deleteWeatherByCity(city);
				WeatherDao.saveWeather(weatherinfos);
				return weatherinfos;
			} else {
				throw new Exception(jsonobject.getString("msg"));
			}
		} catch (Throwable thrown) {
			// Checked exceptions such as IOException and JSONException leave this method even
			// though it declares none. Callers must catch Exception or Throwable to handle them.
			throw sneakyThrow(thrown);
		}
	}
	
	public static void handleLocationResponse(String geoCoordinate)
			throws JSONException {
		String response;
		JSONArray jsonarray;
		int len;
		int k;
		// Nothing is fetched or sent when no location handler is registered. A reply code other
		// than "0" or "1" also sends nothing.
		if (ShareApplication.locationHandler != null) {
			Message message = ShareApplication.locationHandler.obtainMessage();
			response = HttpFetcher.fetch(geoCoordinate);
			JSONObject jsonobject = new JSONObject(response);
			// code is compared as text, so a numeric 1 and the string "1" take the same branch.
			String s = jsonobject.get("code").toString();
			if (s.equals("0") && ShareApplication.locationHandler != null) {
				message.what = 0;
				ShareApplication.locationHandler
						.sendMessage(message);
			} else if (s.equals("1") && ShareApplication.locationHandler != null) {
				jsonarray = jsonobject.getJSONArray("list");
				k = 0;
				len = jsonarray.length();
				for (; k < len; k++) {
					JSONObject jsonchildobject = jsonarray.getJSONObject(k);
					// Only the first element with a province object is used. If no element has
					// one, failure message 0 is sent.
					if (jsonchildobject.has("province")) {
						String province = jsonchildobject.getJSONObject(
								"province").getString("name");
						message.what = 2;
						message.obj = province;
						ShareApplication.locationHandler.sendMessage(message);
						return;
					}
				}
				if (ShareApplication.locationHandler != null) {
					message.what = 0;
					ShareApplication.locationHandler.sendMessage(message);
				}
				return;
			}
		}
	}

	// Rethrows any throwable without declaring checked exceptions
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so the throwable is rethrown unchanged. The RuntimeException
		// return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
	
}

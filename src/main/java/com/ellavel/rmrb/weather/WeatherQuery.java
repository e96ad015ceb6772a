/*
 * Adds city, type and days parameters to a forecast URL and passes it to
 * WeatherApi.fetchWeatherList.
 */
package com.ellavel.rmrb.weather;

import java.util.List;

public class WeatherQuery {
	
	public static List fetchWeatherByCity(String url, String city, int day, int length){
		url += "&city="+city+"&type="+day+"&days="+length;
		return WeatherApi.fetchWeatherList(url, city);
	}

}

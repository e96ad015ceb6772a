/*
 * Holds one day's weather for a city: text fields for temperatures, wind and humidity, plus a
 * numeric code that picks the icon.
 */
package com.ellavel.rmrb.weather;

import java.io.Serializable;

/**
 * 天气实体类
 */
public class WeatherInfo implements Serializable {
	
	/**
	 * 天气对应的城市，如"北京"
	 */
	public String city;

	/*
	 * * 第几个未来天，0为当天
	 */
	public int future;

	/**
	 * 日期
	 */
	public String date;

	/**
	 * 当前温度
	 */
	public String curTemp;

	/**
	 * 最高温度
	 */
	public String maxTemp;

	/**
	 * 最低温度
	 */
	public String minTemp;

	/**
	 * 天气状况，如阴，晴
	 */
	public String weather;
	
	/**
	 * 天气的数字标识，根据它来获取对应图片显示
	 */
	public int weatherCode;

	/**
	 * 湿度
	 */
	public String humidity;

	/**
	 * 风力等级
	 */
	public String windLevel;

	/**
	 * 风向
	 */
	public String windDirection;

	public WeatherInfo() {
	}

	/**
	 * Builds a placeholder for day offset future. The text fields become "-", the code becomes 0
	 * and the date becomes null, which FutureWeatherView treats as no date.
	 */
	public WeatherInfo(int future) {
		this.future = future;
		curTemp = "-";
		maxTemp = "-";
		minTemp = "-";
		curTemp = "-";
		weatherCode = 0;
		weather = "-";
		humidity = "-";
		windLevel = "-";
		windDirection = "-";
		date = null;
		city = "-";
	}
}

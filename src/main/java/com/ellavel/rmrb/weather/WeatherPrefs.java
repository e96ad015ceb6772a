/*
 * Stores weather string settings in the private "dnsb" shared preferences, which are opened on the
 * first get or put. The instance field only marks that this setup is done.
 */
package com.ellavel.rmrb.weather;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellavel.app.ShareApplication;

public class WeatherPrefs {

	public static String KEY_CITY = "city";
	public static String KEY_PROVINCE = "province";
	public static String KEY_SECOND = "second";
	
	private WeatherPrefs() {
	}

	private static WeatherPrefs instance;
	private static SharedPreferences prefs;

	public static String getPref(String key) {
		if (instance == null) {
			instance = new WeatherPrefs();
			prefs = ShareApplication.instance.getSharedPreferences("dnsb", Context.MODE_PRIVATE);
		}
		// Missing keys read as an empty string.
		return prefs.getString(key, "");
	}

	public static void putPref(String key, String value) {
		if (instance == null) {
			instance = new WeatherPrefs();
			prefs = ShareApplication.instance.getSharedPreferences("dnsb", Context.MODE_PRIVATE);
		}
		// commit writes synchronously on the calling thread.
		prefs.edit().putString(key, value).commit();
	}
}

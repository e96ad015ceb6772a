/*
 * Stores and reads single typed values in one private preferences file. Each setter writes at once
 * with a synchronous commit, and each getter falls back to false or 0 for a missing key.
 */
package com.utils.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.ellavel.app.ShareApplication;

/**
 * The app's settings, in one preferences file of the application. The helpers open it through
 * ShareApplication.instance, or through the context last given to getPerferences.
 */
public class PerfHelper {
	public static final String phone_w = "phone_w";
	public static final String phone_h = "phone_h";

	/**
	 * The prefs helper uses this only while ShareApplication.instance is null, so in that case
	 * getPerferences must already have been called once, or prefs fails.
	 */
	static Context context;

	public static SharedPreferences getPerferences(Context c) {
		// The application context is kept rather than c itself, so a passed activity is not held
		// after it ends.
		context = c.getApplicationContext();
		return context.getSharedPreferences("perf", Context.MODE_PRIVATE);
	}

	static SharedPreferences prefs() {
		return getPerferences(ShareApplication.instance != null ? ShareApplication.instance : context);
	}

	public static void setInfo(String key, String value) {
		// commit blocks the calling thread until the write has finished, so a getter called right
		// after sees the value.
		prefs().edit().putString(key, value).commit();
	}

	public static void setInfo(String key, boolean value) {
		prefs().edit().putBoolean(key, value).commit();
	}

	public static void setInfo(String key, int value) {
		prefs().edit().putInt(key, value).commit();
	}

	public static void setInfo(String key, long value) {
		prefs().edit().putLong(key, value).commit();
	}

	/** "" when absent */
	public static String getStringData(String key) {
		return prefs().getString(key, "");
	}

	public static boolean getBooleanData(String key) {
		return prefs().getBoolean(key, false);
	}

	public static int getIntData(String key) {
		return prefs().getInt(key, 0);
	}
}

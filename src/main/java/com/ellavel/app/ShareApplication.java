package com.ellavel.app;

import java.util.List;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.Display;

import com.ellavel.rmrb.player.ImageLoader;
import com.ellavel.rmrb.weather.CityDatabase;
import com.utils.cache.ImageFetcher;

/**
 * The application: holds the state that the screens share.
 */
public class ShareApplication extends Application {
	public static ShareApplication instance;
	public static boolean debug = false;
	/** Logs the push connection's steps (tag "pushserver"). */
	public static boolean pushLog = false;
	/** Query suffix with user, key, platform, pid and model, appended to the server's URLs. */
	public static String urlParams = "";
	public static ImageFetcher imageFetcher;
	public static ImageLoader imageLoader;
	public static Display display;
	public static boolean appStarted;
	public static boolean dataCleared;
	public static boolean fromArticle;
	public static boolean downloadStopped;
	/** The list that an opened article or picture set pages through. */
	public static List articleList;
	public static List picItems;
	public static Handler locationHandler;
	public static Handler downloadHandler;
	public static Activity mainActivity;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		CityDatabase.install(this);
		imageLoader = ImageLoader.getInstance(this);
	}

	public String getVersion() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}

/*
 * Finishes HomeActivity startup once UserInitRunnable reports back: code 4 closes the activity
 * with a network-error toast, and any other code runs the full setup. That setup builds the shared
 * urlParams, starts weather, reminders, the image cache, the database marks and usage timing,
 * attaches the home fragment, shows cached hot words and fetches fresh ones on a
 * HotWordsFetchThread, then registers the activity for the accelerometer when one exists. The
 * steps run in a fixed order on the handler's thread, so later ones can use fields set by earlier
 * ones, such as weatherView.
 */
package com.ellavel.rmrb.ui;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RelativeLayout;

import com.ellavel.app.ShareApplication;
import com.ellavel.apptime.AppTimeRecord;
import com.ellavel.apptime.AppTimeStatisticsService;
import com.ellavel.net.HttpFetcher;
import com.ellavel.net.HttpPoster;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.fragment.HomeGalleryFragment_rmrb;
import com.ellavel.rmrb.weather.WeatherTitleView;
import com.utils.FinalVariable;
import com.utils.JniUtils;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.ImageCache;
import com.utils.cache.ImageCache.ImageCacheParams;
import com.utils.cache.ImageFetcher;
import com.utils.cache.PerfHelper;

import java.net.URLEncoder;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

class HomeInitHandler extends Handler {
	final HomeActivity activity;

	HomeInitHandler(HomeActivity activity) {
		super();
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
			if (msg.what == 4) {
				activity.finish();
				Utils.showToast(R.string.network_error);
			} else {
				// urlParams is a static on ShareApplication and is rebuilt each time this branch
				// runs; the device model is URL-encoded because it can contain spaces.
				ShareApplication.urlParams = "&uid=" + PerfHelper.getStringData("set_user") + "&e=" + JniUtils.getkey()
							+ "&platform=a&pid=" + FinalVariable.pid + "&mobile=" + URLEncoder.encode(android.os.Build.MODEL);
				activity.weatherView = new WeatherTitleView(activity.context);
				activity.weatherView.loadCurrentWeather();
				
				// The notification time is stored before setReminderAlarm runs.
				PerfHelper.setInfo("set_notification_time", HttpPoster.getNotificationTime());
				HttpPoster.setReminderAlarm(activity, true);
				
				//Image loading cache configuration
				if (ShareApplication.imageFetcher == null) {
					ImageCacheParams cacheParams = new ImageCacheParams("images");
					activity.mImageThumbSize = activity.getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
					activity.mImageWorker = new ImageFetcher(activity.context, activity.mImageThumbSize);
					activity.mImageWorker.setImageCache(ImageCache.findOrCreateCache(activity,cacheParams));
					// The fetcher is kept in ShareApplication, so later starts skip this block,
					// and in that case activity.mImageWorker is not set here.
					ShareApplication.imageFetcher = activity.mImageWorker;
				}
				//Fill the weibo table when it is empty, then update the app mark
				activity.db = DBHelper.getDBHelper();
				if (activity.db.select_weibomar() == null) {
					activity.db.insertWeibo();
				}
				// If updating the app mark fails, the exception is logged and startup continues.
				try {
					activity.db.up_app_mark();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
					
				// The initialization time statistics program
				activity.start_time = new Date();
				// The record is stamped with the same start_time kept on the activity, before the
				// statistics service is started.
				activity.time = new AppTimeRecord(activity.start_time, "app", "0", "0");
				activity.context.startService(new Intent(activity.context, AppTimeStatisticsService.class));
				HttpPoster.upload(activity.context);
				Intent isit = activity.getIntent();
				boolean ispush = isit.getBooleanExtra("AlarmReceiver", false);
				if (ispush) {//Use this constant to distinguish the activity's start from the way it came in
					HttpFetcher.handleAlarmStart();
				}
					
		// Reuses the fragment tagged "homeactivity" if one exists, already added. Otherwise it creates
		// and adds the class named in R.string.home_fragment, which must be a HomeGalleryFragment_rmrb.
		Fragment fragment;
		FragmentManager fm = activity.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		fragment = fm.findFragmentByTag("homeactivity");
		HomeGalleryFragment_rmrb f = (HomeGalleryFragment_rmrb) fragment;

		if (fragment == null) {
			try {
				Class<?> c = Class.forName(activity.getResources().getString(R.string.home_fragment));
				f = (HomeGalleryFragment_rmrb) c.newInstance();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		activity.hotWordsContainer = (RelativeLayout) activity.findViewById(R.id.hotwords_content);
		f.setCallback(activity);
		// The callback is set on both a reused and a new fragment, but only the new one is added,
		// under the tag that findFragmentByTag looks up on the next run.
		if (fragment == null)
			ft.add(R.id.home_content, f, "homeactivity");
		ft.commit();
		
		//Hot search
		if (!PerfHelper.getStringData("hot_words")
				.equals("")) {
			JSONArray hotWordArray = null;
			try {
				hotWordArray = new JSONArray(
						PerfHelper.getStringData("hot_words"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Cached words are copied by index into the existing hotWords array; words past its
			// length are not shown.
			int length = hotWordArray.length();
			for (int i = 0; i < length && i < activity.hotWords.length; i++) {
				try {
					activity.hotWords[i] = hotWordArray.getString(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			// The cached words are shown at once, before the network fetch below returns.
			activity.hot_words_setting();

			}
				
				// The fetch runs on its own thread and reports failures to hotWordsHandler as code
				// 4; up_hotwords runs here without waiting for it.
				new HotWordsFetchThread(this).start();
				activity.up_hotwords();

			

				activity.weatherView.refreshWeather();
				//Initialize the gravity sensor
				activity.manager = (SensorManager) activity.context.getSystemService(Context.SENSOR_SERVICE);
				activity.sensors = activity.manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
				// Only the first accelerometer in the list is used. With none, no listener is
				// registered and mRegisteredSensor keeps its earlier value.
				if (activity.sensors.size() > 0) {
					activity.sensor = (Sensor) activity.sensors.get(0);
					activity.mRegisteredSensor = activity.manager.registerListener(activity, activity.sensor,
							SensorManager.SENSOR_DELAY_GAME);
				}
		}
	}
};

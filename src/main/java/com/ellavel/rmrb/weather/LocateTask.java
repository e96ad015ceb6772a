/*
 * Finds the device position and hands the coordinates to WeatherApi.handleLocationResponse, which
 * reports the result to ShareApplication.locationHandler. The cell-tower lookup in CellLocator is
 * tried first. Without a result, the code uses the last known fix from the best enabled provider,
 * then from the network provider. If neither has a fix, network updates are requested on the main
 * thread through LocationUpdateTask and this run ends.
 */
package com.ellavel.rmrb.weather;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Message;

import com.ellavel.app.ShareApplication;
import com.utils.Utils;

class LocateTask implements Runnable {

	final ChangeCityActivity activity;

	LocateTask(ChangeCityActivity changecityactivity) {
		activity = changecityactivity;
	}

	public void run() {
		Location location;
		Message message;
		location = CellLocator.locateByCellTower();
		// The message is obtained before any lookup so each failure branch below can send it with
		// what 0.
		message = ShareApplication.locationHandler
				.obtainMessage();
		if (location == null) {
			// The manager is stored on the activity because LocationUpdateTask later uses it to
			// register the activity's listener.
			activity.locationManager = (LocationManager) ShareApplication.instance
					.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			criteria.setPowerRequirement(Criteria.POWER_LOW);
			// If no enabled provider matches, getBestProvider gives null, getLastKnownLocation
			// throws, and the catch falls through to the network provider.
			try {
				location = activity.locationManager
						.getLastKnownLocation(activity.locationManager
								.getBestProvider(criteria, true));
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			if (location == null)
				try {
					location = activity.locationManager
							.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				} catch (Exception exception1) {
					message.what = 0;
					ShareApplication.locationHandler.sendMessage(message);
					exception1.printStackTrace();
					return;
				}
			// requestLocationUpdates is given no Looper here, so it is posted to the main handler.
			// The resulting fix arrives through activity.locationListener, not through this task.
			if (location == null) {
				try {
					Utils.mainHandler.post(new LocationUpdateTask(this));
				} catch (Exception exception4) {
					message.what = 0;
					ShareApplication.locationHandler.sendMessage(message);
					exception4.printStackTrace();
				}
				return;
			}
			try {
				// The query is activity.url followed by longitude and then latitude, for example
				// "116.4,39.9".
				WeatherApi
						.handleLocationResponse(activity.url + location.getLongitude() + ","
								+ location.getLatitude());
			} catch (Exception exception2) {
				exception2.printStackTrace();
				message.what = 0;
				if (ShareApplication.locationHandler != null)
					ShareApplication.locationHandler.sendMessage(message);
			}
		} else {
			try {
				WeatherApi
						.handleLocationResponse(activity.url + location.getLongitude() + ","
								+ location.getLatitude());
			} catch (Exception exception3) {
				exception3.printStackTrace();
				message.what = 0;
				if (ShareApplication.locationHandler != null)
					ShareApplication.locationHandler.sendMessage(message);
			}
		}
	}
}

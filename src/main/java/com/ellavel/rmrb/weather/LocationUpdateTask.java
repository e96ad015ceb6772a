/*
 * Posted to the main handler by LocateTask. It registers activity.locationListener for
 * network-provider updates with a 20 ms minimum interval and a 20 m minimum distance.
 */
package com.ellavel.rmrb.weather;

import android.location.LocationManager;

class LocationUpdateTask implements Runnable {

	 final LocateTask task;

	 LocationUpdateTask(LocateTask locatetask) {
		task = locatetask;
	}

	public void run() {
		task.activity.locationManager
				.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 20L,
						20F, task.activity.locationListener);
	}
}

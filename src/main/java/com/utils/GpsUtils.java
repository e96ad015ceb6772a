package com.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.ellavel.app.ShareApplication;

/**
 * The device's last known position.
 */
public class GpsUtils {
	/** the last known position from GPS or, failing that, the network; null when none */
	public static Location getLocation() {
		try {
			LocationManager lm = (LocationManager) ShareApplication.instance
					.getSystemService(Context.LOCATION_SERVICE);
			Location l = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (l == null)
				l = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			return l;
		} catch (Exception e) {
			// no permission or no provider
			e.printStackTrace();
			return null;
		}
	}
}

package com.ellavel.rmrb.weather;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.ellavel.app.ShareApplication;

class LocationUpdater implements LocationListener
{
	final ChangeCityActivity activity;
	
	LocationUpdater(ChangeCityActivity changeCityActivity)
	{
		activity = changeCityActivity;
	}

	@Override
	public void onLocationChanged(Location location)
	{
		
		try
		{
			// The URL ends with longitude, then latitude, joined by a comma.
			String region = activity.url + location.getLongitude() + "," + location.getLatitude();
			
			// Updates stop at the first fix, before its request, so a failed request ends them too;
			// what 0 then goes to the locate handler if one exists, and its retry locates again.
			activity.locationManager.removeUpdates(activity.locationListener);
			
			WeatherApi.handleLocationResponse(region);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			if(ShareApplication.locationHandler != null ){				
				ShareApplication.locationHandler.sendEmptyMessage(0);
			}
			
		}
		
	}

	@Override
	public void onProviderDisabled(String provider)
	{
		
	}

	@Override
	public void onProviderEnabled(String provider)
	{
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{
		
	}
	
}

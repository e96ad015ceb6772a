package com.ellavel.apptime;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the usage-statistics upload service, which is not rebuilt: it runs and sends nothing.
 */
public class AppTimeStatisticsService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

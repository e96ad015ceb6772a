/*
 * Background service that, when created, registers a repeating alarm firing a broadcast to
 * PushReceiver about every fifteen minutes, with the first one due at once. It then lets
 * NioPushServer schedule its own alarm, and it offers no binding.
 */
package com.ellavel.rmrb.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.ellavel.push.service.NioPushServer;

import java.util.Calendar;

public class PushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// 定时
		scheduleAlarm();
		super.onCreate();
	}

	public void scheduleAlarm() {
		Intent intent = new Intent();
		intent.setClass(this, PushReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		// 设置发送时间
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 1);
		// A wakeup alarm on the elapsed-realtime clock counts time spent asleep and can wake the
		// device; the first trigger is set to now.
		long firstTime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,
				AlarmManager.INTERVAL_FIFTEEN_MINUTES, sender);
		NioPushServer.scheduleAlarm(this);
	}

	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}
}

/*
 * Service whose work is done on creation: it registers a wakeup alarm that broadcasts to
 * PushReceiver every fifteen minutes, starting at once. It offers no binding.
 */
package com.ellavel.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import java.util.Calendar;

public class PushService extends Service {

	public void scheduleAlarm() {
		// AlarmManager/PendingIntent 定时触发推送消息

		Intent intent = new Intent();
		intent.setClass(this, PushReceiver.class);
		// The PendingIntent uses request code 0 and the same intent each time, so a repeated
		// onCreate replaces the earlier alarm rather than adding a second one.
		PendingIntent sender = PendingIntent.getBroadcast(
				this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		calendar.add(Calendar.SECOND, 1);
		// firstTime comes from the elapsed-realtime clock, which matches ELAPSED_REALTIME_WAKEUP,
		// so the first broadcast fires immediately.
		long firstTime = SystemClock.elapsedRealtime();
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);

		// 15分钟一次
		long alarmInterval = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
		am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstTime,
				alarmInterval, sender);

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {

		scheduleAlarm();
		super.onCreate();

	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

}

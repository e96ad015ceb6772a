/*
 * Handles three kinds of broadcast. The custom alarm action posts a notification with sound that
 * clears itself when tapped and opens the activity named by the notification_activity string. It
 * does so only while push is enabled and the device is registered. After a boot or a clock change,
 * the reminder alarm is set again through HttpPoster, with false when the device is registered and
 * true when it is not.
 */
package com.ellavel.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ellavel.rmrb.R;
import com.ellavel.app.ShareApplication;
import com.ellavel.net.HttpPoster;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if (ShareApplication.debug) {
			Log.i("xl", "AlarmReceiver>>>>>>>>>" + action);
		}

		if ("com.ellavel.alarm.action".equals(action)) {

			if (!HttpPoster.isPushDisabled() && HttpPoster.isRegistered()) {

				// 显示notification
				NotificationManager notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				// 定义Notification的各种属性
				Notification notification = new Notification();

				// 定制状态栏通知的图标，并伴有滚动文字提示。
				notification.icon = R.drawable.ic_push;
				notification.tickerText = context.getResources().getString(
						R.string.app_name);

				notification.defaults = Notification.DEFAULT_SOUND;
				notification.flags = Notification.FLAG_AUTO_CANCEL;

				Class activityClass = null;
				try {

					// The target activity comes from a class name held in a string resource. The
					// intent also carries the boolean extra AlarmReceiver set to true.
					activityClass = Class.forName(context.getResources().getString(
							R.string.notification_activity));

				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				Intent notificationIntent = new Intent(context, activityClass);
				notificationIntent.putExtra("AlarmReceiver", true);
				PendingIntent contentIntent = PendingIntent.getActivity(context,
						0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

				// recoverBuilder takes over the icon, ticker text, defaults and flags set above
				// into a builder, which then adds the title, the text and the tap intent.
				notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(context.getResources()
						.getString(R.string.notification_title)).setContentText(
						context.getResources().getString(
								R.string.notification_des)).setContentIntent(contentIntent).build();

				// The app_name resource id also serves as the notification id, so each new alarm
				// notification replaces the previous one instead of stacking.
				notificationManager.notify(R.string.app_name, notification);

			}
		} else if (action.equals("android.intent.action.BOOT_COMPLETED")) {

			if (HttpPoster.isRegistered()) {
				HttpPoster.setReminderAlarm(context, false);
			} else {
				HttpPoster.setReminderAlarm(context, true);
			}

		} else if (action.equals("android.intent.action.TIME_SET")) {

			if (HttpPoster.isRegistered()) {
				HttpPoster.setReminderAlarm(context, false);
			} else {
				HttpPoster.setReminderAlarm(context, true);
			}

		}
	}

}

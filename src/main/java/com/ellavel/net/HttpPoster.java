/*
 * Protocol of the calls made here (for the replacement server):
 *
 * Registration of this device, when pref set_user is empty (register(pid, activity)):
 *   POST http://cms.news.example/api_v2.php?action=register
 *   form (UTF-8, x-www-form-urlencoded): pid, platform=a, mobile=<Build.MODEL>, e=<JniUtils.getkey()>
 *   reply: {"code":1,"uid":"<id>"}; any other code, or no uid, is a failure.
 *   The uid is stored in pref set_user and sent as "uid" in later requests.
 *
 * Start-up report, on each start of the home screen (upload):
 *   GET http://cms.news.example/api_v2.php?action=startup&uid=<set_user>&e=<key>&platform=a&pid=<pid>
 *       &mobile=<model>&version=<versionName>[&from=alarm]
 *   from=alarm: the app was opened from the daily reminder since the last report.
 *   reply: {"code":1}; only that an answer came is used.
 */
package com.ellavel.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ellavel.push.AlarmReceiver;
import com.utils.FinalVariable;
import com.utils.JniUtils;
import com.utils.cache.PerfHelper;

/**
 * Sends to the server: form posts, the device registration, the start-up report; and sets the
 * daily reminder alarm.
 */
public class HttpPoster {

	public static final String REGISTER_URL = "http://cms.news.example/api_v2.php?action=register";
	public static final String STARTUP_URL = "http://cms.news.example/api_v2.php?action=startup";
	/** Reminder time used until pref set_notification_time holds one. */
	public static final String DEFAULT_NOTIFICATION_TIME = "08:00";

	/**
	 * POSTs params as a UTF-8 form to url and returns the body.
	 */
	public static String post(String url, List<BasicNameValuePair> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (BasicNameValuePair p : params) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		HttpURLConnection conn = HttpFetcher.open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return HttpFetcher.read(conn);
	}

	/**
	 * Registers this device with the server and stores the uid it gives in pref set_user.
	 * Runs on the calling thread; throws when the request or the reply fails.
	 */
	public static void register(String pid, Activity activity) throws Exception {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("pid", pid));
		params.add(new BasicNameValuePair("platform", "a"));
		params.add(new BasicNameValuePair("mobile", Build.MODEL));
		params.add(new BasicNameValuePair("e", JniUtils.getkey()));
		JSONObject reply = new JSONObject(post(REGISTER_URL, params));
		String uid = reply.optString("uid");
		if (!"1".equals(reply.optString("code")) || "".equals(uid)) {
			throw new Exception("registration refused: " + reply);
		}
		PerfHelper.setInfo("set_user", uid);
	}

	/**
	 * Sends the start-up report in the background (see the protocol note above).
	 */
	public static void upload(Context context) {
		String version = "";
		try {
			version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = STARTUP_URL + "&uid=" + PerfHelper.getStringData("set_user") + "&e=" + JniUtils.getkey()
				+ "&platform=a&pid=" + FinalVariable.pid + "&mobile=" + URLEncoder.encode(Build.MODEL)
				+ "&version=" + URLEncoder.encode(String.valueOf(version));
		new ReportThread(url).start();
	}

	/** Sends one start-up report; the from_alarm mark is cleared once the server has it. */
	static class ReportThread extends Thread {
		final String url;

		ReportThread(String url) {
			this.url = url;
		}

		public void run() {
			boolean fromAlarm = PerfHelper.getBooleanData("from_alarm");
			if (HttpFetcher.fetch(fromAlarm ? url + "&from=alarm" : url) != null && fromAlarm) {
				PerfHelper.setInfo("from_alarm", false);
			}
		}
	}

	/** The daily reminder time, "HH:mm": pref set_notification_time, else the default. */
	public static String getNotificationTime() {
		String time = PerfHelper.getStringData("set_notification_time");
		return time.matches("\\d{1,2}:\\d{2}") ? time : DEFAULT_NOTIFICATION_TIME;
	}

	/** The user has switched push off in the settings (pref push_switcher). */
	public static boolean isPushDisabled() {
		return !PerfHelper.getBooleanData("push_switcher");
	}

	/** This device has a uid from the server (pref set_user). */
	public static boolean isRegistered() {
		return !"".equals(PerfHelper.getStringData("set_user"));
	}

	/**
	 * Sets the daily reminder alarm (action com.ellavel.alarm.action, handled by AlarmReceiver)
	 * at getNotificationTime(). With reset an alarm already set is replaced; without it a set
	 * alarm is kept (none is left after a reboot, so it is set again).
	 */
	public static void setReminderAlarm(Context context, boolean reset) {
		Intent intent = new Intent("com.ellavel.alarm.action");
		intent.setClass(context, AlarmReceiver.class);
		if (!reset && PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE) != null) {
			return;
		}
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		String[] hm = getNotificationTime().split(":");
		Calendar at = Calendar.getInstance();
		at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
		at.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
		at.set(Calendar.SECOND, 0);
		at.set(Calendar.MILLISECOND, 0);
		if (at.getTimeInMillis() <= System.currentTimeMillis()) {
			at.add(Calendar.DAY_OF_MONTH, 1);
		}
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, sender);
	}
}

/*
 * Turns broadcasts into push notifications and keeps the push service running. onReceive routes by
 * action. A push broadcast is parsed from JSON into a pushinfo and passed to handlePush, but only
 * if the push_switcher preference is on and its pid matches FinalVariable.pid. A connectivity
 * change with Wi-Fi or mobile connected starts NioPushServer, and so does an intent with no
 * action. Any other action schedules the repeating alarm. handlePush stores the push, picks a
 * target activity and calls showNotification, which posts through the static notificationManager
 * that handlePush creates on first use.
 */
package com.ellavel.push.service;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.ellavel.entity.Listitem;
import com.ellavel.push.pushinfo;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.ui.JRKDListActivity;
import com.utils.FinalVariable;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

/**
 * 推送接收
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class NioPushReceiver extends BroadcastReceiver {
	/**
	 * Created on first use by handlePush; showNotification relies on it having been set before it
	 * is called.
	 */
	public static NotificationManager notificationManager = null;
	/**
	 * Set at the start of each onReceive call so that handlePush can build intents and read
	 * resources.
	 */
	Context context;
	static String SMSID_KEY = "SMSID";
	static int pushCount = 0;

	@SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void showNotification(String tickerText, int id, int icon, String contentTitle, String contentText, Intent intent, Context context, boolean playSound) {
		// The request code is id + 1001, so each notification id gets its own PendingIntent; for
		// example, id 1500 gives request code 2501.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id + 1001, intent, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = null;
        if (Build.VERSION.SDK_INT >= 16) {
            Notification.Builder builder =  new Notification.Builder(context)
            .setAutoCancel(true).setContentTitle(contentTitle).setContentText(contentText).setSmallIcon(icon);
            
            // BigTextStyle lets the full contentText show when the notification is expanded,
            // instead of a single truncated line.
            Notification.BigTextStyle style =new Notification.BigTextStyle(builder).bigText(contentText);
            notification = style.build();
        }else{
        	// Below SDK 16 the legacy constructor is used, and the ticker is then replaced with
        	// contentText.
        	notification = new Notification(R.drawable.ic_push, tickerText, System.currentTimeMillis());
	        notification.icon = icon;
	        notification.tickerText = contentText;

        }
        
        // Both branches pass through recoverBuilder, so the title, text and content intent are
        // applied in one place.
        notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent).build();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        // The sound URI points at the raw push_beep resource of this package.
        notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/raw/push_beep");
        System.out.println(""+id+"===");
        notificationManager.notify(id, notification);
	}

	/**
	 * The push is stored first; if the insert throws, nothing is shown. A blank info is stored but
	 * not shown.
	 */
	public void handlePush(pushinfo push,String type) {
		try {
			DBHelper.getDBHelper().insertObject(push,"push");
		} catch (Exception e) {
			return;
		}
		if (push.info == null || "".equals(push.info.trim())) {
			return;
		}
		Intent intent = null;
		Listitem item = new Listitem();
		item.nid = push.nid;
		item.title = push.info;
		item.getMark();
		// A missing, empty or "0" nid means there is no article to open. A "0" nid with type
		// "special" opens JRKDListActivity and replaces nid with today's date in yyyy-MM-dd form.
		// Every other such case opens the class named by the push_main string resource, loaded by
		// reflection.
		if (item.nid == null || "".equals(item.nid) || "0".equals(item.nid)) {
			try {
				if("0".equals(item.nid)&&"special".equals(type)){
					intent = new Intent(context, JRKDListActivity.class);
					item.nid = new SimpleDateFormat("yyyy-MM-dd")
							.format(new Date());
					intent.putExtra("item", item);
				}else{
					Class<?> c = Class.forName(context.getResources().getString(R.string.push_main));
					intent = new Intent(context, c);
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			// Any other nid opens the class named by the push_article resource and passes the item
			// along.
			Class<?> c = null;
			try {
				c = Class.forName(context.getResources()
						.getString(R.string.push_article));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			intent = new Intent(context, c);
			intent.putExtra("item", item);
			intent.putExtra("", item.nid);
		}

		// NEW_TASK is needed because the activity is started from outside an activity context.
		// CLEAR_TOP clears activities above an existing instance of the target.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		if (notificationManager == null) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// The id is random in 1000..1999 so that several pushes can stand side by side; a repeated
		// id replaces the earlier notification.
		showNotification("AbsMainActivity", new Random().nextInt(1000) + 1000, R.drawable.ic_push,
						context.getResources().getString(R.string.app_name) + "",
						push.info, intent, context, false);// 推送通知栏显示
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		// An intent without an action starts the service. The alarm from scheduleAlarm sends
		// exactly such an intent, so every alarm firing lands here.
		if (intent == null||intent.getAction() == null) {
			Intent service = new Intent(context, NioPushServer.class);
			service.setAction("com.ellavel.push.server");
			context.startService(service);
			return;
		}
		String action = intent.getAction();
		if ("com.ellavel.push.action_recevie".equals(action)) {
			// Pushes are dropped when the push_switcher preference is off.
			if ( PerfHelper.getBooleanData("push_switcher")) {
				try {
					// A JSON or decoding error is printed and the push is dropped.
					JSONObject object = new JSONObject(
							intent.getStringExtra("push"));
					if(FinalVariable.pid.equals(object.getString("pid"))){//判断是否是本APP的推送
						pushinfo push = new pushinfo();
						// The msg field arrives URL-encoded as UTF-8 and is decoded here.
						push.info = URLDecoder.decode(object.getString("msg"),"utf-8");
						push.nid = object.getString("");
						push.pushdate = object.getString("pushdate");
						// type is optional and defaults to empty, which handlePush treats as not
						// special.
						String type = object.has("type")?object.getString("type"):"";
						handlePush(push,type);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State wifiState = wifiInfo == null ? null : wifiInfo.getState();
			NetworkInfo.State mobileState = mobileInfo == null ? null : mobileInfo.getState();
			// The service starts only when Wi-Fi or mobile reports CONNECTED; a null network or
			// state counts as not connected.
			if ((wifiState != null && NetworkInfo.State.CONNECTED == wifiState) || (mobileState != null && NetworkInfo.State.CONNECTED == mobileState)) {
				Intent service = new Intent(context, NioPushServer.class);
				service.setAction("com.ellavel.push.server");
				context.startService(service);
			}
		} else {
			// Any other action re-arms the repeating alarm set by scheduleAlarm.
			NioPushServer.scheduleAlarm(context);
		}
	}
}

/*
 * Broadcast receiver that drives the push flow. On boot it starts PushService. On a connectivity
 * change, or any other broadcast such as the service's repeating alarm, it starts a
 * PushFetchThread when the network is up and the "push_switcher" preference is on. That thread
 * calls parseResponse and then postPushes, which queues a PushNotifyTask on this receiver's
 * handler. The task reads context and pushType and calls the static notification helpers.
 * onReceive resets context and pushType each time, so they reflect the latest broadcast.
 */
package com.ellavel.rmrb.push;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.ellavel.app.ShareApplication;
import com.ellavel.push.pushinfo;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
@TargetApi(11)
public class PushReceiver extends BroadcastReceiver {
	public Context context;
	public static NotificationManager notificationManager = null;
	public String pushType;
	Handler handler = new Handler();

	/**
	 * Code 0 throws with the server's msg, and code 2 returns null to mean nothing new. Any other
	 * code, or no code, reads the "items" array. Each item maps aid to nid, msg to info and id to
	 * pushdate. pushType keeps the type of the last item that has one.
	 */
	List parseResponse(String data) throws Exception {
		JSONObject object = new JSONObject(data);
		if (object.has("code")) {
			int code = object.getInt("code");
			if (code == 0) {
				String msg = object.getString("msg");
				if (ShareApplication.debug)
					System.out.println(msg);
				throw new Exception(msg);
			} else if (code == 2) {
				return null;
			}
		}
		List pushlist = new ArrayList();
		JSONArray jsonPushs = object.getJSONArray("items");
		for (int i = 0; i < jsonPushs.length(); i++) {
			JSONObject item = jsonPushs.getJSONObject(i);
			pushinfo push = new pushinfo();
			push.nid = item.getString("aid");
			push.info = item.getString("msg");
			push.pushdate = item.getString("id");
			if (item.has("type")) {
				pushType = item.getString("type");
			}
			pushlist.add(push);
		}
		return pushlist;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@SuppressLint("NewApi")
	public static void showNotification(String tag, int id, int iconId,
			String title, String message, PendingIntent pendingIntent,
			Context cxt, boolean hasIntent) {
		Notification notification = new Notification();
		// From Jelly Bean on, a big-text style shows the full message when expanded; older
		// versions set only the icon and the ticker.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			notification = new Notification.BigTextStyle(
					new Notification.Builder(cxt).setAutoCancel(true)
							.setContentTitle(title).setContentText(message)
							.setSmallIcon(iconId)).bigText(message).build();
		} else {
			notification.icon = iconId;
			notification.tickerText = message;
		}
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// 设置为默认的声音
		notification.audioStreamType = Notification.STREAM_DEFAULT;
		// 添加声音效果
		notification.sound = Uri.parse("android.resource://"
				+ cxt.getPackageName() + "/raw/push_beep");
		// recoverBuilder rebuilds a builder from the partly filled notification, so the title,
		// text and click intent are set on top of the fields chosen above.
		notification = Notification.Builder.recoverBuilder(cxt, notification).setContentTitle(title).setContentText(message).setContentIntent(pendingIntent).build();
		// notificationManager must already be set; PushNotifyTask fills it in before calling.
		notificationManager.notify(10001111, notification);
	}

	public static void showIntentNotification(String tag, int id, int iconId,
			String title, String message, Intent intent, Context cxt,
			boolean hasIntent) {
		PendingIntent pendingIntent = PendingIntent.getActivity(cxt, 10001211,
				intent, Intent.FLAG_ACTIVITY_NEW_TASK | PendingIntent.FLAG_IMMUTABLE);
		showNotification(tag, id, iconId, title, message, pendingIntent, cxt,
				hasIntent);
	}

	public void postPushes(List pushes) {
		handler.post(new PushNotifyTask(this, pushes));
	}

	@Override
	public void onReceive(Context cxt, Intent intent) {
		context = cxt;
		pushType = "";
		DBHelper.getDBHelper();
		PerfHelper.getPerferences(context);
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
			Intent service = new Intent();
			service.setClass(context, PushService.class);
			context.startService(service);
		} else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent
				.getAction())) {
			if (Utils.isNetworkAvailable(cxt)) {
				if (PerfHelper.getBooleanData("push_switcher")) {// 推送开关打开的链接新闻
					new PushFetchThread(this).start();
				}
			}
		} else {
			if (Utils.isNetworkAvailable(cxt)) {
				if (PerfHelper.getBooleanData("push_switcher")) {// 推送开关打开的链接新闻
					new PushFetchThread(this).start();
				}
			}
		}
	}

}

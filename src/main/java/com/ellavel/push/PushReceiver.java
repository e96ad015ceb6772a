/*
 * Entry point for push delivery. Every broadcast first sets up DBHelper and the preferences. A
 * boot broadcast starts PushService. A connectivity change or any other broadcast, such as the
 * service's repeating alarm, starts a PushFetchThread when the network is up and push_switcher is
 * on. That thread parses the server reply with parseResponse and calls dispatchItems.
 * dispatchItems posts a PushNotifyTask to this receiver's handler, and the task builds the
 * notification with the static helpers here.
 */
package com.ellavel.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ellavel.app.ShareApplication;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {

	Handler handler = new Handler();
	public Context context;

	/**
	 * Reads the JSON reply. Code 0 throws with the reply's msg, and code 2 returns null.
	 * Otherwise, including when there is no code, each entry of items becomes a pushinfo with aid
	 * as nid, msg as info and id as pushdate. A missing key raises a JSONException.
	 */
	List<pushinfo> parseResponse(String res) throws Exception {
		JSONObject json;
		try {
			json = new JSONObject(res);
			if (json.has("code")) {
				int code = json.getInt("code");
				if (code == 0) {
					String msg = json.getString("msg");
					if (ShareApplication.debug) {
						System.out.println(msg);
					}
					throw new Exception(msg);
				} else if (code == 2) {
					return null;
				}
			}
			List<pushinfo> pushitems = new ArrayList<pushinfo>();

			JSONArray jsonitems = json.getJSONArray("items");

			for (int i = 0; i < jsonitems.length(); i++) {
				pushinfo item = new pushinfo();
				JSONObject aJson = jsonitems.getJSONObject(i);
				item.nid = aJson.getString("aid");
				item.info = aJson.getString("msg");
				item.pushdate = aJson.getString("id");

				pushitems.add(item);

			}
			return pushitems;

		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Notifies with the fixed id 10001111, so each new push replaces the one before it.
	 * notificationManager must already be set, as PushNotifyTask makes sure before calling.
	 */
	public static void showNotification(String tag, int notifyId, int iconId,
			String title, String text, PendingIntent intent, Context c,
			boolean ongoing) {
		Notification notification = new Notification();
		notification.icon = iconId;
		notification.tickerText = text;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification = Notification.Builder.recoverBuilder(c, notification).setContentTitle(title).setContentText(text).setContentIntent(intent).build();
		notificationManager.notify(10001111, notification);
	}

	public static NotificationManager notificationManager = null;

	public static void showActivityNotification(String tag, int notifyId,
			int iconId, String title, String text, Intent intent, Context c,
			boolean ongoing) {
		// Request code 0 together with FLAG_UPDATE_CURRENT means a later push overwrites the
		// extras of the existing PendingIntent rather than keeping the first one's.
		PendingIntent pending = PendingIntent.getActivity(c, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		showNotification(tag, notifyId, iconId, title, text, pending, c,
				ongoing);
	}

	public void dispatchItems(final List<pushinfo> items) {
		handler.post(new PushNotifyTask(this, items));
	}

	@Override
	public void onReceive(Context c, Intent intent) {
		context = c;

		DBHelper.getDBHelper();
		PerfHelper.getPerferences(context);
		if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {
			// 开机时启动推送服务
			Intent push_intent = new Intent();
			push_intent.setClass(c, PushService.class);
			c.startService(push_intent);
		} else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent
				.getAction())) {
			if (Utils.isNetworkAvailable(c)
					&& PerfHelper.getBooleanData("push_switcher")) {
				new PushFetchThread(this).start();
			}
		} else {
			if (Utils.isNetworkAvailable(c)
					&& PerfHelper.getBooleanData("push_switcher")) {
				new PushFetchThread(this).start();
			}
		}

	}
}

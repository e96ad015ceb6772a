/*
 * Runs on the receiver's handler and turns the newest pushed item into a notification. The last
 * element of the list is stored in the push table; if storing fails or its text is blank, nothing
 * is shown. A nid that is null, empty or "0" opens the main screen, using the push_main class name
 * when no main activity exists. Any other nid opens the push_article activity, with the item and a
 * one-element list as extras.
 */
package com.ellavel.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.ellavel.rmrb.R;
import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Listitem;
import com.utils.cache.DBHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class PushNotifyTask implements Runnable {

	private final List items;
	final PushReceiver receiver;

	PushNotifyTask(PushReceiver receiver, List list) {
		this.receiver = receiver;
		items = list;

	}

	public void run() {
		if (items == null || items.size() == 0) {
			return;
		}

		// Only the last item of a batch is stored and notified; earlier items in the same batch
		// are neither saved nor shown.
		pushinfo latest = (pushinfo) items.get(items.size() - 1);
		try {
			DBHelper.getDBHelper().insertObject(latest, "push");
		} catch (Exception e) {
			return;
		}

		if (latest.info == null || "".equals(latest.info.trim())) {
			return;
		}

		Listitem item = new Listitem();
		item.nid = latest.nid;
		item.title = latest.info;
		item.getMark();
		Intent intent = null;
		if (item.nid == null || "".equals(item.nid) || "0".equals(item.nid)) {

			Class mainClass = null;

			if (ShareApplication.mainActivity == null) {
				try {
					mainClass = Class.forName(receiver.context.getResources()
							.getString(R.string.push_main));
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				intent = new Intent();
				intent.setClass(receiver.context, mainClass);
			} else {
				intent = new Intent();
			}

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {

			Class articleClass = null;
			try {
				articleClass = Class.forName(receiver.context.getResources()
						.getString(R.string.push_article));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			intent = new Intent(receiver.context, articleClass);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			List list = new ArrayList<Listitem>();
			list.add(item);
			intent.putExtra("item", item);
			intent.putExtra("items", (Serializable) list);

		}

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The shared manager is created here on first use, because showNotification reads the
		// static field directly.
		if (PushReceiver.notificationManager == null) {
			PushReceiver.notificationManager = (NotificationManager) receiver.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		PushReceiver.showActivityNotification("AbsMainActivity", 10001111,
				R.drawable.ic_push, receiver.context.getResources()
						.getString(R.string.app_name), latest.info, intent,
				receiver.context, false);

	}
}

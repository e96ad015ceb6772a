/*
 * Runnable queued on the receiver's handler that turns the newest fetched push into one system
 * notification. It drops empty lists and blank messages, saves the push to the database and stops
 * if that fails, then picks the target screen. A real article id opens a class named in a string
 * resource. A "special" push with id "0" opens the dated list screen. Any other push opens a main
 * class named in another resource. PushReceiver wraps the chosen intent in a notification with a
 * fixed tag and id.
 */
package com.ellavel.rmrb.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Listitem;
import com.ellavel.push.pushinfo;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.ui.JRKDListActivity;
import com.utils.cache.DBHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class PushNotifyTask implements Runnable {
	final PushReceiver receiver;

	private final List pushes;

	PushNotifyTask(PushReceiver receiver, List pushes) {
		this.receiver = receiver;
		this.pushes = pushes;
	}

	@Override
	public void run() {
		if (pushes == null || pushes.size() == 0) {
			return;
		}
		Intent intent = null;
		// Only the last list entry is shown; earlier pushes from the same fetch get no
		// notification.
		pushinfo push = (pushinfo) pushes.get(pushes.size() - 1);
		if (push.info == null || "".equals(push.info.trim())) {
			return;
		}
		try {
			DBHelper dbhelper = DBHelper.getDBHelper();
			dbhelper.insertObject(push, "push");
		} catch (Exception ne) {
			return;
		}
		Listitem item = new Listitem();
		item.nid = push.nid;
		item.title = push.info;
		item.getMark();
		Class clazz = null;
		if (item.nid != null && !"".equals(item.nid) && !"0".equals(item.nid)) {
			try {
				clazz = Class.forName(receiver.context.getResources()
						.getString(R.string.push_article));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			intent = new Intent(receiver.context, clazz);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			List l = new ArrayList();
			l.add(item);
			ShareApplication.articleList = l;
			intent.putExtra("item", item);
		} else {
			// 如果是点击专栏
			if ("0".equals(item.nid) && "special".equals(receiver.pushType)) {
				intent = new Intent(receiver.context, JRKDListActivity.class);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = new Date();
				// In the special-column case nid is overwritten with today's date in yyyy-MM-dd
				// form, so the list screen receives a date instead of the "0" id.
				item.nid = sdf.format(date);
				intent.putExtra("item", item);
			} else {
				try {

					clazz = Class.forName(receiver.context.getResources()
							.getString(R.string.push_main));
					intent = new Intent(receiver.context, clazz);
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		if (PushReceiver.notificationManager == null) {
			PushReceiver.notificationManager = (NotificationManager) receiver.context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		System.gc();
		PushReceiver.showIntentNotification(
				"AbsMainActivity",
				10001111,
				R.drawable.ic_push, receiver.context.getResources()
						.getString(R.string.app_name)
						+ "信息推送", push.info, intent, receiver.context, false);

	}

}

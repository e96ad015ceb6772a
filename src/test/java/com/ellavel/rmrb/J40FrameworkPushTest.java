/*
 * Tests the push and reminder wiring that starts from the boot broadcast. With push on and
 * set_user stored, ACTION_BOOT_COMPLETED reaches the manifest's receivers, which start PushService
 * and schedule a daily alarm aimed at AlarmReceiver. The first test creates the service and finds
 * its 15-minute poll alarm aimed at PushReceiver. It checks that the first poll only records the
 * newest push id as last_push_id and that a later push becomes notification 10001111. The second
 * test checks that the reminder notifies only while push is on, and that its notification leads
 * through InitActivity to HomeActivity.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ellavel.entity.Listitem;
import com.ellavel.push.AlarmReceiver;
import com.ellavel.push.PushReceiver;
import com.ellavel.push.PushService;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.HomeActivity;
import com.ellavel.rmrb.ui.InitActivity;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.PushApi;
import stubs.ReplacementServer;

/** J40: the framework's push copy and the daily reminder, reached through the manifest from boot. */
@RunWith(RobolectricTestRunner.class)
public class J40FrameworkPushTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static ShadowNotificationManager notifications() {
		return shadowOf(app().getSystemService(NotificationManager.class));
	}

	/** The device boots with push on and the device registered; the receivers in the manifest answer. */
	static void boot() {
		// Both values are stored before the broadcast so the receivers see push on and the device
		// registered.
		PerfHelper.setInfo("push_switcher", true);
		PerfHelper.setInfo("set_user", "1");
		app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling the main looper delivers the broadcast to the manifest receivers.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The alarm whose broadcast goes to that receiver. */
	static ScheduledAlarm alarm(Class<?> receiver) {
		// Returns the first scheduled alarm whose saved intent targets receiver, or null when none
		// does.
		for (ScheduledAlarm a : shadowOf(app().getSystemService(AlarmManager.class)).getScheduledAlarms())
			if (receiver.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
				return a;
		return null;
	}

	@Test
	public void bootStartsPollingAndThePushOpensItsArticle() throws Exception {
		boot();
		Intent service;
		// Skips queued service starts until the one for PushService; each intent is read once and
		// consumed.
		while (!PushService.class.getName().equals((service = shadowOf(app()).getNextStartedService()).getComponent().getClassName()))
			;
		// The poll alarm is looked up only after the service has been created.
		Robolectric.buildService(PushService.class, service).create();
		ScheduledAlarm poll = alarm(PushReceiver.class);
		assertEquals(15 * 60 * 1000, poll.interval);

		// the first poll only takes the server's newest push as the cursor
		poll.operation.send();
		// The first poll stores the newest id, 103 here, without notifying. The half-second wait
		// that follows gives a stray notification time to appear before the count is checked.
		assertTrue(AppRunner.runUntil(10000, () -> "103".equals(PerfHelper.getStringData("last_push_id"))));
		AppRunner.runUntil(500, () -> false);
		assertEquals(0, notifications().size());

		PushApi.send("3", "1001", "全国春耕生产有序展开", null);
		poll.operation.send();
		assertTrue(AppRunner.runUntil(10000, () -> notifications().getNotification(10001111) != null));
		Notification n = notifications().getNotification(10001111);
		assertEquals("新闻日报", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("全国春耕生产有序展开", n.extras.getString(Notification.EXTRA_TEXT));
		// The new push advances the cursor to 104.
		assertEquals("104", PerfHelper.getStringData("last_push_id"));

		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		// The content intent carries the article id as the item's nid.
		assertEquals("1001", ((Listitem) open.getSerializableExtra("item")).nid);
		ArticleActivity a = (ArticleActivity) AppRunner.launch(open);
		assertTrue(AppRunner.runUntil(3000, () -> String.valueOf(shadowOf((WebView) a.webview_pager.findViewById(0)
				.findViewById(R.id.article_webview)).getLastLoadedUrl()).contains("action=article&id=1001&")));
	}

	@Test
	public void bootSetsTheReminderWhichOpensTheAppOnlyWhilePushIsOn() throws Exception {
		boot();
		ScheduledAlarm reminder = alarm(AlarmReceiver.class);
		assertEquals(AlarmManager.INTERVAL_DAY, reminder.interval);

		// With push off, the reminder posts nothing under the app_name id.
		PerfHelper.setInfo("push_switcher", false);
		reminder.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(notifications().getNotification(R.string.app_name));

		PerfHelper.setInfo("push_switcher", true);
		reminder.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = notifications().getNotification(R.string.app_name);
		assertEquals("今日的报纸已经出版，点击阅读", n.extras.getString(Notification.EXTRA_TEXT));
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		// The reminder's notification opens InitActivity rather than an article.
		assertEquals(InitActivity.class.getName(), open.getComponent().getClassName());
		AppRunner.launch(open);
		// Up to 30 s to reach HomeActivity. The last startup report the server received must then
		// say it came from the alarm.
		assertNotNull(AppRunner.runUntilShown(30000, HomeActivity.class));
		assertTrue(AppRunner.runUntil(5000, () -> ReplacementServer.startups.size() > 0
				&& "alarm".equals(ReplacementServer.startups.get(ReplacementServer.startups.size() - 1).get("from"))));
	}
}

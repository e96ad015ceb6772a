/*
 * Tests the polled push path. With push switched on, creating PushService schedules an alarm aimed
 * at PushReceiver, and each firing of that alarm polls the push server that PushApi feeds.
 * startPolling finds that alarm and fires it once, which only sets the cursor. poll fires it again
 * and waits for the notification with id 10001111. Each test then follows that notification's
 * content intent to the screen it opens.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.push.PushReceiver;
import com.ellavel.rmrb.push.PushService;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.JRKDListActivity;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.PushApi;
import stubs.ReplacementServer;

/** J38: the app's polled push: PushService's alarm polls the push server; the newest push becomes the notification. */
@RunWith(RobolectricTestRunner.class)
public class J38PolledPushTest {
	/**
	 * The app's package, used to build the expected sound URI.
	 */
	static final String PKG = "com.ellavel.rmrb";

	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	@Before
	public void newProcess() {
		// Static fields outlive a test within the JVM, so this one is reset before each test, as
		// in a new process.
		PushReceiver.notificationManager = null;
	}

	static ShadowNotificationManager notifications() {
		return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
	}

	/** Push switched on, PushService started as the start screen does; its poll alarm, polled once (which only sets the cursor). */
	static ScheduledAlarm startPolling() throws Exception {
		// The switch is set before the service is created, so that creation finds push on.
		PerfHelper.setInfo("push_switcher", true);
		Robolectric.buildService(PushService.class).create();
		// Picks the alarm whose saved intent targets PushReceiver; other alarms may be scheduled
		// too.
		for (ScheduledAlarm a : shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class)).getScheduledAlarms())
			if (PushReceiver.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
				a.operation.send();
				// The first poll counts as done once is_not_first_push becomes true.
				assertTrue(AppRunner.runUntil(10000, () -> PerfHelper.getBooleanData("is_not_first_push")));
				return a;
			}
		throw new AssertionError("no poll alarm");
	}

	/** Polls, and returns the push notification that it raises. */
	static Notification poll(ScheduledAlarm alarm) throws Exception {
		// Fires the poll and fails the test unless the notification appears within 10 s.
		alarm.operation.send();
		assertTrue(AppRunner.runUntil(10000, () -> notifications().getNotification(10001111) != null));
		return notifications().getNotification(10001111);
	}

	@Test
	public void newPushShowsAndOpensItsArticle() throws Exception {
		ScheduledAlarm alarm = startPolling();
		// The first poll raised nothing.
		assertEquals(0, notifications().size());
		PushApi.send("3", "1001", "全国春耕生产有序展开", null);
		Notification n = poll(alarm);
		assertEquals("新闻日报信息推送", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("全国春耕生产有序展开", n.extras.getString(Notification.EXTRA_TEXT));
		// The sound is the app's raw push_beep resource.
		assertEquals(Uri.parse("android.resource://" + PKG + "/raw/push_beep"), n.sound);

		// The content intent opens ArticleActivity. The wait checks that the first page's web view
		// loaded the article with id 1001.
		ArticleActivity a = (ArticleActivity) AppRunner.launch(shadowOf(n.contentIntent).getSavedIntent());
		assertTrue(AppRunner.runUntil(3000, () -> String.valueOf(shadowOf((WebView) a.webview_pager.findViewById(0)
				.findViewById(R.id.article_webview)).getLastLoadedUrl()).contains("action=article&id=1001&")));
	}

	@Test
	public void specialPushWithoutArticleOpensTodaysHighlights() throws Exception {
		ScheduledAlarm alarm = startPolling();
		// With article id 0 and type special, the intent carries an item whose nid is today's date
		// in yyyy-MM-dd, and it opens the highlights list.
		PushApi.send("3", "0", "今日看点：两会特别报道", "special");
		Intent open = shadowOf(poll(alarm).contentIntent).getSavedIntent();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((Listitem) open.getSerializableExtra("item")).nid);
		JRKDListActivity list = (JRKDListActivity) AppRunner.launch(open);
		assertTrue(AppRunner.texts(list.getWindow().getDecorView()).contains("今日看点"));
	}
}

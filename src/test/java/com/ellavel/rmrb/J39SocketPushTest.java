/*
 * Tests the socket push. NioPushServer.scheduleAlarm sets a 30-second repeating alarm whose
 * broadcast leads to a service start with action com.ellavel.push.server. The test builds that
 * service itself from the started intent. The service then connects to the PushDispatcher stub and
 * registers under the ANDROID_ID set in connect. shown waits for the single notification that a
 * push raises. The dispatcher is restarted before each test, so no connection carries over.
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
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.ellavel.entity.Listitem;
import com.ellavel.push.service.NioPushReceiver;
import com.ellavel.push.service.NioPushServer;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.JRKDListActivity;
import com.utils.FinalVariable;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.PushDispatcher;
import stubs.ReplacementServer;

/** J39: the socket push: the alarm starts NioPushServer, which asks the dispatcher for a push server and keeps a connection to it. */
@RunWith(RobolectricTestRunner.class)
public class J39SocketPushTest {
	/**
	 * Written as ANDROID_ID; the dispatcher's registration and connection checks look for the same
	 * value.
	 */
	static final String DEVICE = "a1b2c3d4e5f60718";

	@BeforeClass
	public static void servers() throws Exception {
		ReplacementServer.start();
		PushDispatcher.start();
	}

	/** A new process: the last test's connection is gone. */
	@Before
	public void newProcess() throws Exception {
		NioPushReceiver.notificationManager = null;
		// Restarting drops the previous test's connection, which would otherwise make
		// connected(DEVICE) true at once.
		PushDispatcher.restart();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static ShadowNotificationManager notifications() {
		return shadowOf(app().getSystemService(NotificationManager.class));
	}

	/** The start screen's alarm fires; the receiver starts the service, which connects. */
	static void connect() throws Exception {
		Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE);
		PerfHelper.setInfo("push_switcher", true);
		NioPushServer.scheduleAlarm(app());
		ScheduledAlarm alarm = shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(30 * 1000, alarm.interval);
		alarm.operation.send();
		// Idling the main looper delivers the alarm's broadcast, so the receiver has asked for the
		// service before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app()).getNextStartedService();
		assertEquals("com.ellavel.push.server", start.getAction());
		// Robolectric records service starts without running them, so the test creates the service
		// and starts it with the receiver's intent.
		Robolectric.buildService(NioPushServer.class, start).create().startCommand(0, 1);
		assertTrue(AppRunner.runUntil(10000, () -> PushDispatcher.connected(DEVICE)));
		assertTrue(PushDispatcher.registered.contains(DEVICE));
	}

	/** The one notification that a push raised. */
	static Notification shown() throws Exception {
		assertTrue(AppRunner.runUntil(10000, () -> notifications().size() == 1));
		return notifications().getAllNotifications().get(0);
	}

	@Test
	public void pushedMessageShowsAndOpensItsArticle() throws Exception {
		connect();
		// FinalVariable.pid addresses the push to this app.
		PushDispatcher.push(FinalVariable.pid, "1001", "全国春耕生产有序展开", null);
		Notification n = shown();
		assertEquals("全国春耕生产有序展开", n.extras.getString(Notification.EXTRA_TEXT));
		// Receiving a push also stores the server time, as digits only.
		assertTrue(PerfHelper.getStringData("p_push_server_time").matches("\\d+"));

		ArticleActivity a = (ArticleActivity) AppRunner.launch(shadowOf(n.contentIntent).getSavedIntent());
		assertTrue(AppRunner.runUntil(3000, () -> String.valueOf(shadowOf((WebView) a.webview_pager.findViewById(0)
				.findViewById(R.id.article_webview)).getLastLoadedUrl()).contains("action=article&id=1001&")));
	}

	@Test
	public void onlyThisAppsPushesShowAndASpecialOneOpensTodaysHighlights() throws Exception {
		connect();
		// A push for another app id goes first, and only the later one may show.
		PushDispatcher.push("another-app", "1002", "别的应用的推送", null);
		PushDispatcher.pushTo("7", DEVICE, FinalVariable.pid, "0", "今日看点：两会特别报道", "special");
		Intent open = shadowOf(shown().contentIntent).getSavedIntent();
		// Waits a full second so that a late notification for the other push would have time to
		// appear before the count is checked.
		AppRunner.runUntil(1000, () -> false);
		assertEquals(1, notifications().size());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((Listitem) open.getSerializableExtra("item")).nid);
		JRKDListActivity list = (JRKDListActivity) AppRunner.launch(open);
		assertTrue(AppRunner.texts(list.getWindow().getDecorView()).contains("今日看点"));
	}
}

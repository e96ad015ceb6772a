/*
 * Drives one article's audio through the page, the playback service and the player bar. A tapped
 * audio link makes the page run control for that id, the loadhtml bridge then supplies the
 * relative picture and mp3 paths, and the activity queues start commands for MusicService.
 * runService delivers those queued commands by hand, so it is called after every action that sends
 * one. The status field reads 2 while playing, 1 after pause and 3 after the second tap on the
 * same link, which also hides the player bar.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.content.Intent;
import android.view.View;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.service.MusicService;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.view.ArticleApagerItem;
import com.utils.FileUtils;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J19: the audio of an article: play, progress, pause and stop through MusicService. */
@RunWith(RobolectricTestRunner.class)
public class J19ArticleAudioTest {
	/**
	 * Created from the first queued intent and kept for the whole class, so later commands reach
	 * the same instance.
	 */
	static MusicService service;

	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/** Hands each command that the page sent to the service, as the system would. */
	static void runService() {
		Intent i;
		// getNextStartedService pops one queued start intent per call and returns null once the
		// queue is empty, so the loop drains every command sent since the last call.
		while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (service == null)
				service = Robolectric.buildService(MusicService.class, i).create().get();
			// Each intent, including the one that created the service, goes through
			// onStartCommand, because create alone runs only onCreate.
			service.onStartCommand(i, 0, 1);
		}
	}

	static String lastJs(ArticleActivity a) {
		// Script calls reach the WebView as javascript: URLs, so the last loaded URL is the last
		// script the activity ran.
		return shadowOf(a.wv).getLastLoadedUrl();
	}

	@Test
	public void playsTheArticleAudioShowsProgressPausesAndStops() throws Exception {
		// Registers a 90000 ms duration with no preparation delay for the absolute address that
		// the relative mp3 path resolves to; without it the shadow player has no media for that
		// source.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://cms.example/upload/media/a1001.mp3"),
				new ShadowMediaPlayer.MediaInfo(90000, 0));
		Listitem item = new Listitem();
		item.nid = "1005";
		item.cid = "yaowen";
		item.title = "早间新闻";
		item.getMark();
		PerfHelper.setInfo("set_user", "7");
		ArticleActivity a = (ArticleActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(),
				ArticleActivity.class).putExtra("item", item).putExtra("title", "新闻"));
		assertTrue(AppRunner.runUntil(3000, () -> a.wv != null));

		// a tap on the audio link, then the page hands over the audio's addresses
		String link = "link:" + URLEncoder.encode("{\"id\":\"m1\",\"title\":\"新闻播报\"}", "utf-8");
		// The link carries URL-encoded JSON with the audio id and title.
		shadowOf(a.wv).getWebViewClient().shouldOverrideUrlLoading(a.wv, link);
		assertEquals("javascript:control('m1', true)", lastJs(a));
		ArticleApagerItem.LoadHtml bridge = (ArticleApagerItem.LoadHtml) shadowOf(a.wv).getJavascriptInterface("loadhtml");
		bridge.send_link_data("{\"playId\":\"m1\",\"img_url\":\"../../upload/pic/street_b.png\",\"mp3_url\":\"../../upload/media/a1001.mp3\"}");
		AppRunner.runUntil(500, () -> a.mp3_layout.getVisibility() == View.VISIBLE);
		assertEquals("新闻播报", a.muisc_title.getText().toString());

		runService();
		// Text starting with 00:0 means a time under ten seconds is shown, and together with
		// progress above zero, that playback has begun.
		assertTrue(AppRunner.runUntil(10000, () -> a.muisc_time.getText().toString().startsWith("00:0")
				&& a.progressBar.getProgress() > 0));
		assertEquals(2, a.mp3_status);
		// The saved copy must reach the exact served length, so a partial file keeps the wait
		// going until it times out.
		assertTrue(AppRunner.runUntil(10000, () -> new File(FileUtils.sdPath + "mp3/a1001.mp3").length() == 5004));

		// pause
		a.mp3_play.performClick();
		// The pause click queues another command, which only takes effect once delivered here.
		runService();
		AppRunner.runUntil(500, () -> a.mp3_status == 1);
		assertEquals(1, a.mp3_status);
		assertEquals("javascript:control('m1', false)", lastJs(a));
		assertTrue(!MusicService.playing);

		// a second tap on the same link stops it
		shadowOf(a.wv).getWebViewClient().shouldOverrideUrlLoading(a.wv, link);
		// Tapping the same link while paused stops the audio instead of resuming it.
		runService();
		AppRunner.runUntil(500, () -> a.mp3_status == 3);
		assertEquals(3, a.mp3_status);
		assertEquals(View.GONE, a.mp3_layout.getVisibility());
		assertTrue(!MusicService.playing);
	}
}

/*
 * Checks that a video link tapped in the related-article reader opens VideoPlayerActivity with the
 * right stream path and title, and exercises the player's prepared, pause and error paths through
 * the shadow VideoView. tapVideo launches GuanlianArticleActivity on a one-item list, feeds the
 * URL to the page's WebViewClient, checks that article audio was flagged to stop and waits for the
 * player. Links to a video site's page and player forms are rewritten to that site's m3u8 stream
 * address; the last test shows ArticleActivity doing the same rewrite.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.player.VideoPlayerActivity;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.GuanlianArticleActivity;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J20: the video of an article in the player: path, title, pause, error dialog. */
@RunWith(RobolectricTestRunner.class)
public class J20VideoTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/** An article page whose video link is tapped; the player that it opens. */
	static VideoPlayerActivity tapVideo(String url) throws Exception {
		Listitem item = new Listitem();
		item.nid = "1006";
		item.cid = "yaowen";
		item.title = "新春走基层";
		item.getMark();
		ArrayList<Listitem> items = new ArrayList<Listitem>();
		items.add(item);
		PerfHelper.setInfo("set_user", "7");
		// The list and position are passed with the item, as the related-article reader pages
		// through a list.
		GuanlianArticleActivity a = (GuanlianArticleActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(),
				GuanlianArticleActivity.class).putExtra("item", item).putExtra("items", items).putExtra("position", 0));
		assertTrue(AppRunner.runUntil(3000, () -> a.wv != null));
		// True means the page consumed the video link instead of loading it.
		assertTrue(shadowOf(a.wv).getWebViewClient().shouldOverrideUrlLoading(a.wv, url));
		// Opening video also flags the article audio to stop.
		assertTrue(a.isStopMp3);
		// Returns null if no player appears within three seconds, which the first test guards with
		// assertNotNull.
		return AppRunner.runUntilShown(3000, VideoPlayerActivity.class);
	}

	@Test
	public void playsTheVideoWithItsTitleAndPausesAndResumes() throws Exception {
		VideoPlayerActivity p = tapVideo("http://cms.example/upload/media/v1001.mp4");
		assertNotNull(p);
		assertEquals("新春走基层", ((TextView) p.findViewById(R.id.video_title)).getText().toString());
		VideoView vv = (VideoView) p.findViewById(R.id.video_view);
		assertEquals("http://cms.example/upload/media/v1001.mp4", shadowOf(vv).getVideoPath());
		// the video is prepared: it plays and the loading view goes
		shadowOf(vv).getOnPreparedListener().onPrepared(null);
		assertTrue(vv.isPlaying());
		assertEquals(View.GONE, p.findViewById(R.id.video_loading).getVisibility());
		// The pause button toggles: the first click pauses, the second resumes.
		p.findViewById(R.id.video_pause).performClick();
		assertTrue(!vv.isPlaying());
		p.findViewById(R.id.video_pause).performClick();
		assertTrue(vv.isPlaying());
	}

	@Test
	public void aYoukuLinkPlaysItsStreamAndAnUnplayableVideoShowsTheErrorDialog() throws Exception {
		VideoPlayerActivity p = tapVideo("http://v.youku.com/v_show/id_v1001.html");
		VideoView vv = (VideoView) p.findViewById(R.id.video_view);
		// The id v1001 from the page link becomes the vid segment of the stream address.
		assertEquals("http://v.youku.com/player/getRealM3U8/vid/v1001/type/video.m3u8", shadowOf(vv).getVideoPath());
		// Code 1 is MediaPlayer.MEDIA_ERROR_UNKNOWN; the error listener answers with the dialog
		// checked below.
		shadowOf(vv).getOnErrorListener().onError(null, 1, 0);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("视频格式无法播放", shadowOf(dialog).getMessage().toString());
		assertEquals("播放错误", shadowOf(dialog).getTitle().toString());
		// Confirming the dialog leaves the video stopped.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(!vv.isPlaying());
	}

	@Test
	public void aYoukuPlayerLinkPlaysItsStreamInBothReaders() throws Exception {
		String sid = "http://player.youku.com/player.php/sid/v1001/v.swf";
		String stream = "http://v.youku.com/player/getRealM3U8/vid/v1001/type/video.m3u8";
		// The player-form link with the same id yields the same stream; here it is read from the
		// player intent's path extra.
		assertEquals(stream, tapVideo(sid).getIntent().getStringExtra("path"));
		// J15ArticleTest.open gives an ArticleActivity whose WebViewClient is checked for the same
		// rewrite.
		ArticleActivity a = J15ArticleTest.open();
		assertTrue(shadowOf(a.wv).getWebViewClient().shouldOverrideUrlLoading(a.wv, sid));
		// The started intent is read from the shadow instead of waiting for the player to show.
		assertEquals(stream, shadowOf(a).getNextStartedActivity().getStringExtra("path"));
	}
}

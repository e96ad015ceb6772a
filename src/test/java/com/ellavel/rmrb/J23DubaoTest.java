/*
 * Covers the e-paper tab, DubaoActivity, when an issue is already stored in preferences under
 * dubao_data_old as JSON with date, icon, zip url, size and mtime. The first test stores an older
 * issue, waits for the tab to find a newer one and show its badge, then walks the overwrite dialog
 * and the mobile-data dialog, whose first item sets a no-more-prompt preference. It then waits for
 * NewsDownloader to unpack the new issue, replace the stored record and post a notification that
 * opens ReadNewsActivity. The second test stores exactly what the stub paper API answers, so the
 * tab finds nothing newer.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ellavel.rmrb.service.NewsDownloader;
import com.ellavel.rmrb.ui.DubaoActivity;
import com.ellavel.rmrb.ui.ReadNewsActivity;
import com.utils.FileUtils;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.PaperApi;
import stubs.ReplacementServer;

/** J23: the e-paper tab shows the stored issue, finds a newer one and downloads it after the overwrite and mobile-data dialogs. */
@RunWith(RobolectricTestRunner.class)
public class J23DubaoTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	@Test
	public void tabShowsStoredIssueAndDownloadsTheNewOne() throws Exception {
		// The same width is set before launch in both tests.
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		PerfHelper.setInfo("dubao_data_old", new JSONObject().put("date", "2024-05-19").put("icon", "/paper/2024-05-19/cover.png")
				.put("url", "http://papers.example/paper/2024-05-19.zip").put("size", "0.1m").put("mtime", "1716076800").toString());
		DubaoActivity tab = (DubaoActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), DubaoActivity.class));
		TextView date = tab.findViewById(R.id.dubao_date);
		View badge = tab.findViewById(R.id.dubao_new_img);
		// The stored date shows as month and day at once, before any server answer.
		assertEquals("05月19日", date.getText().toString());
		// The badge appears only after the server reports a newer issue, hence the wait.
		assertTrue(AppRunner.runUntil(10000, () -> badge.getVisibility() == View.VISIBLE));

		badge.performClick();
		AlertDialog overwrite = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("下载当天最新一期报纸，之前下载到本机的报纸将被覆盖", shadowOf(overwrite).getMessage().toString());
		overwrite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the positive button posted, which shows the next
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog mobile = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("将使用你的2G/3G流量下载，确定是否继续下载？", shadowOf(mobile).getTitle().toString());
		assertEquals("下次不再提示", shadowOf(mobile).getItems()[0].toString());
		// Clicking the first item stores dubao_download_no_alert as true straight away, before the
		// download is confirmed.
		shadowOf(mobile.getListView()).performItemClick(0);
		assertTrue(PerfHelper.getBooleanData("dubao_download_no_alert"));
		mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// The date text changes only once download and unpacking finish, so it marks the end of
		// the whole job.
		assertTrue(AppRunner.runUntil(20000, () -> "05月20日".equals(date.getText().toString())));
		assertEquals("2024-05-20", new JSONObject(PerfHelper.getStringData("dubao_data_old")).getString("date"));
		assertEquals(View.GONE, badge.getVisibility());
		// The downloader's downloading flag is false again after the job ends.
		assertFalse(NewsDownloader.getInstance().downloading);
		assertTrue(new File(FileUtils.sdPath + "news_cache_2024-05-20/p1.png").isFile());
		NotificationManager nm = (NotificationManager) tab.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification done = shadowOf(nm).getNotification(NewsDownloader.notificationId);
		assertNotNull(done);
		// The finished notification's content intent targets the reader.
		assertEquals(ReadNewsActivity.class.getName(), shadowOf(done.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void storedIssueThatIsTheLatestShowsNoBadge() throws Exception {
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		// The stored record is the very JSON the stub answers for get_paper, so the dates compare
		// equal.
		PerfHelper.setInfo("dubao_data_old", (String) PaperApi.answer("papers.example", "/api_v2.php", Map.of("action", "get_paper")));
		DubaoActivity tab = (DubaoActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), DubaoActivity.class));
		assertEquals("05月20日", ((TextView) tab.findViewById(R.id.dubao_date)).getText().toString());
		View progress = tab.findViewById(R.id.progressbar);
		// The progress bar goes once the check has answered; only then is the badge state settled.
		assertTrue(AppRunner.runUntil(10000, () -> progress.getVisibility() == View.GONE));
		assertEquals(View.GONE, tab.findViewById(R.id.dubao_new_img).getVisibility());
	}
}

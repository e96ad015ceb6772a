/*
 * With no stored issue, checks that the tab shows the issue the server offers, that tapping its
 * cover asks to download it with the size from the issue record, and that after the mobile-data
 * dialog the download runs with DownLoadInfo open. When done, the pages sit unpacked in the
 * issue's cache folder, the zip is gone, the fetched record has become the stored one, the pending
 * record is emptied and the update flag is set; the finish button then opens ReadNewsActivity.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ellavel.rmrb.ui.DownLoadInfo;
import com.ellavel.rmrb.ui.DubaoActivity;
import com.ellavel.rmrb.ui.ReadNewsActivity;
import com.utils.FileUtils;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/**
 * J24: with no stored issue, a tap on the available issue's cover asks to download it; the download
 * shows its progress on DownLoadInfo, unpacks the issue's pages and makes it the stored issue.
 */
@RunWith(RobolectricTestRunner.class)
public class J24DownloadTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	@Test
	public void coverTapDownloadsUnpacksAndStoresTheIssue() throws Exception {
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		DubaoActivity tab = (DubaoActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), DubaoActivity.class));
		TextView date = tab.findViewById(R.id.dubao_date);
		// The offered issue's date shows only after the server answers.
		assertTrue(AppRunner.runUntil(10000, () -> "05月20日".equals(date.getText().toString())));

		tab.findViewById(R.id.dubao_img).performClick();
		AlertDialog size = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The size in the message comes from the issue record's size field.
		assertEquals("需要先下载才能阅读\n文件大小0.1m", shadowOf(size).getMessage().toString());
		size.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog mobile = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// the progress screen, as the download notification opens it
		DownLoadInfo info = (DownLoadInfo) AppRunner.launch(new Intent(tab, DownLoadInfo.class));
		mobile.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		TextView cancel = info.findViewById(R.id.down_cancle);
		// The button's text turns to the start-reading label once the download has finished, which
		// ends the wait.
		assertTrue(AppRunner.runUntil(20000, () -> "开始阅读".equals(cancel.getText().toString())));
		// texts joins every text in the window, one per line, so this pins the title, 100% and the
		// button label.
		assertEquals("“读报”栏目下载完成\n100%\n开始阅读\n", AppRunner.texts(info.getWindow().getDecorView()));
		String dir = FileUtils.sdPath + "news_cache_2024-05-20/";
		assertTrue(new File(dir + "p1.xml").isFile() && new File(dir + "p2.png").isFile() && new File(dir + "a1.png").isFile());
		// The downloaded zip is deleted after unpacking.
		assertFalse(new File(dir + "2024-05-20.zip").exists());
		assertEquals("2024-05-20", new JSONObject(PerfHelper.getStringData("dubao_data_old")).getString("date"));
		assertEquals("", PerfHelper.getStringData("dubao_data_new"));
		assertTrue(PerfHelper.getBooleanData("dubao_data_isupdate"));

		// Once the download is done, the same button opens the reader instead of cancelling.
		cancel.performClick();
		assertNotNull(AppRunner.runUntilShown(5000, ReadNewsActivity.class));
	}
}

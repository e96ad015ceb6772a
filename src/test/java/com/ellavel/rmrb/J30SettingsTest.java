/*
 * Tests the settings screen: the push switch, the cache size shown and its clearing, the text
 * size, and where each row leads. The first test puts one file of known size in the SD cache
 * folder and one read mark in place before opening the screen. That makes both the size shown and
 * the effect of clearing known. The second test only checks the intents that row clicks start,
 * without running those screens.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ellavel.db.CacheCleaner;
import com.ellavel.rmrb.setting.FeedBack;
import com.ellavel.rmrb.setting.NewsReporterActivity;
import com.ellavel.rmrb.setting.SearchActivity;
import com.ellavel.rmrb.setting.Version;
import com.ellavel.rmrb.setting.WeiboGuanliActivity;
import com.ellavel.rmrb.ui.BigTextActivity;
import com.ellavel.rmrb.ui.FavoritesActivity;
import com.ellavel.rmrb.ui.SettingActivity;
import com.utils.FileUtils;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;

/** J30: the settings screen: push switch, cache size and clearing, text size, and its entries. */
@RunWith(RobolectricTestRunner.class)
public class J30SettingsTest {
	static SettingActivity open() throws Exception {
		return (SettingActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Deletes everything under dir depth first, so each folder is emptied before its own delete;
	 * dir itself is kept. dir must exist, since listFiles returns null otherwise.
	 */
	static void empty(File dir) {
		for (File f : dir.listFiles()) {
			if (f.isDirectory())
				empty(f);
			f.delete();
		}
	}

	@Test
	public void switchesPushClearsCacheAndSetsTextSize() throws Exception {
		File sd = new File(FileUtils.sdPath);
		empty(sd);
		// A 3000-byte file, sized so the screen's figure can be worked out exactly.
		try (FileOutputStream out = new FileOutputStream(new File(sd, "article_1.html"))) {
			out.write(new byte[3000]);
		}
		// A read mark, so clearing can be shown to empty the readitem table as well.
		CacheCleaner.markRead("n1");
		PerfHelper.setInfo("push_switcher", true);
		SettingActivity s = open();
		// 3000 / 1024 = 2.9297, shown with two decimals as 2.93KB.
		assertEquals("2.93KB", text(s, R.id.st_clear_size));
		assertEquals("推送开启", text(s, R.id.st_push_text));

		// One click flips push from on to off, both in the label and in the stored preference.
		s.findViewById(R.id.setting_push).performClick();
		assertEquals("推送关闭", text(s, R.id.st_push_text));
		assertFalse(PerfHelper.getBooleanData("push_switcher"));

		s.findViewById(R.id.setting_clear).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要清除缓存吗？", shadowOf(confirm).getMessage().toString());
		// Confirming posts the clearing; the looper is idled, then the size label is polled until
		// it reads 0B.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(AppRunner.runUntil(5000, () -> "0B".equals(text(s, R.id.st_clear_size))));
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(sd, "article_1.html").exists());
		assertEquals(0, CacheCleaner.getCount("readitem", null));

		s.findViewById(R.id.setting_txt_size).performClick();
		BigTextActivity size = AppRunner.runUntilShown(2000, BigTextActivity.class);
		// The big option stores "b" under set_text.
		size.findViewById(R.id.big).performClick();
		assertEquals("b", PerfHelper.getStringData("set_text"));
		// A fresh screen applies the stored size: 19 sp, which is 19 times scaledDensity in
		// pixels.
		BigTextActivity again = (BigTextActivity) AppRunner.launch(new Intent(s, BigTextActivity.class));
		TextView sample = (TextView) again.findViewById(R.id.text);
		assertEquals(19 * again.getResources().getDisplayMetrics().scaledDensity, sample.getTextSize(), 0.01);
	}

	@Test
	public void rowsOpenTheirScreens() throws Exception {
		SettingActivity s = open();
		int[] rows = { R.id.setting_collect, R.id.setting_account, R.id.setting_suggest, R.id.setting_version,
				R.id.setting_report, R.id.setting_search };
		Class<?>[] screens = { FavoritesActivity.class, WeiboGuanliActivity.class, FeedBack.class, Version.class,
				NewsReporterActivity.class, SearchActivity.class };
		// rows and screens are parallel arrays: each click must start exactly the screen at the
		// same index, read from the next started intent.
		for (int i = 0; i < rows.length; i++) {
			s.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		}
		s.findViewById(R.id.setting_app_score).performClick();
		// The rating row opens the market page for the app's own package.
		assertEquals("market://details?id=com.ellavel.rmrb", shadowOf(s).getNextStartedActivity().getDataString());
	}
}

/*
 * Launches the main screen and presses three of its five tab buttons in turn. Each time it waits
 * for the list inside the content area to show that tab's rows, then calls setting and expects the
 * settings screen to open.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.ListView;

import com.ellavel.rmrb.ui.MainActivity;
import com.ellavel.rmrb.ui.SettingActivity;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J13: the five-tab main screen. */
@RunWith(RobolectricTestRunner.class)
public class J13MainTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/**
	 * Gives an empty string while the content area holds no list, so the polling conditions below
	 * can run before a tab's list exists.
	 */
	static String rows(MainActivity a) {
		ListView l = (ListView) a.findViewById(R.id.content).findViewById(R.id.infomationlist);
		return l == null ? "" : AppRunner.texts(l);
	}

	@Test
	public void tabsSwapTheListsAndSettingsOpen() throws Exception {
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		MainActivity a = (MainActivity) AppRunner.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				MainActivity.class.getName()));
		// Tabs are pressed out of order (3, then 1, then 5), so each wait must see the content
		// swapped to a different list.
		a.findViewById(R.id.main_part3).performClick();
		assertTrue(AppRunner.runUntil(30000, () -> rows(a).contains("专栏")));
		assertEquals("专栏：乡村振兴的一年\n记者手记\n2026-12-12\n", rows(a));
		a.findViewById(R.id.main_part1).performClick();
		// Tab 1 must show exactly one row, matched with equals rather than contains.
		assertTrue(AppRunner.runUntil(30000, () -> rows(a).equals("港口夜景\n")));
		a.findViewById(R.id.main_part5).performClick();
		assertTrue(AppRunner.runUntil(30000, () -> rows(a).startsWith("论坛：城市更新怎么做\n")));
		// setting is called directly with a null view, and it must open the settings screen.
		a.setting(null);
		assertTrue(AppRunner.runUntilShown(20000, SettingActivity.class) != null);
	}
}

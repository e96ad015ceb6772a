/*
 * Runs a first start from the launcher intent until home is shown, then checks three effects: the
 * user count the server registered, the sections of type 86 stored in part_list in part_index
 * order, and the splash image URL that was prefetched.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.database.Cursor;

import com.ellavel.rmrb.ui.HomeActivity;
import com.ellavel.rmrb.ui.InitActivity;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J1: the first start registers, fills part_list from the server, prefetches the splash and opens home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	@Test
	public void firstStartRegistersUpdatesSectionsAndOpensHome() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.ellavel.rmrb", InitActivity.class.getName());
		AppRunner.launch(launcher);
		assertNotNull(AppRunner.runUntilShown(30000, HomeActivity.class));

		// set_user holds the registered count as a string, so it is compared with the server's
		// users size.
		assertEquals(String.valueOf(ReplacementServer.users.size()), PerfHelper.getStringData("set_user"));
		List<String> parts = new ArrayList<String>();
		Cursor c = DBHelper.getDBHelper().getReadableDatabase()
				.rawQuery("select part_name, part_sa from part_list where part_type=? order by part_index", new String[] { "86" });
		while (c.moveToNext())
			parts.add(c.getString(0) + " " + c.getString(1));
		c.close();
		assertEquals("[要闻 yaowen_0, 国内 guonei_0, 国际 guoji_0, 图片 tupian_1, 评论 pinglun_0]", parts.toString());
		// The splash prefetch may still be running when home is shown. This waits up to 5 s
		// without checking the result; the assert below reports a timeout.
		AppRunner.runUntil(5000, () -> !"".equals(PerfHelper.getStringData("LastSplashImageUrl")));
		assertEquals("/splash/s1.png", PerfHelper.getStringData("LastSplashImageUrl"));
	}
}

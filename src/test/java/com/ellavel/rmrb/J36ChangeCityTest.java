/*
 * Drives the city-change screen under Robolectric, with ReplacementServer started once before both
 * tests. The first test reaches the screen through the weather screen's title button. It goes from
 * province to city and then checks that the weather screen loads the chosen city. The second test
 * launches the screen directly and exercises search, the back key and choosing a city from the
 * search results. Both tests read the list through rows and select through tap, and both leave the
 * chosen city in WeatherPrefs.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.rmrb.weather.ChangeCityActivity;
import com.ellavel.rmrb.weather.WeatherActivity;
import com.ellavel.rmrb.weather.WeatherPrefs;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J36: choosing the city from the city database's provinces, and the city search. */
@RunWith(RobolectricTestRunner.class)
public class J36ChangeCityTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/**
	 * Returns the list's row texts joined with newlines, each row ending in one, as the expected
	 * strings show. The never-true condition waits out the whole 200 ms, letting pending work run
	 * so the list reflects the last click before it is read.
	 */
	static String rows(ChangeCityActivity c) throws Exception {
		AppRunner.runUntil(200, () -> false);
		return AppRunner.texts(c.findViewById(R.id.city_list));
	}

	/**
	 * Clicks the row at position with id 0. getChildAt indexes only the views laid out, so
	 * position must be a visible row.
	 */
	static void tap(ChangeCityActivity c, int position) {
		ListView list = (ListView) c.findViewById(R.id.city_list);
		list.performItemClick(list.getChildAt(position), position, 0);
	}

	@Test
	public void weatherScreenChangesToCityChosenByProvince() throws Exception {
		// setup takes the activity through create, start and resume before the title button is
		// clicked.
		ActivityController<WeatherActivity> weather = Robolectric.buildActivity(WeatherActivity.class).setup();
		AppRunner.shown = weather.get();
		weather.get().findViewById(R.id.common_title_right_btn).performClick();
		// Waits up to 5000 ms for the screen that the title button opens.
		ChangeCityActivity c = AppRunner.runUntilShown(5000, ChangeCityActivity.class);
		// The first level lists provinces. Index 2 is 广东, which the tap below relies on.
		assertEquals("北京\n上海\n广东\n浙江\n四川\n", rows(c));

		// Tapping a province sets the title to it and replaces the rows with its cities. Tapping
		// index 1, 深圳, then stores the city, toasts province and city, and finishes the screen.
		tap(c, 2);
		assertEquals("广东", ((TextView) c.findViewById(R.id.title_text)).getText().toString());
		assertEquals("广州\n深圳\n珠海\n", rows(c));
		tap(c, 1);
		assertEquals("深圳", WeatherPrefs.getPref(WeatherPrefs.KEY_CITY));
		assertEquals("已切换到“广东 - 深圳”", ShadowToast.getTextOfLatestToast());
		assertTrue(c.isFinishing());

		// back on the weather screen, which loads the new city
		weather.pause().resume();
		// Pausing and resuming gives the weather screen the resume it gets on return. The wait
		// passes once its weather text reads 多云, within 10 s.
		assertTrue(AppRunner.runUntil(10000, () -> "多云".equals(((TextView) weather.get().findViewById(R.id.weather_text)).getText().toString())));
		assertEquals("深圳", ((TextView) weather.get().findViewById(R.id.weather_city_text)).getText().toString());
	}

	@Test
	public void searchListsMatchesAndBackReturnsToProvinces() throws Exception {
		// Launched directly, with no weather screen behind it.
		ChangeCityActivity c = (ChangeCityActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), ChangeCityActivity.class));
		((TextView) c.findViewById(R.id.serach_key)).setText("纽约");
		// A key that matches nothing yields a single message row and a disabled list, so that row
		// cannot be chosen.
		c.findViewById(R.id.search).performClick();
		assertEquals("没有找到符合条件的城市\n", rows(c));
		assertFalse(c.findViewById(R.id.city_list).isEnabled());

		((TextView) c.findViewById(R.id.serach_key)).setText("州");
		c.findViewById(R.id.search).performClick();
		// A search sets the title to 搜索 and lists each match as city - province.
		assertEquals("搜索", ((TextView) c.findViewById(R.id.title_text)).getText().toString());
		assertEquals("广州 - 广东\n杭州 - 浙江\n温州 - 浙江\n", rows(c));

		// Back from results returns to the province list instead of closing the screen, as
		// isFinishing confirms.
		c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("北京\n上海\n广东\n浙江\n四川\n", rows(c));
		assertFalse(c.isFinishing());

		// a search by a province's name tags the cities it shows, not the province list's
		for (String province : new String[] { "北京", "广东" }) {
			((TextView) c.findViewById(R.id.serach_key)).setText(province);
			c.findViewById(R.id.search).performClick();
			// Only the last row's province is checked for each search.
			assertTrue(rows(c).endsWith(" - " + province + "\n"));
			c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
		// After the searches and back presses, each index still opens the same province, so
		// searching left the province list intact.
		tap(c, 0);
		assertEquals("北京\n海淀\n朝阳\n", rows(c));
		c.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		tap(c, 2);
		assertEquals("广州\n深圳\n珠海\n", rows(c));
		c.onKeyDown(KeyEvent.KEYCODE_BACK, null);

		((TextView) c.findViewById(R.id.serach_key)).setText("州");
		c.findViewById(R.id.search).performClick();
		// Index 1 of the 州 results is 杭州 - 浙江. The toast for a pick from search puts the city
		// first.
		tap(c, 1);
		assertEquals("杭州", WeatherPrefs.getPref(WeatherPrefs.KEY_CITY));
		assertEquals("已切换到“杭州 - 浙江”", ShadowToast.getTextOfLatestToast());
		assertTrue(c.isFinishing());
	}
}

/*
 * Tests weather, starting the app from its launcher activity. The home title bar fetches today's
 * weather for the default city, stores six entries and opens the weather screen. That screen shows
 * today and three forecast days, and Back finishes it with result code 123. The second test opens
 * the weather screen directly, for a city with a forecast and for one the service lacks. It checks
 * the failure message and that a tap retries. The city preference outlives a test, so each test
 * sets it first.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Calendar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.rmrb.ui.HomeActivity;
import com.ellavel.rmrb.ui.InitActivity;
import com.ellavel.rmrb.weather.WeatherActivity;
import com.ellavel.rmrb.weather.WeatherDao;
import com.ellavel.rmrb.weather.WeatherInfo;
import com.ellavel.rmrb.weather.WeatherPrefs;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J35: the weather in the home title bar, the weather screen it opens, its refresh and Back. */
@RunWith(RobolectricTestRunner.class)
public class J35WeatherTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	static String text(Activity a, int id) {
		View v = a.findViewById(id);
		// Null when the id is missing or its view is not a TextView, so an assertion fails instead
		// of a cast throwing.
		return v instanceof TextView ? ((TextView) v).getText().toString() : null;
	}

	static int icon(View v) {
		// Icons are compared by the resource id the drawable was created from.
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void homeTitleShowsTodayAndOpensForecast() throws Exception {
		WeatherPrefs.putPref(WeatherPrefs.KEY_CITY, ""); // no city chosen yet (the prefs outlive a test)
		AppRunner.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.ellavel.rmrb", InitActivity.class.getName()));
		// Waits up to 30 s for the start to move from InitActivity to HomeActivity.
		HomeActivity home = AppRunner.runUntilShown(30000, HomeActivity.class);
		assertNotNull(home);
		// fetched for the default city once the start has registered the user, and stored
		assertTrue(AppRunner.runUntil(40000, () -> "多云-12°~24°".equals(text(home, R.id.tv_weather_temperature))));
		assertEquals("北京", text(home, R.id.tv_current_city));
		assertEquals(R.drawable.weather_d1, icon(home.findViewById(R.id.iv_weather_title)));
		// Six entries are stored for the default city.
		assertEquals(6, WeatherDao.queryWeather(6, "北京").size());
		// a forecast day comes without humidity and keeps its wind level
		assertEquals("3级", ((WeatherInfo) WeatherDao.queryWeather(6, "北京").get(1)).windLevel);

		((View) home.findViewById(R.id.iv_weather_title).getParent()).performClick();
		WeatherActivity w = AppRunner.runUntilShown(5000, WeatherActivity.class);
		// A fixed one-second wait: the condition is never true, so the screen gets the whole time
		// to fill in.
		AppRunner.runUntil(1000, () -> false);
		assertEquals("北京", text(w, R.id.weather_city_text));
		assertEquals("多云", text(w, R.id.weather_text));
		assertEquals("湿度  35%   风向风力  北风3级", text(w, R.id.weather_desc_text));
		assertEquals(R.drawable.weather_d1, icon(w.findViewById(R.id.weather_image)));
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, 1);
		// Calendar months are 0-based, hence the + 1; the label reads month 月 day 日, the first
		// line of the first forecast panel.
		String tomorrow = (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
		assertTrue(AppRunner.texts(w.findViewById(R.id.weather_future_1)).startsWith(tomorrow + "\n星期"));
		assertTrue(AppRunner.texts(w.findViewById(R.id.weather_future_1)).endsWith("\n晴\n13°~25°\n"));
		// The regex drops the first two lines, date and weekday, leaving the weather and its
		// range.
		assertEquals("阴\n11°~20°\n", AppRunner.texts(w.findViewById(R.id.weather_future_2)).replaceAll("^.*\n.*\n", ""));
		assertEquals("小雨\n10°~17°\n", AppRunner.texts(w.findViewById(R.id.weather_future_3)).replaceAll("^.*\n.*\n", ""));

		w.findViewById(R.id.common_title_left_btn).performClick();
		assertTrue(w.isFinishing());
		assertEquals(123, shadowOf(w).getResultCode());
	}

	@Test
	public void screenFetchesUnstoredCityAndRetriesAfterFailure() throws Exception {
		WeatherPrefs.putPref(WeatherPrefs.KEY_CITY, "上海");
		WeatherActivity w = (WeatherActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class));
		// The city has no stored weather, so this waits for the fetched result, after which the
		// loading view is gone.
		assertTrue(AppRunner.runUntil(10000, () -> "多云".equals(text(w, R.id.weather_text))));
		assertEquals(View.GONE, w.findViewById(R.id.loading).getVisibility());
		assertEquals(4, WeatherDao.queryWeather(3, "上海").size());

		// a city that the weather service has no forecast for
		WeatherPrefs.putPref(WeatherPrefs.KEY_CITY, "拉萨");
		WeatherActivity w2 = (WeatherActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class));
		// On failure the loading text shows the no-info message and the weather text is hidden.
		assertTrue(AppRunner.runUntil(10000, () -> "暂无天气信息".equals(text(w2, R.id.loading_text))));
		assertEquals(View.INVISIBLE, w2.findViewById(R.id.weather_text).getVisibility());
		// A tap resets the text to the loading string at once; the retry fails again, and the text
		// stays clickable for another try.
		w2.findViewById(R.id.loading_text).performClick();
		assertEquals(w2.getString(R.string.loading), text(w2, R.id.loading_text));
		assertTrue(AppRunner.runUntil(10000, () -> "暂无天气信息".equals(text(w2, R.id.loading_text))));
		assertTrue(w2.findViewById(R.id.loading_text).isClickable());
	}
}

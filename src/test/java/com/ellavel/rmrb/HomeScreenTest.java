/*
 * Robolectric tests that drive the home screen end to end against a local replacement server. Each
 * test starts the app from its launcher intent and runs the main looper until home shows four
 * gallery stories and some hot words. It then acts through clicks, drags, sensor events and key
 * presses. Activities the screen starts are mostly read back as intents by started rather than
 * opened. The server is started once for the class, and home() sets the shared accelerometer that
 * the tilt test feeds.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicItem;
import com.ellavel.rmrb.fragment.HomeGalleryFragment_rmrb;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.DubaoActivity;
import com.ellavel.rmrb.ui.HomeActivity;
import com.ellavel.rmrb.ui.ImageDetailActivity;
import com.ellavel.rmrb.ui.InitActivity;
import com.ellavel.rmrb.ui.NewsActivity;
import com.ellavel.rmrb.ui.RenmianListActivity;
import com.ellavel.rmrb.ui.SettingActivity;
import com.ellavel.rmrb.ui.Tab_MainActivity;
import com.ellavel.rmrb.ui.WeiboActivity;
import com.ellavel.rmrb.ui.ZhuantiListActivity;
import com.ellavel.rmrb.view.Rotate3dAnimation;
import com.ellavel.rmrb.view.extend.SlidingStageLandscape;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J2-J5: the home screen's top stories, hot words, section buttons and exit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Tabs.class, RealTabs.Manager.class })
public class HomeScreenTest {
	// home() sets this anew, and the tilt test builds its sensor events for this same sensor.
	static Sensor accelerometer;

	@BeforeClass
	public static void server() throws Exception {
		// Started once before any test, because home() loads its stories and hot words from it.
		ReplacementServer.start();
	}

	/** Starts the app as the launcher does, on a device with an accelerometer, until home has loaded. */
	static HomeActivity home() throws Exception {
		// The accelerometer is added before launch, so the sensor manager offers it from the
		// moment home starts.
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).addSensor(accelerometer);
		AppRunner.launch(new Intent(Intent.ACTION_MAIN).setClassName("com.ellavel.rmrb", InitActivity.class.getName()));
		HomeActivity home = AppRunner.runUntilShown(30000, HomeActivity.class);
		assertNotNull(home);
		// Home counts as loaded only when the gallery adapter holds exactly 4 stories and the
		// hot-word area shows some text.
		assertTrue(AppRunner.runUntil(15000, () -> gallery(home) != null && gallery(home).adapter != null
				&& gallery(home).adapter.getCount() == 4 && AppRunner.texts(home.findViewById(R.id.hotwords_content)).length() > 0));
		return home;
	}

	static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	static HomeGalleryFragment_rmrb gallery(HomeActivity home) {
		// This stays null until the fragment has been added under the tag homeactivity.
		return (HomeGalleryFragment_rmrb) home.getSupportFragmentManager().findFragmentByTag("homeactivity");
	}

	/** Runs the main looper until the app starts an activity; returns its intent without opening it. */
	static Intent started(Activity from) throws Exception {
		// Polls for up to 5000 ms in 100 ms looper steps, so 50 rounds. The short sleep gives
		// background threads time to post their work.
		for (int t = 0; t < 5000; t += 100) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			// Each started intent is taken off the queue when read, so every click's intent is
			// checked once.
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(20);
		}
		return null;
	}

	static void touch(View v, int action, float x) {
		// Down and up and move times are 0, and y is fixed at 50. A down at 20 followed by an up
		// at 150 reads as a 130 px drag to the right.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50, 0));
	}

	@Test
	public void galleryShowsTopStoriesSwipesAndOpensEachByType() throws Exception {
		HomeActivity home = home();
		HomeGalleryFragment_rmrb f = gallery(home);
		assertTrue(AppRunner.runUntil(3000, () -> "1/".equals(f.imageNumberView.getText().toString())));
		assertEquals("全国春耕生产有序展开", f.titleView.getText().toString());
		assertEquals("4", f.imageCountView.getText().toString());
		// The loaded stories are cached as one row each in listitemhome.
		Cursor c = DBHelper.getDBHelper().getReadableDatabase().rawQuery("select nid from listitemhome", null);
		assertEquals(4, c.getCount());
		c.close();

		f.gallery.setSelection(1);
		assertTrue(AppRunner.runUntil(3000, () -> "2/".equals(f.imageNumberView.getText().toString())));
		assertEquals("组图:图说：冬日里的城市", f.titleView.getText().toString());

		// On the first story a drag to the right brings the left arrow, which hides itself again.
		f.gallery.setSelection(0);
		// The result is not asserted; this only gives the selection time to settle.
		AppRunner.runUntil(1000, () -> f.currentPosition == 0);
		touch(f.gallery, MotionEvent.ACTION_DOWN, 20);
		touch(f.gallery, MotionEvent.ACTION_UP, 150);
		assertEquals(View.VISIBLE, f.leftArrow.getVisibility());
		assertTrue(AppRunner.runUntil(20000, () -> f.leftArrow.getVisibility() == View.INVISIBLE));
		// Pressing the arrow loads the stories again and replaces the cached rows.
		SQLiteDatabase db = DBHelper.getDBHelper().getWritableDatabase();
		// A stale extra row: after the reload the count must be back to 4, not 5, and this row
		// must be gone.
		db.execSQL("insert into listitemhome (nid) values ('old')");
		// The arrow has hidden itself by now, so a second drag brings it back before it is
		// clicked.
		touch(f.gallery, MotionEvent.ACTION_DOWN, 20);
		touch(f.gallery, MotionEvent.ACTION_UP, 150);
		f.leftArrow.performClick();
		assertTrue(AppRunner.runUntil(5000, () -> f.adapter != null && DatabaseUtils.queryNumEntries(db, "listitemhome") == 4));
		assertEquals(0, DatabaseUtils.queryNumEntries(db, "listitemhome", "nid='old'"));

		// A null view is passed. Going by the intents expected, position 0 is an article, 1 a
		// picture set and 2 a topic.
		f.gallery.performItemClick(null, 0, 0);
		Intent article = started(home);
		assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1001", ((Listitem) article.getSerializableExtra("item")).nid);
		assertEquals("新闻", article.getStringExtra("title"));
		f.gallery.performItemClick(null, 1, 1);
		Intent pictures = started(home);
		assertEquals(ImageDetailActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals("2001", ((PicItem) pictures.getSerializableExtra("content")).nid);
		// the viewer's next and previous set walk the gallery's picture stories
		ImageDetailActivity viewer = (ImageDetailActivity) AppRunner.launch(pictures);
		// Next from the first picture story goes to the following one. A second next, past the
		// last picture story, only shows the toast.
		viewer.findViewById(R.id.draw_next).performClick();
		assertTrue(AppRunner.runUntil(10000, () -> "港口夜景".equals(J21PictureViewerTest.text(viewer, R.id.draw_title))));
		viewer.findViewById(R.id.draw_next).performClick();
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		viewer.findViewById(R.id.draw_previous).performClick();
		assertTrue(AppRunner.runUntil(10000, () -> "清晨的街道".equals(J21PictureViewerTest.text(viewer, R.id.draw_title))));
		viewer.findViewById(R.id.draw_previous).performClick();
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		f.gallery.performItemClick(null, 2, 2);
		Intent topic = started(home);
		assertEquals(ZhuantiListActivity.class.getName(), topic.getComponent().getClassName());
		assertEquals("3001", ((Listitem) topic.getSerializableExtra("item")).nid);
	}

	/** Waits, without running the screen's thread, until a load has posted its stories. */
	static void posted(HomeGalleryFragment_rmrb f) throws Exception {
		// Checks for message 1 every 100 ms, at most 100 times (10 s). The looper is not idled, so
		// the message stays queued for the assertion that follows.
		for (int t = 0; t < 100 && !f.uiHandler.hasMessages(1); t++)
			Thread.sleep(100);
	}

	@Test
	public void loadsHandTheirStoriesToTheScreenAndTheStageFollowsTheDrag() throws Exception {
		HomeActivity home = home();
		HomeGalleryFragment_rmrb f = gallery(home);
		// A refresh and the arrow's reload change what the screen shows only on the screen's thread.
		Data shown = f.data;
		f.initData("");
		posted(f);
		// The load has posted but the looper has not run yet, so the screen must still hold the
		// very same Data object.
		assertSame(shown, f.data);
		// Running the looper delivers message 1, which swaps in a new Data with 4 stories.
		assertTrue(AppRunner.runUntil(5000, () -> f.adapter != null && f.adapter.getCount() == 4 && f.data != shown));
		Data refreshed = f.data;
		f.reloadGallery();
		posted(f);
		assertSame(refreshed, f.data);
		assertTrue(AppRunner.runUntil(5000, () -> f.adapter != null && f.adapter.getCount() == 4 && f.data != refreshed));

		// Pulled open 50 px, a drag back of 200 px closes the stage where it started.
		SlidingStageLandscape stage = (SlidingStageLandscape) home.findViewById(R.id.slidingStage);
		// The scroll position before the drag; the stage must return exactly here.
		int x = stage.getScrollX();
		// Events go straight to handleTouch. Moving from 500 to 400 is 100 px of finger travel,
		// and moving on to 600 is 200 px back, 100 px past the start.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 500 }, { MotionEvent.ACTION_MOVE, 400 }, { MotionEvent.ACTION_MOVE, 600 } })
			stage.handleTouch(MotionEvent.obtain(0, 0, e[0], e[1], 300, 0));
		assertEquals(x, stage.getScrollX());
	}

	@Test
	public void moreThanEightHotWordsAndARotationKeepHomeWhole() throws Exception {
		HomeActivity home = home();
		File dir = Files.createTempDirectory("hotwords").toFile();
		Files.write(new File(dir, "hotwords.json").toPath(),
				"[\"两会\",\"经济\",\"教育\",\"改革\",\"民生\",\"科技\",\"体育\",\"文化\",\"旅游\"]".getBytes(StandardCharsets.UTF_8));
		File data = ReplacementServer.data;
		// The temporary folder is served only for this call; finally restores the default data
		// even when the call throws.
		ReplacementServer.data = dir;
		try {
			home.getJsonHomeString("http://cms.newsapp.example/api_v2.php?action=hotword", false);
		} finally {
			ReplacementServer.data = data;
		}
		// The ninth word reaching the preference shows that the stored list is not cut to eight.
		assertTrue(PerfHelper.getStringData("hot_words").contains("旅游"));
		// The next start shows the stored words; a rotation keeps the process and one gallery.
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
		assertTrue(AppRunner.runUntil(15000, () -> gallery(c.get()) != null && gallery(c.get()).adapter != null
				&& AppRunner.texts(c.get().findViewById(R.id.hotwords_content)).contains("文化")));
		// recreate tears the activity down and builds a new one, as a rotation does; c.get() then
		// returns the new instance.
		c.recreate();
		HomeActivity again = c.get();
		assertTrue(AppRunner.runUntil(15000, () -> gallery(again) != null && gallery(again).adapter != null
				&& AppRunner.texts(again.findViewById(R.id.hotwords_content)).contains("文化")));
		// The rebuild must keep the process alive.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(1, AppRunner.added(again));
	}

	@Test
	public void hotWordsShowFlipWithTiltAndOpenTheirList() throws Exception {
		HomeActivity home = home();
		View words = home.findViewById(R.id.hotwords_content);
		// All eight words from the default server data must appear.
		for (String w : new String[] { "两会", "经济", "教育", "改革", "民生", "科技", "体育", "文化" })
			assertTrue(w, AppRunner.texts(words).contains(w));
		assertTrue(PerfHelper.getStringData("hot_words").contains("两会"));

		View first = words.findViewById(R.id.hot_words_01);
		// A sideways tilt of 3.2 against 9.8 on z. The first word's animation must target exactly
		// 32 degrees, and the next event, at -9, must target -45.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 3.2f, 0f, 9.8f }).setTimestamp(1).build());
		// The floats are compared with ==, so the target must match exactly.
		assertTrue(AppRunner.runUntil(5000, () -> toDegrees(first.getAnimation()) == 32f));
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { -9f, 0f, 9.8f }).setTimestamp(2).build());
		assertTrue(AppRunner.runUntil(5000, () -> toDegrees(first.getAnimation()) == -45f));

		View pressed = words.findViewById(R.id.hot_words_03);
		// A down and an up at the same x is a tap rather than a drag. On the third word it opens
		// the list for 教育.
		touch(pressed, MotionEvent.ACTION_DOWN, 5);
		touch(pressed, MotionEvent.ACTION_UP, 5);
		Intent list = started(home);
		assertEquals(RenmianListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals("教育", list.getStringExtra("keyword"));
	}

	static float toDegrees(Animation a) {
		// Gives NaN while no Rotate3dAnimation is set. NaN equals no float, so the waits keep
		// polling.
		if (!(a instanceof Rotate3dAnimation))
			return Float.NaN;
		try {
			// toDegrees is read through reflection.
			Field f = Rotate3dAnimation.class.getDeclaredField("toDegrees");
			f.setAccessible(true);
			return f.getFloat(a);
		} catch (ReflectiveOperationException e) {
			// A missing field fails the test instead of returning a value.
			throw new AssertionError(e);
		}
	}

	@Test
	public void sectionButtonsOpenTheTabsAndSettings() throws Exception {
		HomeActivity home = home();
		home.findViewById(R.id.main_part3).performClick();
		Tab_MainActivity tabs = AppRunner.runUntilShown(5000, Tab_MainActivity.class);
		assertNotNull(tabs);
		// The third section button opens the tabs on the dubao tab.
		assertEquals("dubao", tabs.getTabHost().getCurrentTabTag());
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof DubaoActivity);

		// The centre button opens the fan; the Weibo button switches the tab once the fan has closed.
		tabs.findViewById(R.id.path_button_select).performClick();
		// The condition never holds, so this just runs the looper for 1.5 s while the fan opens.
		AppRunner.runUntil(1500, () -> false);
		tabs.findViewById(R.id.path_button_weibo).performClick();
		assertTrue(AppRunner.runUntil(3000, () -> "weibo".equals(tabs.getTabHost().getCurrentTabTag())));
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof WeiboActivity);
		tabs.findViewById(R.id.path_button_select).performClick();
		AppRunner.runUntil(1500, () -> false);
		tabs.findViewById(R.id.path_button_xinwen).performClick();
		assertTrue(AppRunner.runUntil(3000, () -> "news".equals(tabs.getTabHost().getCurrentTabTag())));
		assertTrue(tabs.getLocalActivityManager().getCurrentActivity() instanceof NewsActivity);
		tabs.findViewById(R.id.back).performClick();
		// The back button finishes the tab screen.
		assertTrue(tabs.isFinishing());

		home.findViewById(R.id.title_right).performClick();
		assertEquals(SettingActivity.class.getName(), started(home).getComponent().getClassName());
		View fifth = new View(home);
		fifth.setId(R.id.main_part5);
		// dothings is handed a bare view that carries only the main_part5 id. The started intent
		// must carry that id as its type extra.
		home.dothings(fifth);
		Intent part5 = started(home);
		assertEquals(Tab_MainActivity.class.getName(), part5.getComponent().getClassName());
		assertEquals(R.id.main_part5, part5.getIntExtra("type", 0));
	}

	@Test
	public void backAsksBeforeLeavingHome() throws Exception {
		HomeActivity home = home();
		// Only a key-down is sent, and it alone brings up the exit dialog.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出", shadowOf(dialog).getTitle().toString());
		assertEquals("确定要退出吗？", shadowOf(dialog).getMessage().toString());
		// The negative button dismisses the dialog and leaves home running.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());
		assertFalse(home.isFinishing());

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing());
	}
}

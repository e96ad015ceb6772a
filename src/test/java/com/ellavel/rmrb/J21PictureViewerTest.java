/*
 * Exercises ImageDetailActivity over picture sets served by the replacement server: index and
 * caption text, swiping, moving to the next set, favourites, tap-to-hide bars, download and
 * opening at a chosen picture. open installs three sets in ShareApplication.picItems, the list the
 * next-set button walks, and starts on the first set, optionally at a given picture URL.
 * shownPicture scans the pager's created children for a loaded drawable, since pictures load
 * asynchronously and index text alone does not prove one appeared. Row counts read through
 * CacheCleaner confirm the read mark and favourite rows written to the database.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.PicItem;
import com.ellavel.rmrb.ui.ImageDetailActivity;
import com.ellavel.db.CacheCleaner;
import com.utils.FileUtils;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J21: the picture viewer over the pictures of a set from the server. */
@RunWith(RobolectricTestRunner.class)
public class J21PictureViewerTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/**
	 * Builds one set with the given id and title in the tupian channel.
	 */
	static PicItem set(String nid, String title) {
		PicItem p = new PicItem();
		p.nid = nid;
		p.cid = "tupian";
		p.title = title;
		p.getMark();
		return p;
	}

	/** Opens the viewer on the first of three sets, as the picture list does. */
	static ImageDetailActivity open(String picurl) throws Exception {
		List<PicItem> sets = new ArrayList<PicItem>();
		sets.add(set("2001", "冬日里的城市"));
		sets.add(set("2002", "港口"));
		sets.add(set("2003", "春耕"));
		// A static list, so it is set before each launch and each call replaces the previous one.
		ShareApplication.picItems = sets;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class)
				.putExtra("content", sets.get(0)).putExtra("current_index", 0);
		// Without picurl the viewer opens at the set's first picture; with it, at the picture
		// whose address matches.
		if (picurl != null)
			intent.putExtra("picurl", picurl);
		return (ImageDetailActivity) AppRunner.launch(intent);
	}

	static String text(ImageDetailActivity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shownPicture(ImageDetailActivity a) {
		// Each created child is cast to a ViewGroup whose first child is cast to ImageView, so a
		// page laid out any other way throws ClassCastException.
		for (int i = 0; i < a.mPager.getChildCount(); i++)
			if (((ImageView) ((ViewGroup) a.mPager.getChildAt(i)).getChildAt(0)).getDrawable() != null)
				return true;
		return false;
	}

	@Test
	public void showsThePicturesOfASetWithIndexAndCaptionAndGoesToTheNextSet() throws Exception {
		ImageDetailActivity a = open(null);
		// Index text is current/total, so 1/3 is the first of three pictures in set 2001.
		assertTrue(AppRunner.runUntil(10000, () -> "1/3".equals(text(a, R.id.item_index)) && shownPicture(a)));
		assertEquals("清晨的街道", text(a, R.id.draw_title));
		assertEquals("清晨，环卫工人在街道上清扫积雪。", text(a, R.id.draw_content));
		// a swipe to the third picture, which has no caption
		a.mPager.setCurrentItem(2);
		assertEquals("3/3", text(a, R.id.item_index));
		assertEquals("暂无图说", text(a, R.id.draw_content));
		// the next set
		a.findViewById(R.id.draw_next).performClick();
		assertTrue(AppRunner.runUntil(10000, () -> "1/2".equals(text(a, R.id.item_index))));
		assertEquals("港口夜景", text(a, R.id.draw_title));
		// the read mark of the set that is shown
		assertEquals(1, CacheCleaner.getCount("readitem", "nid='tupian_2002'"));
	}

	@Test
	public void favouriteTogglesTapHidesTheBarsAndDownloadSavesThePictureShown() throws Exception {
		ImageDetailActivity a = open(null);
		assertTrue(AppRunner.runUntil(10000, () -> shownPicture(a)));
		// Favourites are keyed by the bare nid; the first click adds the row and the second
		// removes it.
		a.findViewById(R.id.draw_fav).performClick();
		assertEquals(1, CacheCleaner.getCount("listitempicfa", "nid='2001'"));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.draw_fav).performClick();
		assertEquals(0, CacheCleaner.getCount("listitempicfa", "nid='2001'"));
		// a tap on the picture hides the bars, a second one shows them
		a.mPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		a.mPager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals(View.GONE, a.findViewById(R.id.top_bar).getVisibility());
		a.mPager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		a.mPager.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 50, 0));
		assertEquals(View.VISIBLE, a.findViewById(R.id.top_bar).getVisibility());
		// The shown picture is saved under download with its file name kept.
		a.findViewById(R.id.draw_download).performClick();
		assertTrue(AppRunner.runUntil(3000, () -> new File(FileUtils.sdPath + "download/street_b.png").length() > 0));
	}

	@Test
	public void opensAtTheTappedOrGivenPictureAndTellsWhenASetHasNoPictures() throws Exception {
		// The given URL selects the matching picture, the second of three, shown as 2/3.
		ImageDetailActivity a = open("http://cms.example/upload/pic/ice_s.png");
		assertTrue(AppRunner.runUntil(10000, () -> "2/3".equals(text(a, R.id.item_index))));
		assertEquals("冰雕展", text(a, R.id.draw_title));

		// EXTRA_IMAGE opens directly at index 2, the third picture.
		ImageDetailActivity third = (ImageDetailActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(),
				ImageDetailActivity.class).putExtra("content", set("2001", "冬日里的城市")).putExtra(ImageDetailActivity.EXTRA_IMAGE, 2));
		assertTrue(AppRunner.runUntil(10000, () -> "3/3".equals(text(third, R.id.item_index))));
		assertEquals("暂无图说", text(third, R.id.draw_content));
		assertEquals(2, third.mPager.getCurrentItem());
		// Identity check: current_image is the very object held in the static pics list at that
		// index.
		assertTrue(third.current_image == ImageDetailActivity.pics.get(2));

		// Set 2999 has no pictures on the server, so the viewer shows a no-data toast.
		PicItem empty = set("2999", "无图");
		AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), ImageDetailActivity.class).putExtra("content", empty));
		assertTrue(AppRunner.runUntil(10000, () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())));
	}
}

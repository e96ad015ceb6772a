/*
 * Opens the page reader from the stored issue's cover and checks its help overlay, page turning,
 * page indicator, and the parts panel with its article list. StoredIssue.store puts an unpacked
 * issue in place before launch. NATIVE graphics mode lets centre draw the CurlView into a real
 * bitmap, so the page on show is identified by the colour at its middle. The panel lists the parts
 * and then the articles of the current part, and an article row starts DubaoArticleActivity with
 * that article and its index.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.rmrb.dao.NewsArticle;
import com.ellavel.rmrb.ui.DubaoActivity;
import com.ellavel.rmrb.ui.DubaoArticleActivity;
import com.ellavel.rmrb.ui.ReadNewsActivity;
import com.ellavel.rmrb.view.CurlView;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J25: the stored issue's cover opens the page reader: help overlay, page turns, the parts panel and its article list. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class J25ReadNewsTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	@Test
	public void coverOpensReaderThatTurnsPagesAndListsParts() throws Exception {
		StoredIssue.store();
		DubaoActivity tab = (DubaoActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), DubaoActivity.class));
		tab.findViewById(R.id.dubao_img).performClick();
		ReadNewsActivity reader = AppRunner.runUntilShown(5000, ReadNewsActivity.class);
		assertNotNull(reader);
		TextView indicator = reader.findViewById(R.id.news_part);
		assertEquals("1 / 2", indicator.getText().toString());

		View help = reader.findViewById(R.id.helper_layout);
		// The overlay shows on first open; the tap hides it and stores Dubao_helper as true.
		assertEquals(View.VISIBLE, help.getVisibility());
		help.performClick();
		assertEquals(View.GONE, help.getVisibility());
		assertTrue(PerfHelper.getBooleanData("Dubao_helper"));

		CurlView pages = reader.findViewById(R.id.curl);
		// Read after layout, so it is positive and touch coordinates can be derived from it.
		int w = pages.getWidth();
		assertEquals(0xfff0e6d2, centre(pages)); // p1.png
		assertTrue(w > 0);
		long t = SystemClock.uptimeMillis();
		// A drag from 90% to 10% of the width over 200 ms turns to the next page; on a 480-pixel
		// view that is from x 432 to x 48.
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 100, 0));
		pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, w * 0.1f, 100, 0));
		// The turn animates, so the indicator is waited for.
		assertTrue(AppRunner.runUntil(2000, () -> "2 / 2".equals(indicator.getText().toString())));
		assertEquals(0xffdcebf0, centre(pages)); // p2.png

		reader.findViewById(R.id.parts_btn).performClick();
		View panel = reader.findViewById(R.id.parts_content);
		// With the second page shown, the panel lists both parts and then the second part's
		// article rows.
		assertTrue(AppRunner.runUntil(2000, () -> AppRunner.texts(panel).equals("1版\n2版\n上接第1版\n社区图书角开放\n")));
		// Choosing the first part turns back to page 1 and replaces the article rows with that
		// part's.
		shadowOf((ListView) reader.findViewById(R.id.news_part_list)).performItemClick(0);
		assertEquals("1 / 2", indicator.getText().toString());
		assertTrue(AppRunner.runUntil(2000, () -> AppRunner.texts(panel).endsWith("老旧小区改造惠及十万户居民\n夏粮收购工作全面展开\n")));

		shadowOf((ListView) reader.findViewById(R.id.news_article_list)).performItemClick(1);
		Intent open = shadowOf(reader).getNextStartedActivity();
		assertEquals(DubaoArticleActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("夏粮收购工作全面展开", ((NewsArticle) open.getSerializableExtra("item")).title);
		// The index is the row's position within the part's article list.
		assertEquals(1, open.getIntExtra("current_index", -1));
	}

	/** The colour that the page view shows in its middle. */
	static int centre(View v) {
		// ARGB_8888 keeps full colour, so getPixel returns the exact page colour with alpha.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(v.getWidth() / 2, v.getHeight() / 2);
	}
}

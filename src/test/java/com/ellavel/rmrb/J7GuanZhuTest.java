/*
 * Tests the followed-topics tab, launched with type guanzhu after a 480 phone width is stored. The
 * second-level tabs read 专题, 中央人物, 地方人物, and the first of them shows two picture-only topic
 * banners. Tapping a banner opens ZhuantiListActivity with that topic's item. Switching to the
 * zhongyang tab lists the people articles, and tapping one opens ArticleActivity titled 关注.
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

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.GuanZhuActivity;
import com.ellavel.rmrb.ui.ZhuantiListActivity;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J7: the followed-topics tab: topic banners, then the people lists. */
@RunWith(RobolectricTestRunner.class)
public class J7GuanZhuTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	static ListView list(GuanZhuActivity a) {
		return (ListView) a.findViewById(R.id.infomationlist);
	}

	@Test
	public void bannersThenPeople() throws Exception {
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		GuanZhuActivity a = (GuanZhuActivity) AppRunner.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				GuanZhuActivity.class.getName()).putExtra("type", "guanzhu"));
		assertEquals("专题\n中央人物\n地方人物\n", AppRunner.texts(a.findViewById(R.id.second_items)));
		// the two topic banners (pictures only)
		assertTrue(AppRunner.runUntil(30000, () -> list(a) != null && list(a).getAdapter() != null && list(a).getAdapter().getCount() == 2));
		// Position 1 is the second banner, 科技创新专题.
		list(a).performItemClick(list(a).getChildAt(1), 1, 1);
		ZhuantiListActivity zt = AppRunner.runUntilShown(20000, ZhuantiListActivity.class);
		assertEquals("科技创新专题", ((Listitem) zt.getIntent().getSerializableExtra("item")).title);

		AppRunner.shown = a;
		// The tab is found by its tag exactly as written, spaces included.
		a.findViewById(R.id.second_items).findViewWithTag(" zhongyang #1").performClick();
		assertTrue(AppRunner.runUntil(30000, () -> AppRunner.texts(list(a)).contains("中央人物：科技部负责人谈创新")));
		assertEquals("中央人物：科技部负责人谈创新\n中央人物：农业农村部负责人谈春耕\n", AppRunner.texts(list(a)));
		// Row 1 is the second people article, whose nid is 1602.
		list(a).performItemClick(list(a).getChildAt(1), 1, 1);
		ArticleActivity article = AppRunner.runUntilShown(20000, ArticleActivity.class);
		assertEquals("1602", ((Listitem) article.getIntent().getSerializableExtra("item")).nid);
		assertEquals("关注", article.getIntent().getStringExtra("title"));
	}
}

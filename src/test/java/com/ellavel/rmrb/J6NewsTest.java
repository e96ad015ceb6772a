package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;

import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicItem;
import com.ellavel.rmrb.dao.NewsDataLoader;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.ImageDetailActivity;
import com.ellavel.rmrb.ui.NewsActivity;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J6: the news tab, a tab per section, its lists and pictures. */
@RunWith(RobolectricTestRunner.class)
public class J6NewsTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/** The news tab as Tab_MainActivity opens it, with the sections that the start saved. */
	static NewsActivity open() throws Exception {
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		NewsDataLoader.fetchAndSaveParts("http://cms.news.example/parts/parts_86.json");
		return (NewsActivity) AppRunner.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				NewsActivity.class.getName()).putExtra("type", "86"));
	}

	static ListView list(NewsActivity a) {
		return (ListView) a.findViewById(R.id.infomationlist);
	}

	@Test
	public void sectionsHeadRowsAndOpeningAnArticle() throws Exception {
		NewsActivity a = open();
		String tabs = AppRunner.texts(a.findViewById(R.id.second_items));
		assertEquals("要闻\n国内\n国际\n图片\n评论\n", tabs);
		assertTrue(AppRunner.runUntil(30000, () -> list(a) != null && AppRunner.texts(list(a)).contains("农机合作社助力小农户")));
		String shown = AppRunner.texts(list(a));
		// the head gallery: the first head's title, "1/" and the number of heads
		assertTrue(shown, shown.startsWith("全国春耕生产有序展开\n1/\n2\n全国春耕生产有序展开\n各地抓住农时推进春耕\n2026-12-16\n"));
		// row 3 of the list (after the head row): the second article
		ListView l = list(a);
		l.performItemClick(l.getChildAt(2), 2, 2);
		ArticleActivity article = AppRunner.runUntilShown(20000, ArticleActivity.class);
		Intent i = article.getIntent();
		assertEquals("1002", ((Listitem) i.getSerializableExtra("item")).nid);
		assertEquals("新闻", i.getStringExtra("title"));
		// the head items come first in the list handed on, then the articles
		assertEquals(3, i.getIntExtra("current_index", -1));
	}

	@Test
	public void moreRowsComeWithTheFooter() throws Exception {
		NewsActivity a = open();
		assertTrue(AppRunner.runUntil(30000, () -> list(a) != null && list(a).getFooterViewsCount() == 1));
		// page 1: 20 rows and the head row
		assertEquals(21, list(a).getAdapter().getCount() - 1);
		View footer = a.findViewById(R.id.info);
		footer.performClick();
		assertTrue(AppRunner.runUntil(30000, () -> list(a).getFooterViewsCount() == 0));
		assertEquals(26, list(a).getAdapter().getCount());
	}

	@Test
	public void pictureSectionOpensThePicture() throws Exception {
		NewsActivity a = open();
		View tab = a.findViewById(R.id.second_items).findViewWithTag("tupian_1#3");
		tab.performClick();
		assertTrue(AppRunner.runUntil(30000, () -> AppRunner.texts(list(a)).contains("港口夜景")));
		assertEquals("清晨的街道\n港口夜景\n田野风光\n", AppRunner.texts(list(a)));
		list(a).getChildAt(0).findViewById(R.id.image_icon).performClick();
		ImageDetailActivity d = AppRunner.runUntilShown(20000, ImageDetailActivity.class);
		assertEquals("2001", ((PicItem) d.getIntent().getSerializableExtra("content")).nid);
	}

	/** A section list longer than one 4096-byte read keeps the names that cross a read whole. */
	@Test
	public void longSectionListKeepsItsNames() throws Exception {
		StringBuilder json = new StringBuilder("{\"86\":[");
		for (int i = 1; i <= 120; i++)
			json.append(i > 1 ? "," : "").append("{\"\":\"b" + i + "\",\"name\":\"版面" + i + "\",\"type\":\"list\"}");
		File f = File.createTempFile("parts", ".json");
		Files.write(f.toPath(), json.append("]}").toString().getBytes("UTF-8"));
		NewsDataLoader.fetchAndSaveParts(f.toURI().toString());
		Cursor c = DBHelper.getDBHelper().getReadableDatabase()
				.rawQuery("select part_name from part_list where part_type=? order by part_index", new String[] { "86" });
		assertEquals(120, c.getCount());
		for (int i = 1; c.moveToNext(); i++)
			assertEquals("版面" + i, c.getString(0));
		c.close();
	}
}

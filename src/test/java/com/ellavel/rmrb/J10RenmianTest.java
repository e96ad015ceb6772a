/*
 * Drives the hot-word list screen against the replacement server. It launches the list with a
 * keyword extra, checks the title bar and the keyword label, and waits for the rows to load. It
 * then clicks the topic row and expects the topic list for item 3001. After resetting the shown
 * screen to the list, it clicks an article row and expects the reader with that row's item, a
 * fixed title and its index.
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
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.RenmianListActivity;
import com.ellavel.rmrb.ui.ZhuantiListActivity;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J10: the list of a hot word (POSTed), whose topic rows open the topic and article rows the articles alone. */
@RunWith(RobolectricTestRunner.class)
public class J10RenmianTest {
	/**
	 * Runs once before any test in the class, so the screens' requests are answered by the
	 * replacement server.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	@Test
	public void hotWordTopicAndArticles() throws Exception {
		// The stored phone width is set before launch so the screen can read it when it starts.
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		// a hot word pressed on the home screen
		RenmianListActivity a = (RenmianListActivity) AppRunner.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				RenmianListActivity.class.getName()).putExtra("keyword", "春耕"));
		assertEquals(a.getString(R.string.title_reci), ((TextView) a.findViewById(R.id.title_text)).getText().toString());
		assertEquals("春耕", ((TextView) a.findViewById(R.id.reci_title)).getText().toString());
		// Rows arrive after a network load, so the test polls for up to 30 seconds for at least
		// one row before comparing them all.
		assertTrue(AppRunner.runUntil(30000, () -> J8ZhuantiTest.rows(J8ZhuantiTest.list(a)).length() > 0));
		assertEquals("全国春耕生产有序展开\n要闻第22条：春耕工作稳步推进\n评论：让春耕更有保障\n中央人物：农业农村部负责人谈春耕\n春耕专题\n",
				J8ZhuantiTest.rows(J8ZhuantiTest.list(a)));

		// Position 4 is the fifth row, the topic row "春耕专题"; its item must carry nid 3001.
		J8ZhuantiTest.list(a).performItemClick(null, 4, 4);
		ZhuantiListActivity topic = AppRunner.runUntilShown(20000, ZhuantiListActivity.class);
		assertEquals("3001", ((Listitem) topic.getIntent().getSerializableExtra("item")).nid);

		// The shown screen is set back to the list after the topic screen opened, so the next wait
		// looks for a screen opened from the list.
		AppRunner.shown = a;
		// Position 2 is the third row, the commentary article. The reader must get the fixed title
		// "热词" and index 2.
		J8ZhuantiTest.list(a).performItemClick(null, 2, 2);
		ArticleActivity article = AppRunner.runUntilShown(20000, ArticleActivity.class);
		assertEquals("评论：让春耕更有保障", ((Listitem) article.getIntent().getSerializableExtra("item")).title);
		assertEquals("热词", article.getIntent().getStringExtra("title"));
		assertEquals(2, article.getIntent().getIntExtra("current_index", -1));
		// turned: the list that the manager restores is not added again
		assertEquals(1, AppRunner.added(AppRunner.turn(a.getIntent())));
	}
}

/*
 * Drives the topic screen against the replacement server: it opens the topic list for item 3001
 * and waits for its rows. It then clicks the more row to reach the subgroup list, and from there
 * opens an article. rows and list are shared helpers, also used by the highlights test, that read
 * a list's non-head titles. Each wait goes through AppRunner, which advances the main looper and
 * launches any activity the app started, so each click must come after the wait that shows its
 * list.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.ZhuantiListActivity;
import com.ellavel.rmrb.ui.ZhuantiSubListActivity;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J8: a topic page (subgroups, at most 8 rows each and a "more" row) and its paged subgroup list. */
@RunWith(RobolectricTestRunner.class)
public class J8ZhuantiTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/** the titles of the list's rows (not the head), one a line */
	static String rows(ListView l) {
		StringBuilder b = new StringBuilder();
		// A null adapter yields an empty string, so a caller waiting for rows keeps polling. Items
		// whose ishead is "true" are counted by the adapter but left out.
		for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++)
			if (l.getItemAtPosition(i) instanceof Listitem && !"true".equals(((Listitem) l.getItemAtPosition(i)).ishead))
				b.append(((Listitem) l.getItemAtPosition(i)).title).append('\n');
		return b.toString();
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.infomationlist);
	}

	@Test
	public void topicGroupsMoreAndArticle() throws Exception {
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		Listitem topic = new Listitem();
		topic.nid = "3001";
		topic.title = "春耕专题";
		topic.getMark();
		ZhuantiListActivity a = (ZhuantiListActivity) AppRunner.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				ZhuantiListActivity.class.getName()).putExtra("item", topic));
		// The rows load in the background, so this polls in 100 ms steps of looper time, up to 30
		// s, until at least one title appears.
		assertTrue(AppRunner.runUntil(30000, () -> rows(list(a)).length() > 0));
		// 11 articles in the first group: 8 and the more row; the empty group shows nothing
		assertEquals("春耕动态\n东北黑土地开始播种\n江南早稻育秧忙\n西北旱作农业显身手\n华北小麦返青管理\n西南山区春耕有序\n农资供应充足稳定\n"
				+ "种子市场检查启动\n春灌用水调度到位\n点击查看更多\n农技服务\n专家下乡指导育秧\n农技站开通热线\n测土配方施肥推广\n", rows(list(a)));
		assertTrue(AppRunner.texts(list(a)).startsWith("春耕动态\n东北黑土地开始播种\n"));

		// The shown text starts with the group title, so no head row sits above it. Position 9
		// therefore counts the title at 0 and eight articles at 1 to 8, which puts it on the more
		// row.
		list(a).performItemClick(null, 9, 9);
		ZhuantiSubListActivity sub = AppRunner.runUntilShown(20000, ZhuantiSubListActivity.class);
		// The subgroup list takes its title from the group whose more row was clicked.
		assertEquals("春耕动态", ((TextView) sub.findViewById(R.id.title_text)).getText().toString());
		assertTrue(AppRunner.runUntil(30000, () -> rows(list(sub)).length() > 0));
		// The string ends in a newline, and split drops the trailing empty piece, so 11 pieces
		// mean 11 titles: the whole group, not the 8 shown on the topic page.
		assertEquals(11, rows(list(sub)).split("\n").length);
		assertTrue(rows(list(sub)).endsWith("气象服务助力春播\n农民夜校开课\n"));

		// Position 10 is the last of the 11 rows, and the article intent repeats it as
		// current_index.
		list(sub).performItemClick(null, 10, 10);
		ArticleActivity article = AppRunner.runUntilShown(20000, ArticleActivity.class);
		assertEquals("3111", ((Listitem) article.getIntent().getSerializableExtra("item")).nid);
		assertEquals("关注", article.getIntent().getStringExtra("title"));
		assertEquals(10, article.getIntent().getIntExtra("current_index", -1));
		// turned: the list that the manager restores is not added again
		assertEquals(1, AppRunner.added(AppRunner.turn(sub.getIntent())));
	}
}

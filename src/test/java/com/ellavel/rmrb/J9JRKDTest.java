/*
 * Opens the highlights of one date, checks its rows, its shown text and its stored raw list, then
 * opens an article from it. It then launches one group's list directly and opens the same article
 * from there. The list helpers come from J8ZhuantiTest, and every wait runs through AppRunner,
 * which moves the main looper on and starts any activity the app asked for.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.widget.TextView;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.JRKDListActivity;
import com.ellavel.rmrb.ui.JRKDSubListActivity;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J9: today's highlights of one date (head carousel, groups, articles) and one group's paged list. */
@RunWith(RobolectricTestRunner.class)
public class J9JRKDTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	@Test
	public void highlightsOfTheDayAndGroupList() throws Exception {
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		// the push notification opens the day's highlights with the date as nid
		Listitem day = new Listitem();
		day.nid = "2026-12-16";
		day.title = "今日看点";
		JRKDListActivity a = (JRKDListActivity) AppRunner.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				JRKDListActivity.class.getName()).putExtra("item", day));
		// Waits for a title of the last group rather than for any row, so the list is checked only
		// once every group has arrived.
		assertTrue(AppRunner.runUntil(30000, () -> J8ZhuantiTest.rows(J8ZhuantiTest.list(a)).contains("社区食堂")));
		assertEquals("时政\n全国冬季安全生产部署会召开\n多部门联合保障冬季能源供应\n冬季森林防火检查开展\n民生\n社区食堂温暖老人冬日\n",
				J8ZhuantiTest.rows(J8ZhuantiTest.list(a)));
		String shown = AppRunner.texts(J8ZhuantiTest.list(a));
		// texts walks every visible TextView, so it also holds the head row, which rows leaves
		// out, and the second line under an article title. The message argument prints the whole
		// text when the check fails.
		assertTrue(shown, shown.startsWith("今日看点：冬季供暖全面启动\n各地供暖设施运行平稳\n时政\n全国冬季安全生产部署会召开\n压实各方责任\n"));
		// the day's raw list is kept in listinfo under the date
		assertNotNull(DBHelper.getDBHelper().select("listinfo", "infos", "url=?", new String[] { "2026-12-16" }));

		// With the head row at 0, 时政 at 1 and 全国 at 2, position 3 is the second article, 4102, and
		// current_index repeats it.
		J8ZhuantiTest.list(a).performItemClick(null, 3, 3);
		ArticleActivity article = AppRunner.runUntilShown(20000, ArticleActivity.class);
		assertEquals("4102", ((Listitem) article.getIntent().getSerializableExtra("item")).nid);
		assertEquals("今日看点", article.getIntent().getStringExtra("title"));
		assertEquals(3, article.getIntent().getIntExtra("current_index", -1));
		// Seven items are every adapter row: the head, two group titles and four articles.
		assertEquals(7, ((List) article.getIntent().getSerializableExtra("items")).size());

		// Built straight from extras (group keyword, title, date) instead of by a click, so the
		// title bar shows the title extra.
		JRKDSubListActivity sub = (JRKDSubListActivity) AppRunner.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				JRKDSubListActivity.class.getName()).putExtra("keyword", "41").putExtra("title", "时政").putExtra("date", "2026-12-16"));
		assertEquals("时政", ((TextView) sub.findViewById(R.id.title_text)).getText().toString());
		assertTrue(AppRunner.runUntil(30000, () -> J8ZhuantiTest.rows(J8ZhuantiTest.list(sub)).length() > 0));
		assertEquals("全国冬季安全生产部署会召开\n多部门联合保障冬季能源供应\n冬季森林防火检查开展\n", J8ZhuantiTest.rows(J8ZhuantiTest.list(sub)));
		// Position 1 here is the same second article, since this list has no head or group row.
		// Only the title extra changes, to the group's name.
		J8ZhuantiTest.list(sub).performItemClick(null, 1, 1);
		article = AppRunner.runUntilShown(20000, ArticleActivity.class);
		assertEquals("4102", ((Listitem) article.getIntent().getSerializableExtra("item")).nid);
		assertEquals("时政", article.getIntent().getStringExtra("title"));
	}
}

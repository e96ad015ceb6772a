/*
 * Tests the search screen against the replacement server. An empty keyword is refused, and
 * keywords with no match show the no-data view. A keyword with 22 hits is paged 20 and then 2 by
 * the list's footer, and a pull from the top reloads the first page. A result then opens the
 * article screen. After a turn, only the restored list is attached and searching still works.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.setting.SearchActivity;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J31: search: an empty keyword refused, results, the next page, pull to refresh, a result opened. */
@RunWith(RobolectricTestRunner.class)
public class J31SearchTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	static int count(ListView l) {
		// The rows text ends in a newline, so split with -1 keeps a final empty piece and one is
		// subtracted: "a\nb\n" splits into three pieces, giving 2.
		return J8ZhuantiTest.rows(l).split("\n", -1).length - 1;
	}

	static void touch(View v, int action, float y) {
		// A single-pointer event at x 100 and the given y, stamped with the current uptime; three
		// calls below make a drag.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0));
	}

	@Test
	public void searchPageRefreshOpen() throws Exception {
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		SearchActivity a = (SearchActivity) AppRunner.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				SearchActivity.class.getName()));
		// A fixed wait of about 500 ms: the condition is never true, so runUntil simply runs out
		// its time.
		AppRunner.runUntil(500, () -> false);
		EditText edit = (EditText) a.findViewById(R.id.st_search_edittext);
		ListView list = J8ZhuantiTest.list(a);
		// A keyword of only spaces is refused like an empty one.
		edit.setText("  ");
		a.findViewById(R.id.st_search_btn).performClick();
		assertEquals("请输入关键字进行搜索！", ShadowToast.getTextOfLatestToast());

		// a word found nowhere shows the no-data view
		edit.setText("无此关键字");
		a.findViewById(R.id.st_search_btn).performClick();
		assertTrue(AppRunner.runUntil(20000, () -> a.findViewById(R.id.no_data_content).getVisibility() == View.VISIBLE));
		// a keyword with a space or "&" reaches the server whole: no title holds either
		for (String word : new String[] { "交通 工作", "交通&生态" }) {
			edit.setText(word);
			a.findViewById(R.id.st_search_btn).performClick();
			assertTrue(word, AppRunner.runUntil(20000, () -> a.findViewById(R.id.no_data_content).getVisibility() == View.VISIBLE));
		}

		// 22 titles hold the word: a page of 20, then the footer loads the other 2
		edit.setText("工作");
		a.findViewById(R.id.st_search_btn).performClick();
		// Twenty rows means the first page arrived, and the no-data view from the earlier searches
		// is hidden again.
		assertTrue(AppRunner.runUntil(20000, () -> count(list) == 20));
		assertEquals(View.GONE, a.findViewById(R.id.no_data_content).getVisibility());
		assertTrue(J8ZhuantiTest.rows(list).startsWith("要闻第4条：交通工作稳步推进\n要闻第5条：生态工作稳步推进\n"));
		// The footer is the adapter's last item; its view is built through getView so the click
		// has a view to pass.
		int footer = list.getAdapter().getCount() - 1;
		list.performItemClick(list.getAdapter().getView(footer, null, list), footer, footer);
		assertTrue(AppRunner.runUntil(20000, () -> count(list) == 22));
		assertTrue(J8ZhuantiTest.rows(list).endsWith("要闻第24条：教育工作稳步推进\n要闻第25条：医疗工作稳步推进\n"));

		// pulled down from the top: the first page again
		touch(list, MotionEvent.ACTION_DOWN, 10);
		touch(list, MotionEvent.ACTION_MOVE, 200);
		touch(list, MotionEvent.ACTION_UP, 200);
		assertTrue(AppRunner.runUntil(20000, () -> count(list) == 20));

		// Position 2 opens the second result, whose current_index is 1, so list positions run one
		// ahead of result indexes.
		list.performItemClick(null, 2, 2);
		ArticleActivity article = AppRunner.runUntilShown(20000, ArticleActivity.class);
		assertEquals("要闻第5条：生态工作稳步推进", ((Listitem) article.getIntent().getSerializableExtra("item")).title);
		assertEquals("新闻搜索", article.getIntent().getStringExtra("title"));
		assertEquals(1, article.getIntent().getIntExtra("current_index", -1));

		// turned: the restored list alone, and it searches
		SearchActivity turned = (SearchActivity) AppRunner.turn(a.getIntent());
		assertEquals(1, AppRunner.added(turned));
		((EditText) turned.findViewById(R.id.st_search_edittext)).setText("工作");
		turned.findViewById(R.id.st_search_btn).performClick();
		assertTrue(AppRunner.runUntil(20000, () -> count(J8ZhuantiTest.list(turned)) == 20));
	}
}

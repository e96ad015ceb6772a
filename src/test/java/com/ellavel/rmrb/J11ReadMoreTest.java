/*
 * Checks the read-more list of a section. Launched with the section key as its keyword extra, it
 * must show that key in its label and load two article rows from the replacement server. Clicking
 * the second row must open the article reader with that item, the title extra "专题" and index 1.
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

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.ReadMoreListActivity;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J11: the read-more list of a section: its rows, and a row opens the article. */
@RunWith(RobolectricTestRunner.class)
public class J11ReadMoreTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	@Test
	public void sectionRowsOpenArticle() throws Exception {
		// The stored phone width is set before the list is launched.
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		ReadMoreListActivity a = (ReadMoreListActivity) AppRunner.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				ReadMoreListActivity.class.getName()).putExtra("keyword", "guonei"));
		assertEquals("guonei", ((TextView) a.findViewById(R.id.reci_title)).getText().toString());
		// The rows come from an asynchronous load, so the full comparison waits until at least one
		// row is present, for up to 30 seconds.
		assertTrue(AppRunner.runUntil(30000, () -> J8ZhuantiTest.rows(J8ZhuantiTest.list(a)).length() > 0));
		assertEquals("多地出台稳就业新举措\n高铁新线开通运营\n", J8ZhuantiTest.rows(J8ZhuantiTest.list(a)));
		// The same two titles must also be the texts of the list's views, not only what rows
		// reports for its data.
		assertEquals("多地出台稳就业新举措\n高铁新线开通运营\n", AppRunner.texts(J8ZhuantiTest.list(a)));

		// Position 1 is the second row, so the reader must get the railway article with
		// current_index 1.
		J8ZhuantiTest.list(a).performItemClick(null, 1, 1);
		ArticleActivity article = AppRunner.runUntilShown(20000, ArticleActivity.class);
		assertEquals("高铁新线开通运营", ((Listitem) article.getIntent().getSerializableExtra("item")).title);
		assertEquals("专题", article.getIntent().getStringExtra("title"));
		assertEquals(1, article.getIntent().getIntExtra("current_index", -1));
	}
}

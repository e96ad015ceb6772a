/*
 * Follows an article row from the reader's parts panel into DubaoArticleActivity and checks the
 * offline page it writes from the stored article data into the issue's cache folder, named by
 * article id, then the text-size button and next-article paging within the part. The text-size
 * click stores the new size and sends it to the page as a fontSize script call. Next moves the
 * pager and current_item to the following article and writes that article's page too; past the
 * last article of the part it shows a toast.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.ellavel.rmrb.ui.DubaoArticleActivity;
import com.ellavel.rmrb.ui.ReadNewsActivity;
import com.utils.FileUtils;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J26: an article row of the reader opens the article's offline page, written from its row, with previous/next and text size. */
@RunWith(RobolectricTestRunner.class)
public class J26DubaoArticleTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	@Test
	public void articleRowOpensItsPageAndPagesThroughThePart() throws Exception {
		StoredIssue.store();
		ReadNewsActivity reader = (ReadNewsActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), ReadNewsActivity.class));
		reader.findViewById(R.id.parts_btn).performClick();
		// Waits the full second on a condition that is never true, only to let the panel fill its
		// lists before a row is clicked.
		AppRunner.runUntil(1000, () -> false);
		shadowOf((ListView) reader.findViewById(R.id.news_article_list)).performItemClick(0);
		DubaoArticleActivity article = AppRunner.runUntilShown(5000, DubaoArticleActivity.class);
		assertNotNull(article);

		File page = new File(FileUtils.sdPath + "news_cache_2024-05-20/1010.html");
		// The WebView exists only once the page is set up, after which the file is read.
		assertTrue(AppRunner.runUntil(2000, () -> article.wv != null));
		String html = new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8);
		assertTrue(html.contains("<h2>老旧小区改造惠及十万户居民</h2><p class=\"s\">本报记者</p><img src=\"a1.png\">"));
		assertTrue(html.contains("<p>今年以来，全市共启动老旧小区改造项目一百二十个。</p><p>改造中做到一小区一方案。</p>"));
		// The loading view is already hidden for an offline page.
		assertEquals(View.GONE, article.findViewById(R.id.loading).getVisibility());

		article.findViewById(R.id.article_textsize_btn).performClick();
		// One click stores b in set_text, and the page receives the same value.
		assertEquals("b", PerfHelper.getStringData("set_text"));
		assertEquals("javascript:fontSize('b')", shadowOf(article.wv).getLastLoadedUrl());

		article.findViewById(R.id.article_next_btn).performClick();
		ViewPager pager = article.findViewById(R.id.webview_viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("夏粮收购工作全面展开", article.current_item.title);
		// The next article's page file is written when that article is reached.
		assertTrue(new File(FileUtils.sdPath + "news_cache_2024-05-20/1011.html").isFile());
		article.findViewById(R.id.article_next_btn).performClick();
		// The part has two articles, so a second next shows the no-more toast.
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
	}
}

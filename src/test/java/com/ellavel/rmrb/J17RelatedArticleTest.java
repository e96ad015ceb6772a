/*
 * Checks the related-article reader. In the first test, a plain article reader's script bridge
 * names a related article, which must stop the audio, open the related reader on that item and
 * load its address. The related page's bridge must mark its script methods with
 * @JavascriptInterface. The second test opens the related reader on two items and finishes loading
 * both pages. Only the current page is then recorded as read, while the other waits in loadedMap
 * until the pager selects it.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ellavel.db.CacheCleaner;
import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.GuanlianArticleActivity;
import com.ellavel.rmrb.view.ArticleApagerItem;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J17: a related article, opened through the page's bridge, in the related-article reader. */
@RunWith(RobolectricTestRunner.class)
public class J17RelatedArticleTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/** The reader on items, at position, as an article page opens it. */
	static GuanlianArticleActivity open(ArrayList<Listitem> items, int position) throws Exception {
		// Stores user 7, then passes the item at position together with the whole list and the
		// position, the three extras the reader is opened with.
		PerfHelper.setInfo("set_user", "7");
		return (GuanlianArticleActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(),
				GuanlianArticleActivity.class).putExtra("item", items.get(position)).putExtra("items", items)
				.putExtra("position", position));
	}

	static WebView page(GuanlianArticleActivity a, int position) {
		// Null while the pager has not yet created the page at that position, so pollers can call
		// this early.
		View page = a.webview_pager.findViewById(position);
		return page == null ? null : (WebView) page.findViewById(R.id.article_webview);
	}

	@Test
	public void theBridgeOpensTheRelatedArticleWhichLoadsItsPage() throws Exception {
		// User 7 is set before the plain reader starts, since open is not used for it.
		PerfHelper.setInfo("set_user", "7");
		ArticleActivity first = (ArticleActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(),
				ArticleActivity.class).putExtra("item", J15ArticleTest.item("1001", "全国春耕生产有序展开")).putExtra("title", "新闻"));
		// The bridge is taken from wv, so the test waits for it first.
		assertTrue(AppRunner.runUntil(3000, () -> first.wv != null));
		// the page's script names a related article
		ArticleApagerItem.LoadHtml bridge = (ArticleApagerItem.LoadHtml) shadowOf(first.wv).getJavascriptInterface("loadhtml");
		// receiverArticle takes a JSON object holding the related id and title.
		bridge.receiverArticle("{\"id\":\"1002\",\"title\":\"春耕一线见闻\"}");
		// Waits until another screen is recorded as shown, then takes that screen as the related
		// reader.
		assertTrue(AppRunner.runUntil(3000, () -> AppRunner.shown != first));
		GuanlianArticleActivity related = (GuanlianArticleActivity) AppRunner.shown;
		assertTrue(first.isStopMp3);
		assertEquals("1002", related.current_item.nid);
		// The expected address without uid is the article_url string plus the id, the default size
		// m and day mode.
		String url = related.getString(R.string.article_url) + "1002&fontsize=m&mode=day";
		Set<String> loaded = new HashSet<String>();
		// Every address page 0 loads is collected with the uid part cut off, so the match holds
		// whatever user id is appended, and even if a later load replaces the article address.
		assertTrue(AppRunner.runUntil(3000, () -> {
			WebView wv = page(related, 0);
			if (wv != null && shadowOf(wv).getLastLoadedUrl() != null)
				loaded.add(shadowOf(wv).getLastLoadedUrl().replaceAll("&uid=.*", ""));
			return loaded.contains(url);
		}));
		assertTrue(AppRunner.texts(related.getWindow().getDecorView()).contains("相关新闻"));
		// on a device the page's script reaches only the bridge methods marked for it
		Object relatedBridge = shadowOf(page(related, 0)).getJavascriptInterface("loadhtml");
		Set<String> marked = new HashSet<String>();
		// getMethods lists public methods, inherited ones included, and only those carrying the
		// annotation are kept.
		for (Method m : relatedBridge.getClass().getMethods())
			if (m.isAnnotationPresent(JavascriptInterface.class))
				marked.add(m.getName());
		assertTrue(marked.containsAll(Arrays.asList("receiverArticle", "send_link_data", "showHTML")));
	}

	@Test
	public void pagesShownBeforeTheyAreCurrentAreMarkedReadWhenSelected() throws Exception {
		ArrayList<Listitem> items = new ArrayList<Listitem>();
		items.add(J15ArticleTest.item("1003", "城市更新观察"));
		items.add(J15ArticleTest.item("1004", "乡村振兴观察"));
		GuanlianArticleActivity a = open(items, 0);
		assertTrue(AppRunner.runUntil(3000, () -> a.wv != null && page(a, 1) != null));
		// both pages finish loading
		shadowOf(page(a, 0)).getWebViewClient().onPageFinished(page(a, 0), "http://cms.news.example/a");
		// Page 1's finish callback fires while page 0 is still the current page.
		shadowOf(page(a, 1)).getWebViewClient().onPageFinished(page(a, 1), "http://cms.news.example/b");
		// The condition never holds, so the call only lets 200 ms of pending work run.
		AppRunner.runUntil(200, () -> false);
		// Read records are keyed by the item mark, section plus id. 1003 is current and counted,
		// while 1004 is only held in loadedMap.
		assertEquals(1, CacheCleaner.getCount("readitem", "nid='yaowen_1003'"));
		assertEquals(0, CacheCleaner.getCount("readitem", "nid='yaowen_1004'"));
		assertTrue(a.loadedMap.containsKey("yaowen_1004"));
		// Selecting page 1 moves it from loadedMap into the read records and makes it current; the
		// checks follow at once, with no wait.
		a.webview_pager.setCurrentItem(1);
		assertEquals(1, CacheCleaner.getCount("readitem", "nid='yaowen_1004'"));
		assertFalse(a.loadedMap.containsKey("yaowen_1004"));
		assertEquals("1004", a.current_item.nid);
	}
}

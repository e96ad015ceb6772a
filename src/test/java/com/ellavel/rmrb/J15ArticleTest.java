/*
 * Exercises the article reader over a two-article list placed in ShareApplication.articleList, the
 * way a list screen hands it on. The helper open deletes any saved page for article 1001 and
 * launches the reader at index 0. It waits until both pager pages have loaded their article
 * addresses and the short link has arrived. The tests then drive the toolbar, the text-size
 * buttons, the options menu, and the page's web client and script bridge. They read results from
 * the last URL each WebView loaded, from toasts, from preferences and from the database.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.webkit.WebView;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.ui.ArticleActivity;
import com.ellavel.rmrb.ui.ImageDetailActivity;
import com.ellavel.rmrb.view.ArticleApagerItem;
import com.ellavel.ui.ShowWebInfo;
import com.utils.FileUtils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J15: the article reader over the list that its opener hands on. */
@RunWith(RobolectricTestRunner.class)
public class J15ArticleTest {
	/**
	 * Prefix of every article address; a page address is this followed by the article id and the
	 * fontsize, mode and uid parameters.
	 */
	static final String ARTICLE = "http://cms.news.example/api_v2.php?action=article&id=";
	/** the address that the first page loaded */
	static String pageUrl;

	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/**
	 * Builds an item in section yaowen and calls getMark so its mark is set before it is stored or
	 * compared; J17 later looks up read records by marks of the form yaowen_1003.
	 */
	static Listitem item(String nid, String title) {
		Listitem i = new Listitem();
		i.nid = nid;
		i.cid = "yaowen";
		i.title = title;
		i.getMark();
		return i;
	}

	/** Opens article 1001 (not read before) of a two-article list as a list screen does, and waits for its page. */
	static ArticleActivity open() throws Exception {
		// User 1 is stored first because the first page's address must end its query with uid=1.
		PerfHelper.setInfo("set_user", "1");
		// Removing the saved page leaves 1001 unread, so the later check that this file exists
		// shows it was written in this run.
		new File(FileUtils.sdPath + "html/1001.html").delete();
		Listitem first = item("1001", "全国春耕生产有序展开");
		ShareApplication.articleList = new ArrayList<Listitem>(Arrays.asList(first, item("1002", "农机合作社助力小农户")));
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ArticleActivity.class.getName())
				.putExtra("item", first).putExtra("current_index", 0).putExtra("title", "新闻");
		ArticleActivity a = (ArticleActivity) AppRunner.launch(intent);
		// Both pages must have loaded within 3 seconds: page 0 with size m, day mode and uid 1,
		// and page 1 with article 1002.
		assertTrue(AppRunner.runUntil(3000, () -> url(page(a, 0)).startsWith(ARTICLE + "1001&fontsize=m&mode=day&uid=1")
				&& url(page(a, 1)).startsWith(ARTICLE + "1002&")));
		pageUrl = url(page(a, 0));
		// The short link and the current WebView are filled in separately, so the helper waits for
		// them too; this wait's result is not asserted.
		AppRunner.runUntil(5000, () -> a.wv != null && a.shortID.length() > 0);
		return a;
	}

	static WebView page(ArticleActivity a, int index) {
		// Pager pages are found by a view id equal to their index, and each holds its WebView
		// under R.id.article_webview.
		return (WebView) a.webview_pager.findViewById(index).findViewById(R.id.article_webview);
	}

	static String url(WebView v) {
		// String.valueOf turns a WebView that has loaded nothing into "null", so startsWith checks
		// fail instead of throwing.
		return String.valueOf(shadowOf(v).getLastLoadedUrl());
	}

	static boolean favourite(String nid) {
		// A favourite exists when select finds a nid for it in the listitemfa table.
		return DBHelper.getDBHelper().select("listitemfa", "nid", "nid=?", new String[] { nid }) != null;
	}

	@Test
	public void toolbarFavouritePagesNightModeTextSizeAndReload() throws Exception {
		ArticleActivity a = open();
		// The short link is kept with two leading spaces, and J18 expects the mailed body to equal
		// it.
		assertEquals("  http://cms.example/s/rt", a.shortID);

		// The favourite button toggles: the first press stores 1001 and toasts success, and the
		// second press removes it.
		a.findViewById(R.id.article_favorite_btn).performClick();
		assertTrue(favourite("1001"));
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.article_favorite_btn).performClick();
		assertTrue(!favourite("1001"));

		// After next, the pager is on page 1 and wv is that page's WebView. A second next at the
		// last article only toasts.
		a.findViewById(R.id.article_next_btn).performClick();
		AppRunner.runUntil(1000, () -> false);
		assertEquals(1, ((ViewPager) a.findViewById(R.id.webview_viewpager)).getCurrentItem());
		assertEquals("1002", a.current_item.nid);
		assertTrue(a.wv == page(a, 1));
		a.findViewById(R.id.article_next_btn).performClick();
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.article_preve_btn).performClick();
		AppRunner.runUntil(1000, () -> false);
		assertEquals("1001", a.current_item.nid);

		// The date button sets isdate and sends nightMode to the page. The size button moves the
		// stored size from m to b and sends it as a fontSize call.
		a.findViewById(R.id.article_date_btn).performClick();
		assertTrue(PerfHelper.getBooleanData("isdate"));
		assertEquals("javascript:nightMode()", url(a.wv));
		a.findViewById(R.id.article_textsize_btn).performClick();
		assertEquals("b", PerfHelper.getStringData("set_text"));
		assertEquals("javascript:fontSize('b')", url(a.wv));

		// Menu.FIRST + 1 is the reload item, and the reloaded address must carry the size b and
		// night mode chosen above.
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		((RoboMenuItem) menu.findItem(Menu.FIRST + 1)).click();
		assertTrue(url(a.wv).startsWith(ARTICLE + "1001&fontsize=b&mode=night&uid=1"));
	}

	@Test
	public void textSizeReachesThePageAndLeavingAtOnceIsSafe() throws Exception {
		ArticleActivity a = open();
		// The small button gives s and the big button steps back to m, each sent to the current
		// page as a fontSize call.
		a.findViewById(R.id.small_text_btn).performClick();
		assertEquals("javascript:fontSize('s')", url(a.wv));
		a.findViewById(R.id.big_text_btn).performClick();
		assertEquals("javascript:fontSize('m')", url(a.wv));
		// the largest size from the size button is kept on the next page
		a.findViewById(R.id.article_textsize_btn).performClick();
		// Two presses of the size button, starting from m, end at d, and the next page must
		// receive d as well.
		a.findViewById(R.id.article_textsize_btn).performClick();
		a.findViewById(R.id.article_next_btn).performClick();
		AppRunner.runUntil(1000, () -> false);
		assertEquals("javascript:fontSize('d')", url(a.wv));
		// left before the page is set up
		assertTrue(Robolectric.buildActivity(ArticleActivity.class, a.getIntent()).setup().pause().stop().destroy().get().isDestroyed());
	}

	@Test
	public void pageLinksAndScriptBridge() throws Exception {
		ArticleActivity a = open();
		// Fetches the page itself from the replacement server, both to check that its script
		// functions exist and to pull out its links.
		String html = new String(new URL(pageUrl).openStream().readAllBytes(), StandardCharsets.UTF_8);
		for (String f : new String[] { "vote", "nightMode", "dayMode", "fontSize", "control" })
			assertTrue(f, html.contains("function " + f + "("));

		// the page has loaded: the article is marked read and its script is asked for the page
		Listitem it = a.current_item;
		// The finish callback is called directly. Its effects are a read record under the item's
		// mark and a script call asking for the page.
		shadowOf(a.wv).getWebViewClient().onPageFinished(a.wv, pageUrl);
		assertTrue(AppRunner.runUntil(1000,
				() -> DBHelper.getDBHelper().select("readitem", "nid", "nid=?", new String[] { it.n_mark }) != null));
		assertTrue(url(a.wv).startsWith("javascript:window.loadhtml.showHTML('1001'"));
		// the script saves the page and its share picture through the bridge
		ArticleApagerItem.LoadHtml bridge = (ArticleApagerItem.LoadHtml) shadowOf(a.wv).getJavascriptInterface("loadhtml");
		// The fetched html, wrapped in a head element, goes through the bridge. This must write
		// html/1001.html and record the share picture path under the mark.
		bridge.showHTML(it.nid, it.n_mark, "<head>" + html + "</head>");
		assertTrue(new File(FileUtils.sdPath + "html/1001.html").exists());
		assertEquals("/upload/article/1001_big.png",
				DBHelper.getDBHelper().select("readitem", "share_image", "nid=?", new String[] { it.n_mark }));

		// a tap on the audio link: the page's player is started
		String link = match("href=\"(link:[^\"]+)\"", html);
		// A link: address is handled by the client, which returns true, takes the audio title and
		// calls control on the page.
		assertTrue(shadowOf(a.wv).getWebViewClient().shouldOverrideUrlLoading(a.wv, link));
		assertEquals("春耕新闻播报", a.mp3_title);
		assertEquals("javascript:control('a1001', true)", url(a.wv));

		// A png link must open the picture viewer with the full picture address, and an html link
		// must open the web screen and leave the audio marked stopped.
		shadowOf(a.wv).getWebViewClient().shouldOverrideUrlLoading(a.wv, match("<a href=\"(http[^\"]+png)\"", html));
		Intent picture = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageDetailActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals("http://cms.news.example/upload/article/1001_big.png", picture.getStringExtra("picurl"));

		String page = match("href=\"(http[^\"]+html)\"", html);
		shadowOf(a.wv).getWebViewClient().shouldOverrideUrlLoading(a.wv, page);
		Intent web = shadowOf(a).getNextStartedActivity();
		assertEquals(ShowWebInfo.class.getName(), web.getComponent().getClassName());
		assertEquals("http://portal.newsapp.example/special/chungeng.html", web.getStringExtra("url"));
		assertTrue(a.isStopMp3);
	}

	/**
	 * Returns group 1 of the first match, failing with the regex as the message when there is
	 * none.
	 */
	static String match(String regex, String text) throws Exception {
		Matcher m = Pattern.compile(regex).matcher(text);
		assertTrue(regex, m.find());
		return m.group(1);
	}
}

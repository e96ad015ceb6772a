/*
 * Tests Weibo binding on the account screen: binding sina through the server's sign-in page,
 * unbinding it, and a wrong password leaving qq unbound. The signIn helper, also used by J27, acts
 * as the binding screen's WebView would. It fetches the loaded page, submits its form with the
 * hidden fields copied, and passes the answer's first link to the screen's WebViewClient. After
 * that step the screen is expected to finish. Each check reads the screen's texts, the local store
 * and the server stub's bound map.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellavel.net.HttpFetcher;
import com.ellavel.rmrb.setting.WeiboGuanliActivity;
import com.ellavel.weibo.WeiboBangdingActivity;
import com.utils.cache.DBHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;
import stubs.WeiboApi;

/** J29: binding a Weibo account through the server's page, and unbinding it, on the account screen. */
@RunWith(RobolectricTestRunner.class)
public class J29WeiboAccountTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/**
	 * The reader signs in on the binding page as its WebView would: sends the page's form, then
	 * follows the link that the answer goes on to. Gives the answer page.
	 */
	static String signIn(WeiboBangdingActivity bind, String name, String password) throws Exception {
		WebView web = (WebView) bind.findViewById(R.id.webview);
		URL page = new URL(shadowOf(web).getLastLoadedUrl());
		// The form is built as a query string: the name is URL-encoded, the password goes in as
		// given, and each hidden input is appended below.
		StringBuilder form = new StringBuilder("/api_v2.php?name=" + URLEncoder.encode(name, "UTF-8") + "&password=" + password);
		// Matches only inputs written as name="x" value="y" with word-character names and values
		// free of quotes; other layouts of the tag are not copied.
		Matcher hidden = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(HttpFetcher.fetch(page.toString()));
		while (hidden.find())
			form.append('&').append(hidden.group(1)).append('=').append(hidden.group(2));
		// Resolved against the page's URL, so the leading slash keeps the host and replaces the
		// page's path.
		String answer = HttpFetcher.fetch(new URL(page, form.toString()).toString());
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(answer);
		// Only the first link is handed on; when the answer has none, the WebViewClient is not
		// called.
		if (link.find())
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
		return answer;
	}

	static String rows(Activity a) {
		// The root view of the sina name row is the whole screen, so this gives every text on it,
		// the title included.
		return AppRunner.texts(a.findViewById(R.id.wb_sina_name).getRootView());
	}

	@Test
	public void bindsAndUnbindsTheSinaAccount() throws Exception {
		DBHelper.getDBHelper().insertWeibo();
		WeiboGuanliActivity g = (WeiboGuanliActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), WeiboGuanliActivity.class));
		assertEquals("账号管理\n新浪微博\n未绑定\n绑定\n腾讯微博\n未绑定\n绑定\n", rows(g));

		g.findViewById(R.id.wb_sina_bind).performClick();
		WeiboBangdingActivity bind = AppRunner.runUntilShown(2000, WeiboBangdingActivity.class);
		signIn(bind, "读者小王", "123456");
		// The screen is finishing before any result is passed back, so the sign-in alone completed
		// the binding.
		assertTrue(bind.isFinishing());
		// The result is handed back by hand, as in J27.
		shadowOf(g).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
		assertEquals("账号管理\n新浪微博\n读者小王\n解除绑定\n腾讯微博\n未绑定\n绑定\n", rows(g));
		// The bound uid is checked both in the local store and in the server stub.
		assertEquals("3305061231", DBHelper.getDBHelper().select_one("sina").userid);
		assertEquals("3305061231", WeiboApi.bound.get("sina"));

		// The same button now unbinds, since its label reads 解除绑定.
		g.findViewById(R.id.wb_sina_bind).performClick();
		assertEquals("账号管理\n新浪微博\n未绑定\n绑定\n腾讯微博\n未绑定\n绑定\n", rows(g));
		// Locally the uid becomes the string "null" at once, while the server stub's entry is only
		// waited for.
		assertEquals("null", DBHelper.getDBHelper().select_one("sina").userid);
		assertTrue(AppRunner.runUntil(5000, () -> WeiboApi.bound.get("sina") == null));
	}

	@Test
	public void wrongPasswordBindsNothing() throws Exception {
		DBHelper.getDBHelper().insertWeibo();
		WeiboGuanliActivity g = (WeiboGuanliActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), WeiboGuanliActivity.class));
		// The qq button is used, so every check that follows is on the qq entry.
		g.findViewById(R.id.wb_qq_bind).performClick();
		WeiboBangdingActivity bind = AppRunner.runUntilShown(2000, WeiboBangdingActivity.class);
		// The answer carries the error text, the screen stays open, and neither the stub nor the
		// row records a binding.
		assertTrue(signIn(bind, "读者小王", "654321").contains("帐号或密码错误"));
		assertFalse(bind.isFinishing());
		assertNull(WeiboApi.bound.get("qq"));
		assertEquals("未绑定", ((TextView) g.findViewById(R.id.wb_qq_name)).getText().toString());
	}
}

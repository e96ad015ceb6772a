/*
 * Opens ShowWebInfo on a URL and checks that it loads that URL with JavaScript enabled, shows its
 * loading view until a page has loaded, loads followed links in the same WebView instead of
 * starting another activity, and finishes on back.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.ellavel.ui.ShowWebInfo;

import stubs.AppRunner;

/** J22: a web page that an article links to, shown in the app. */
@RunWith(RobolectricTestRunner.class)
public class J22ShowWebInfoTest {
	@Test
	public void showsThePageKeepsItsLinksAndClosesOnBack() throws Exception {
		String url = "http://portal.newsapp.example/special/chungeng.html";
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), ShowWebInfo.class.getName()).putExtra("url", url);
		ShowWebInfo a = (ShowWebInfo) AppRunner.launch(intent);
		WebView web = (WebView) a.findViewById(R.id.webview);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());

		View loading = a.findViewById(R.id.loading);
		assertEquals(View.VISIBLE, loading.getVisibility());

		// a link of the page opens in the same view, which hides its loading view once loaded
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		String link = "http://cms.example/s/rt";
		// True means the view handled the link itself, by loading it as the next assertion checks.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		// The wait allows the loading view to be hidden by posted work rather than at once.
		assertTrue(AppRunner.runUntil(1000, () -> loading.getVisibility() == View.GONE));
		// No started activity shows the link stayed inside this view.
		assertNull(shadowOf(a).getNextStartedActivity());

		// The key event is null, so only the key code can drive the back handling.
		a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		assertTrue(a.isFinishing());
	}
}

/*
 * Drives the Weibo tab end to end against the replacement server. With the Weibo rows inserted and
 * a user id stored, the tab opens a prompt, and its confirm button starts the binding screen. The
 * test signs in there through J29's helper and hands the binding screen's result back to the tab.
 * It then waits for the followed-accounts list to fill, checks two rows and opens the second
 * account's timeline. Each wait polls through AppRunner with a time limit rather than asserting at
 * once.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ellavel.rmrb.dao.MyWeiboUserInfo;
import com.ellavel.rmrb.ui.WeiboActivity;
import com.ellavel.rmrb.ui.WeiboListActivity;
import com.ellavel.weibo.WeiboBangdingActivity;
import com.ellavel.weibo.WeiboConfig;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J27: the Weibo tab asks to bind an account, then lists the accounts that it follows. */
@RunWith(RobolectricTestRunner.class)
public class J27WeiboTabTest {
	/**
	 * Runs once before the class's tests, so the server is up before any screen is launched.
	 */
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	@Test
	public void promptsToBindThenListsFollowedAccounts() throws Exception {
		// Inserted before the tab is launched, so the tab starts with the account rows in place.
		DBHelper.getDBHelper().insertWeibo();
		// This id is what later shows up as uid=8 in the binding page's address.
		PerfHelper.setInfo("set_user", "8");
		WeiboActivity tab = (WeiboActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(), WeiboActivity.class));
		// Waits up to 10000 ms for any alert dialog to exist; the bind prompt is taken to be the
		// latest one.
		assertTrue(AppRunner.runUntil(10000, () -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示", shadowOf(prompt).getTitle().toString());
		// Idling the main looper runs whatever the click posted, before the wait for the binding
		// screen.
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		WeiboBangdingActivity bind = AppRunner.runUntilShown(2000, WeiboBangdingActivity.class);
		// The address is bindUrl followed by the stored user id and the site name, so set_user "8"
		// gives bindUrl + "&uid=8&sname=sina".
		assertEquals(WeiboConfig.bindUrl + "&uid=8&sname=sina", bind.getIntent().getStringExtra("m_mainurl"));
		// Submits the page's form and follows the answer's link as J29 does, after which the
		// binding screen has a result code to read.
		J29WeiboAccountTest.signIn(bind, "读者小王", "123456");
		// The binding screen's result code is passed back to the tab by hand, the way
		// onActivityResult would receive it.
		shadowOf(tab).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);

		ListView list = (ListView) tab.findViewById(R.id.infomationlist);
		// Waits until the adapter exists and holds exactly three rows; only the first two are
		// compared.
		assertTrue(AppRunner.runUntil(10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
		// AppRunner.texts gives every text in the row, each followed by a newline: name,
		// description, then each count before its label.
		assertEquals("新闻日报\n新闻日报官方微博：参与、沟通、记录时代。\n2\n关注\n52866301\n粉丝\n4\n微博\n",
				AppRunner.texts(list.getChildAt(0)));
		assertEquals("新闻早班车\n每天清晨，为你送上昨夜今晨的要闻。\n1\n关注\n3812045\n粉丝\n1\n微博\n",
				AppRunner.texts(list.getChildAt(1)));

		// Position 1 is the second row, and its account's info should reach the timeline under the
		// "item" extra.
		list.performItemClick(list.getChildAt(1), 1, 1);
		WeiboListActivity timeline = AppRunner.runUntilShown(2000, WeiboListActivity.class);
		assertEquals("2803301701", ((MyWeiboUserInfo) timeline.getIntent().getSerializableExtra("item")).id);
		// turned: the list that the manager restores is not added again
		assertEquals(1, AppRunner.added(AppRunner.turn(tab.getIntent())));
	}
}

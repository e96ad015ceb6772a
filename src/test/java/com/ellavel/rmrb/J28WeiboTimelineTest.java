/*
 * Tests one Weibo user's timeline fetched over https, a status shown in full, and forwarding it,
 * all against the replacement server. Before each test the default zone is set to Asia/Shanghai,
 * so the formatted status times match on any machine, and the Weibo rows are inserted. The first
 * test marks an account bound both locally and on the server stub. It then walks the list, the
 * picture zoom, the detail screen and the forward screen. Finally it reads the stub's timelines
 * back through CacheCleaner.getWeiboList to see the forward stored. The second test shows
 * forwarding refused without a bound account.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TimeZone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ellavel.db.CacheCleaner;
import com.ellavel.rmrb.dao.MyWeiboUserInfo;
import com.ellavel.rmrb.ui.WeiboListActivity;
import com.ellavel.rmrb.weibo.WeiboForwardActivity;
import com.ellavel.rmrb.weibo.WeiboInfoActivity;
import com.ellavel.weibo.WeiboItemInfor;
import com.utils.cache.DBHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;
import stubs.WeiboApi;

/** J28: a Weibo user's timeline (over https), a status in full, and forwarding it. */
// the JDK's TLS, for the replacement server's https (Robolectric's Conscrypt provider breaks its setup)
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class J28WeiboTimelineTest {
	/**
	 * Ends in "uid=", so a user id completes it; it is passed with a uid, page 1 and size 20 to
	 * read a timeline back.
	 */
	static final String TIMELINE = "https://api.weibo.com/2/statuses/user_timeline.json?source=YOUR_APP_KEY&uid=";

	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
		// Called after the server starts, so the Weibo API is reached over https for the whole
		// class.
		WeiboApi.https();
	}

	@Before
	public void chinaTime() {
		// The expected status times are Shanghai wall-clock times, so another default zone would
		// shift them.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		DBHelper.getDBHelper().insertWeibo();
	}

	@Test
	public void timelineShowsStatusesThatOpenAndForward() throws Exception {
		// the reader has bound the account 读者小王 (J29)
		DBHelper.getDBHelper().up_webo("sina", "true", "3305061231");
		WeiboApi.bound.put("sina", "3305061231");
		MyWeiboUserInfo user = new MyWeiboUserInfo();
		user.id = "1704582547";
		user.name = "新闻日报";
		WeiboListActivity timeline = (WeiboListActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(),
				WeiboListActivity.class).putExtra("item", user));
		assertEquals("新闻日报", ((TextView) timeline.findViewById(R.id.title_text)).getText().toString());
		ListView list = (ListView) timeline.findViewById(R.id.infomationlist);
		// Four statuses are expected; only the first two rows are compared.
		assertTrue(AppRunner.runUntil(10000, () -> list.getAdapter() != null && list.getAdapter().getCount() == 4));
		assertEquals("新闻日报\n2026-12-16 09:30\n【全国冬小麦播种基本完成】农业农村部消息，今年冬小麦播种面积保持稳定，苗情总体好于常年。\n"
				+ "来自微博 weibo.com\n评论\n326\n转发\n1204\n", AppRunner.texts(list.getChildAt(0)));
		// A forward's row holds the forward's own text, then the retweeted user's name and text,
		// then its source and counts.
		assertEquals("新闻日报\n2026-12-16 07:45\n转发：早高峰地铁加开列车，出行请留意车站公告。\n"
				+ "城市观察\n本周起，多条地铁线路早高峰加开列车，最小行车间隔缩短至两分钟。\n来自新闻客户端\n评论\n58\n转发\n97\n",
				AppRunner.texts(list.getChildAt(1)));

		// a tap on a status's picture shows the large picture
		list.getChildAt(0).findViewById(R.id.myimageview).performClick();
		// The zoom dialog's content holds an ImageView whose drawable only arrives after the
		// picture loads, so it is polled for before dismissing.
		Dialog zoom = ShadowDialog.getLatestDialog();
		assertTrue(AppRunner.runUntil(5000, () -> ((ImageView) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0)).getDrawable() != null));
		zoom.dismiss();

		list.performItemClick(list.getChildAt(1), 1, 1);
		WeiboInfoActivity info = AppRunner.runUntilShown(2000, WeiboInfoActivity.class);
		// The detail screen shows the same status with forward before comment, and a trailing
		// space after each label.
		assertEquals("微博正文\n新闻日报\n2026-12-16 07:45\n转发：早高峰地铁加开列车，出行请留意车站公告。\n"
				+ "城市观察\n本周起，多条地铁线路早高峰加开列车，最小行车间隔缩短至两分钟。\n来自新闻客户端\n转发 \n97\n评论 \n58\n",
				AppRunner.texts(info.getWindow().getDecorView()));

		info.findViewById(R.id.wb_zhuanfa).performClick();
		WeiboForwardActivity forward = AppRunner.runUntilShown(2000, WeiboForwardActivity.class);
		assertEquals("同时评论给新闻日报", ((TextView) forward.findViewById(R.id.wb_pinglun_marktext)).getText().toString());
		((TextView) forward.findViewById(R.id.wb_forward_text)).setText("出门前看一眼");
		((CheckBox) forward.findViewById(R.id.wb_pinglun_check)).setChecked(true);
		forward.findViewById(R.id.send).performClick();
		// The forward screen finishes once sending succeeds; the toast is read only after that.
		assertTrue(AppRunner.runUntil(10000, forward::isFinishing));
		assertEquals("转发成功", ShadowToast.getTextOfLatestToast());

		// The bound account's own timeline now starts with the forward: the typed text, the
		// account's name and the forwarded status's id.
		WeiboItemInfor mine = (WeiboItemInfor) CacheCleaner.getWeiboList(TIMELINE, "3305061231", 1, 20).list.get(0);
		assertEquals("出门前看一眼 读者小王 4010000000000005", mine.getText() + " " + mine.getName() + " " + mine.getRetweeted().getId());
		// The forwarded status is the second in its user's timeline; its counts went from 58 and
		// 97 to 59 and 98, since the comment box was checked when forwarding.
		WeiboItemInfor original = (WeiboItemInfor) CacheCleaner.getWeiboList(TIMELINE, "1704582547", 1, 20).list.get(1);
		assertEquals("59 98", original.getcCount() + " " + original.getrCount());
		// turned: the list that the manager restores is not added again
		assertEquals(1, AppRunner.added(AppRunner.turn(timeline.getIntent())));
	}

	@Test
	public void forwardingNeedsABoundAccount() throws Exception {
		// The sina row is marked unbound with the string "null" as its uid, the same state J29's
		// unbinding leaves.
		DBHelper.getDBHelper().up_webo("sina", "false", "null");
		WeiboForwardActivity forward = (WeiboForwardActivity) AppRunner.launch(new Intent(RuntimeEnvironment.getApplication(),
				WeiboForwardActivity.class).putExtra("username", "新闻日报").putExtra("sid", "4010000000000006").putExtra("sname", "sina"));
		forward.findViewById(R.id.send).performClick();
		assertEquals("请先绑定微博账号", ShadowToast.getTextOfLatestToast());
		// After the refusal toast, the forward screen is expected to open the account screen.
		assertTrue(AppRunner.runUntilShown(2000, com.ellavel.weibo.WeiboGuanliActivity.class) != null);
	}
}

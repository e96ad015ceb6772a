package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.ellavel.entity.Listitem;
import com.ellavel.rmrb.ui.GuanzhuFragmentActivity;
import com.ellavel.rmrb.ui.NewsFragmentActivity;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J12: the single-list screens for the section in extra "part". */
@RunWith(RobolectricTestRunner.class)
public class J12SingleListTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	static ListView open(Class<? extends Activity> cls, String part) throws Exception {
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		Activity a = AppRunner.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(), cls.getName()).putExtra("part", part));
		AppRunner.runUntil(30000, () -> a.findViewById(R.id.infomationlist) != null
				&& ((ListView) a.findViewById(R.id.infomationlist)).getAdapter() != null
				&& !AppRunner.texts(a.findViewById(R.id.infomationlist)).isEmpty());
		return (ListView) a.findViewById(R.id.infomationlist);
	}

	@Test
	public void newsSectionAndFollowedLists() throws Exception {
		assertEquals("多地出台稳就业新举措\n就业岗位持续增加\n2026-12-16\n高铁新线开通运营\n沿线城市联系更紧密\n2026-12-15\n调查\n",
				AppRunner.texts(open(NewsFragmentActivity.class, "guonei")));
		// turned: the list that the manager restores is not added again
		assertEquals(1, AppRunner.added(AppRunner.turn(AppRunner.shown.getIntent())));
		// "renshi": the hot-word list of that word
		assertEquals("人事任免：多地新任领导干部到岗\n", AppRunner.texts(open(GuanzhuFragmentActivity.class, "renshi")));
		// any other part: the topic banners
		ListView topics = open(GuanzhuFragmentActivity.class, "zhuanti");
		assertTrue(AppRunner.runUntil(20000, () -> topics.getAdapter().getCount() == 2));
	}

	/** When the network gives nothing, the rows kept from an earlier load stay, with a notice. */
	@Test
	public void cachedRowsWhenTheServerFails() throws Exception {
		Listitem kept = new Listitem();
		kept.cid = "lost";
		kept.nid = "9001";
		kept.title = "早先载入的新闻";
		kept.getMark();
		DBHelper.getDBHelper().insertObject(kept, "listitemarticle");
		assertEquals("早先载入的新闻\n", AppRunner.texts(open(NewsFragmentActivity.class, "lost")));
		assertTrue(AppRunner.runUntil(20000, () -> "网络不可用，请检查网络设置".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
	}
}

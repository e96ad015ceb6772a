/*
 * Checks the favourites screen reached from settings. It stores two article favourites and one
 * picture favourite straight into their database tables, then opens the screen through the
 * settings click handler, where the article tab must list both titles. A confirmed long press must
 * remove the first row from both the list and the table. The picture tab must then list the
 * picture, and the back button must finish the screen.
 */
package com.ellavel.rmrb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicItem;
import com.ellavel.rmrb.ui.FavoritesActivity;
import com.ellavel.rmrb.ui.SettingActivity;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import stubs.AppRunner;
import stubs.ReplacementServer;

/** J14: my favourites, from the settings: the article and picture favourites, and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class J14FavoritesTest {
	@BeforeClass
	public static void server() throws Exception {
		ReplacementServer.start();
	}

	/**
	 * Looked up afresh on each call, so a poll sees whatever list the screen holds at that moment,
	 * including after a tab switch.
	 */
	static ListView list(FavoritesActivity a) {
		return (ListView) a.findViewById(R.id.infomationlist);
	}

	@Test
	public void listDeleteAndPictures() throws Exception {
		PerfHelper.setInfo(PerfHelper.phone_w, 480);
		// favourites as the article and picture viewers store them
		DBHelper db = DBHelper.getDBHelper();
		db.insertObject(J15ArticleTest.item("1001", "全国春耕生产有序展开"), "listitemfa");
		db.insertObject(J15ArticleTest.item("1002", "农机合作社助力小农户"), "listitemfa");
		PicItem pic = new PicItem();
		pic.nid = "2002";
		pic.cid = "tupian";
		pic.title = "港口夜景";
		pic.icon = "/upload/pic/2002_1.png";
		// getMark is called before the insert so the picture carries its mark when stored, as the
		// article items from J15ArticleTest.item do.
		pic.getMark();
		db.insertObject(pic, "listitempicfa");

		SettingActivity s = (SettingActivity) AppRunner.launch(new Intent().setClassName(RuntimeEnvironment.getApplication(),
				SettingActivity.class.getName()));
		s.onClick(s.findViewById(R.id.setting_collect));
		FavoritesActivity a = AppRunner.runUntilShown(20000, FavoritesActivity.class);
		// The favourites are read after the screen opens, so the test waits for the list to exist
		// and to contain the second title.
		assertTrue(AppRunner.runUntil(20000, () -> list(a) != null && AppRunner.texts(list(a)).contains("农机")));
		assertTrue(AppRunner.texts(a.getWindow().getDecorView()).startsWith("我的收藏\n文章收藏\n图片收藏\n"));
		assertEquals("全国春耕生产有序展开\n农机合作社助力小农户\n", AppRunner.texts(list(a)));

		// a long press asks, and "确定" deletes the favourite; the press is consumed, so no article opens
		assertTrue(list(a).getOnItemLongClickListener().onItemLongClick(list(a), list(a).getChildAt(0), 0, 0));
		// The confirmation is taken as the latest dialog; the long press above returned true,
		// meaning it was consumed.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您确认要删除本条记录吗？", shadowMessage(dialog));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The condition never holds, so the call only gives pending work 500 ms to run before the
		// row and the table are checked.
		AppRunner.runUntil(500, () -> false);
		assertEquals("农机合作社助力小农户\n", AppRunner.texts(list(a)));
		// A null from select_Obj_1 shows the row was deleted from listitemfa as well as from the
		// list.
		assertEquals(null, db.select_Obj_1("listitemfa", Listitem.class, "nid='1001'"));

		// the picture favourites
		find(a.getWindow().getDecorView(), "图片收藏").performClick();
		// The picture tab, found by its label anywhere in the window, must make the same list view
		// show only the picture title.
		assertTrue(AppRunner.runUntil(20000, () -> AppRunner.texts(list(a)).equals("港口夜景\n")));

		a.findViewById(R.id.back).performClick();
		assertTrue(a.isFinishing());
	}

	/**
	 * Reads the dialog message through Robolectric's shadow, since AlertDialog has no public
	 * getter for it.
	 */
	static String shadowMessage(AlertDialog d) {
		return org.robolectric.Shadows.shadowOf(d).getMessage().toString();
	}

	/** the shown view with this text */
	static View find(View v, String text) {
		// Depth-first: a TextView whose text equals the wanted text is returned at once, before
		// its children are looked at.
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		// A group is searched child by child in order, so the first match under the earliest child
		// wins.
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		// Null when neither this view nor anything under it matches, which lets the caller's loop
		// move on to the next child.
		return null;
	}
}

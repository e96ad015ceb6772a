package com.ellavel.db;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicListItem;
import com.ellavel.net.HttpFetcher;
import com.ellavel.weibo.WeiboItemInfor;
import com.utils.cache.DBHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static access to the cached rows (through DBHelper) and the loaders of picture sets and Weibo
 * timelines.
 */
public class CacheCleaner {

	/** Deletes rows of table; see DBHelper.delete_fav for where and args. */
	public static void clear(String table, String where, String[] args) {
		DBHelper.getDBHelper().delete_fav(table, where, args);
	}

	/** Marks the item with this n_mark as read: a readitem row with nid = n_mark. */
	public static void markRead(String n_mark) {
		SQLiteDatabase db = DBHelper.getDBHelper().getWritableDatabase();
		if (DatabaseUtils.queryNumEntries(db, "readitem", "nid=?", new String[] { n_mark }) == 0) {
			ContentValues cv = new ContentValues();
			cv.put("nid", n_mark);
			db.insert("readitem", null, cv);
		}
	}

	/** The number of rows of table that match where. */
	public static long getCount(String table, String where) {
		return DatabaseUtils.queryNumEntries(DBHelper.getDBHelper().getReadableDatabase(), table, where);
	}

	/** Sets column to value in the row whose nid is nid, adding the row when there is none. */
	public static void update(String table, String nid, String column, String value) {
		SQLiteDatabase db = DBHelper.getDBHelper().getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		if (db.update(table, cv, "nid=?", new String[] { nid }) == 0) {
			cv.put("nid", nid);
			db.insert(table, null, cv);
		}
	}

	/** Page page (from 0) of count rows of table with this cid, as objects of c. */
	public static Data selectData(String table, String cid, int page, int count, Class c) {
		Data data = new Data();
		try {
			data.list = DBHelper.getDBHelper().select_col(table, c, "cid=?", new String[] { cid }, page, count);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return data;
	}

	/** Page page (from 0) of count cached home items. */
	public static Data selectPage(int page, int count) throws IllegalAccessException, InstantiationException {
		Data data = new Data();
		data.list = DBHelper.getDBHelper().select_col("listitemhome", Listitem.class, null, page, count);
		return data;
	}

	/**
	 * The pictures of set nid: url + "&id=" + nid + "&offset=&count=", answered with
	 * {"list":[{"icon","title","des"}]}. Null when the set has no pictures.
	 */
	public static List loadDrawList(String url, String nid, int offset, int count)
			throws IllegalAccessException, InstantiationException, JSONException {
		String json = HttpFetcher.fetch(url + "&id=" + nid + "&offset=" + offset + "&count=" + count);
		JSONArray arr = new JSONObject(json).getJSONArray("list");
		List list = new ArrayList();
		for (int i = 0; i < arr.length(); i++) {
			JSONObject obj = arr.getJSONObject(i);
			PicListItem p = new PicListItem();
			p.icon = obj.getString("icon");
			p.title = obj.optString("title");
			p.des = obj.optString("des");
			list.add(p);
		}
		return list.isEmpty() ? null : list;
	}

	/**
	 * Page page of a Weibo user's timeline: url + uid + "&page=&count=", answered with
	 * {"statuses":[status]}.
	 */
	public static Data getWeiboList(String url, String uid, int page, int size) throws ParseException, JSONException {
		String json = HttpFetcher.fetch(url + uid + "&page=" + page + "&count=" + size);
		JSONArray arr = new JSONObject(json).getJSONArray("statuses");
		List list = new ArrayList();
		for (int i = 0; i < arr.length(); i++) {
			list.add(parseStatus(arr.getJSONObject(i)));
		}
		Data data = new Data();
		data.list = list;
		return data;
	}

	/**
	 * A status: idstr, created_at ("EEE MMM dd HH:mm:ss Z yyyy"), text, source, thumbnail_pic?,
	 * bmiddle_pic?, comments_count, reposts_count, user {name, profile_image_url},
	 * retweeted_status? (a status).
	 */
	static WeiboItemInfor parseStatus(JSONObject obj) throws ParseException, JSONException {
		WeiboItemInfor item = new WeiboItemInfor();
		item.id = obj.optString("idstr");
		item.created_at = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).parse(obj.getString("created_at"));
		item.text = obj.getString("text");
		item.source = obj.optString("source");
		item.thumbnail_pic = obj.optString("thumbnail_pic", null);
		item.bmiddle_pic = obj.optString("bmiddle_pic", null);
		item.cCount = String.valueOf(obj.optInt("comments_count"));
		item.rCount = String.valueOf(obj.optInt("reposts_count"));
		JSONObject user = obj.optJSONObject("user");
		if (user != null) {
			item.name = user.optString("name");
			item.profile_image_url = user.optString("profile_image_url");
		}
		if (obj.has("retweeted_status")) {
			item.retweeted = parseStatus(obj.getJSONObject("retweeted_status"));
		}
		return item;
	}
}

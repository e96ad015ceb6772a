package com.utils.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Listitem;
import com.ellavel.entity.PicItem;
import com.ellavel.entity.part;
import com.ellavel.push.pushinfo;
import com.ellavel.rmrb.dao.NewsArticle;
import com.ellavel.rmrb.dao.NewsParts;
import com.ellavel.weibo.WeiboUserInfor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's database. Entity tables have one column per public field of their class, so rows are
 * written and read by reflection: insertObject(obj, table), select_col(table, Class, where, ...).
 */
public class DBHelper extends SQLiteOpenHelper {
	static DBHelper dbHelper;

	/** Tables of news items (Listitem). */
	static final String[] LISTITEM_TABLES = { "listitemhead", "listitemarticle", "listitemarticle_rs",
			"listitemhome", "listitemfa" };
	/** Tables that clear cache empties; favourites, sections, accounts and pushes stay. */
	static final String[] CACHE_TABLES = { "listitemhead", "listitemarticle", "listitemarticle_rs",
			"listitemhome", "listitempic", "listinfo", "readitem", "news_parts", "news_article" };

	public static synchronized DBHelper getDBHelper() {
		if (dbHelper == null) {
			dbHelper = new DBHelper(ShareApplication.instance);
		}
		return dbHelper;
	}

	DBHelper(Context context) {
		super(context, "news_data.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		createTables(db);
	}

	static void createTables(SQLiteDatabase db) {
		for (String t : LISTITEM_TABLES) {
			createTable(db, t, Listitem.class);
		}
		createTable(db, "listitempic", PicItem.class);
		createTable(db, "listitempicfa", PicItem.class);
		createTable(db, "part_list", part.class);
		createTable(db, "news_parts", NewsParts.class);
		createTable(db, "news_article", NewsArticle.class);
		createTable(db, "push", pushinfo.class);
		db.execSQL("create table if not exists readitem(nid TEXT, share_image TEXT)");
		db.execSQL("create table if not exists listinfo(url TEXT, infos TEXT, listtype TEXT)");
		db.execSQL("create table if not exists weather(future INTEGER, date TEXT, cur_temp TEXT, min_temp TEXT,"
				+ " max_temp TEXT, weather TEXT, weather_code INTEGER, humidity TEXT, wind_level TEXT,"
				+ " wind_direction TEXT, city TEXT)");
		db.execSQL("create table if not exists weibo(sname TEXT, mark TEXT, userid TEXT, username TEXT)");
		db.execSQL("create table if not exists app(mark TEXT)");
	}

	static void createTable(SQLiteDatabase db, String table, Class c) {
		StringBuilder sql = new StringBuilder("create table if not exists " + table + "(");
		List<Field> fields = fields(c);
		for (int i = 0; i < fields.size(); i++) {
			Class t = fields.get(i).getType();
			boolean number = t == int.class || t == Integer.class || t == long.class || t == Long.class
					|| t == boolean.class;
			sql.append(i > 0 ? ", " : "").append(fields.get(i).getName()).append(number ? " INTEGER" : " TEXT");
		}
		db.execSQL(sql.append(")").toString());
	}

	/** The public instance fields of c: the columns of its table. */
	static List<Field> fields(Class c) {
		List<Field> list = new ArrayList<Field>();
		for (Field f : c.getFields()) {
			if (!Modifier.isStatic(f.getModifiers())) {
				list.add(f);
			}
		}
		return list;
	}

	static ContentValues toValues(Object obj) throws IllegalAccessException {
		ContentValues cv = new ContentValues();
		for (Field f : fields(obj.getClass())) {
			Object v = f.get(obj);
			if (v instanceof Boolean) {
				cv.put(f.getName(), ((Boolean) v) ? 1 : 0);
			} else if (v != null) {
				cv.put(f.getName(), v.toString());
			}
		}
		return cv;
	}

	/** A new c with the fields that the row holds; null columns keep the field's default. */
	static Object toObject(Cursor cursor, Class c) throws IllegalAccessException, InstantiationException {
		Object obj = c.newInstance();
		for (Field f : fields(c)) {
			int i = cursor.getColumnIndex(f.getName());
			if (i < 0 || cursor.isNull(i)) {
				continue;
			}
			Class t = f.getType();
			if (t == int.class || t == Integer.class) {
				f.set(obj, cursor.getInt(i));
			} else if (t == long.class || t == Long.class) {
				f.set(obj, cursor.getLong(i));
			} else if (t == boolean.class) {
				f.set(obj, cursor.getInt(i) != 0);
			} else if (t == String.class) {
				f.set(obj, cursor.getString(i));
			}
		}
		return obj;
	}

	public void insertObject(Object obj, String table) throws IllegalAccessException {
		getWritableDatabase().insertOrThrow(table, null, toValues(obj));
	}

	public void insert(List list, String table, Class c) throws IllegalAccessException {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (Object o : list) {
				db.insertOrThrow(table, null, toValues(o));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Caches the JSON text of a list page under url, replacing an older copy of that page. */
	public void insert(String url, String infos, String listtype) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete("listinfo", "url=?", new String[] { url });
		ContentValues cv = new ContentValues();
		cv.put("url", url);
		cv.put("infos", infos);
		cv.put("listtype", listtype);
		db.insert("listinfo", null, cv);
	}

	/**
	 * Page page (from 0) of count rows that match where, as objects of c.
	 */
	public ArrayList select_col(String table, Class c, String where, int page, int count)
			throws IllegalAccessException, InstantiationException {
		return select_col(table, c, where, null, page, count);
	}

	public ArrayList select_col(String table, Class c, String where, String[] args, int page, int count)
			throws IllegalAccessException, InstantiationException {
		ArrayList list = new ArrayList();
		Cursor cursor = getReadableDatabase().query(table, null, where, args, null, null, null,
				page * count + "," + count);
		try {
			while (cursor.moveToNext()) {
				list.add(toObject(cursor, c));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** The first row that matches where, or null. */
	public Object select_Obj_1(String table, Class c, String where)
			throws IllegalAccessException, InstantiationException {
		return select_Obj_1(table, c, where, null);
	}

	public Object select_Obj_1(String table, Class c, String where, String[] args)
			throws IllegalAccessException, InstantiationException {
		List list = select_col(table, c, where, args, 0, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Column col of the first matching row, or null. */
	public String select(String table, String col, String where, String[] args) {
		Cursor cursor = getReadableDatabase().query(table, new String[] { col }, where, args, null, null,
				null, "1");
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Deletes the rows that match where. An empty or null where is no condition: it holds no
	 * placeholder, so no args are bound, and all rows go.
	 */
	public void delete_fav(String table, String where, String[] args) {
		getWritableDatabase().delete(table, where, TextUtils.isEmpty(where) ? null : args);
	}

	/** Empties the cache tables. */
	public void deleteall() {
		SQLiteDatabase db = getWritableDatabase();
		for (String t : CACHE_TABLES) {
			db.delete(t, null, null);
		}
	}

	/** Creates the tables that are missing. */
	public void initparts() {
		createTables(getWritableDatabase());
	}

	/** The bound flag of the first Weibo account row, or null before the rows exist. */
	public String select_weibomar() {
		Cursor cursor = getReadableDatabase().query("weibo", new String[] { "mark" }, null, null, null,
				null, null, "1");
		try {
			return cursor.moveToFirst() ? String.valueOf(cursor.getString(0)) : null;
		} finally {
			cursor.close();
		}
	}

	/** Adds the unbound "sina" and "qq" account rows. */
	public void insertWeibo() {
		SQLiteDatabase db = getWritableDatabase();
		for (String sname : new String[] { "sina", "qq" }) {
			ContentValues cv = new ContentValues();
			cv.put("sname", sname);
			cv.put("mark", "false");
			cv.put("userid", "null");
			cv.put("username", "");
			db.insert("weibo", null, cv);
		}
	}

	/** Sets the bound flag and user id of account sname. */
	public void up_webo(String sname, String mark, String userid) {
		ContentValues cv = new ContentValues();
		cv.put("mark", mark);
		cv.put("userid", userid);
		getWritableDatabase().update("weibo", cv, "sname=?", new String[] { sname });
	}

	/** Sets the user name of account sname. */
	public void up_webouserinfo(String sname, String username) {
		ContentValues cv = new ContentValues();
		cv.put("username", username);
		getWritableDatabase().update("weibo", cv, "sname=?", new String[] { sname });
	}

	/** The account sname; its fields stay null when there is no such row. */
	public WeiboUserInfor select_one(String sname) {
		WeiboUserInfor info = new WeiboUserInfor();
		Cursor cursor = getReadableDatabase().query("weibo", new String[] { "userid", "username" },
				"sname=?", new String[] { sname }, null, null, null, "1");
		try {
			if (cursor.moveToFirst()) {
				info.userid = cursor.getString(0);
				info.username = cursor.getString(1);
			}
		} finally {
			cursor.close();
		}
		return info;
	}

	/** Records the time of this start of the app. */
	public void up_app_mark() {
		SQLiteDatabase db = getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("mark", String.valueOf(System.currentTimeMillis()));
		if (db.update("app", cv, null, null) == 0) {
			db.insert("app", null, cv);
		}
	}
}

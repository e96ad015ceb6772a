/*
 * Reads and writes weather-screen data in two databases. A read-only bundled city database serves
 * province and city lookups, and the app's DBHelper database holds cached forecast rows keyed by
 * city and day offset. getProvinceData and searchCities feed city selection, saveWeather stores
 * fetched forecasts, queryWeather reads them back in day order, and deleteWeatherByCity clears one
 * city's rows. Every method is static and shares the class-level handles.
 */
package com.ellavel.rmrb.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.Data;
import com.utils.cache.DBHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * 天气信息的存储与读取
 *
 */
public class WeatherDao {

	/**
	 * Fetched at class load; the weather methods fetch it again if it is still null.
	 */
	static DBHelper helper = DBHelper.getDBHelper();
	/**
	 * The city database is opened read-only from the lib directory of the app's data
	 * (CityDatabase.install puts it there at the start) once, at class load, and every province
	 * and city lookup below shares this handle.
	 */
	static String mFilePath = CityDatabase.dir(ShareApplication.instance);
	static SQLiteDatabase db = SQLiteDatabase.openDatabase(
			mFilePath + "libResidence.db.so", null,
			SQLiteDatabase.OPEN_READONLY);

	public static Data getProvinceData() {
		Data data = new Data();
		List<Province> provinces = new ArrayList<Province>();
		// Keyed by province name, so two provinces with the same name would leave only the later
		// one's city list in the map.
		Map<String, List<CityEntry>> citiesByProvince = new HashMap<String, List<CityEntry>>();
		Cursor c = db.query("province_table", null, null, null, null,
				null, "pid");
		while (c.moveToNext()) {
			Province p = new Province();
			p.provinceId = c.getString(c.getColumnIndex("pid"));
			List<CityEntry> citys = new ArrayList<CityEntry>();
			// One extra query per province collects its cities in cid order. The outer cursor
			// stays on the same province row, so pname can still be read after the inner loop.
			Cursor c2 = db.query("city_table", null, "pid="
					+ p.provinceId, null, null, null, "cid");
			while (c2.moveToNext()) {
				CityEntry city = new CityEntry();
				city.provinceId = c2.getString(c2.getColumnIndex("pid"));
				city.cityId = c2.getString(c2.getColumnIndex("cid"));
				city.name = c2.getString(c2.getColumnIndex("cname"));
				citys.add(city);
			}
			c2.close();
			p.provinceName = c.getString(c.getColumnIndex("pname"));
			provinces.add(p);
			citiesByProvince.put(p.provinceName, citys);
		}
		c.close();
		data.list = provinces;
		data.obj = citiesByProvince;
		return data;
	}
	/**
	 * 查询指定时间段的天气情况，包含当前天气.
	 *
	 * @param days
	 *            查询的天数，0为当天。
	 * @return 对应查询的天气列表。
	 */
	public static List queryWeather(int days, String city) {
		if(helper == null){
			helper = DBHelper.getDBHelper();
		}
		// Returns rows with future from 0 up to days, in future order; for example, days 0 gives
		// only today's row and days 5 gives offsets 0 to 5. A null city becomes the text "null"
		// through String.valueOf.
		Cursor cursor = helper.getReadableDatabase().query("weather", null,
				"future <=" + days + " and city=?", new String[] { String.valueOf(city) },
				null, null, "future");
		List result = new ArrayList();
		while (cursor.moveToNext()) {
			WeatherInfo info = new WeatherInfo();
			info.curTemp = cursor.getString(cursor.getColumnIndex("cur_temp"));
			info.maxTemp = cursor.getString(cursor.getColumnIndex("max_temp"));
			info.minTemp = cursor.getString(cursor.getColumnIndex("min_temp"));
			info.weather = cursor.getString(cursor.getColumnIndex("weather"));
			info.weatherCode =  cursor.getInt(cursor.getColumnIndex("weather_code"));
			info.humidity = cursor.getString(cursor.getColumnIndex("humidity"));
			info.windLevel = cursor.getString(cursor.getColumnIndex("wind_level"));
			info.windDirection = cursor.getString(cursor.getColumnIndex("wind_direction"));
			// future and city are not read back, so returned entries keep future 0 and a null
			// city.
			info.date = cursor.getString(cursor.getColumnIndex("date"));
			result.add(info);
		}
		cursor.close();
		return result;
	}
	/**
	 * 删除指定城市的天气
	 */
	public static void deleteWeatherByCity(String city) {
		if(helper == null){
			helper = DBHelper.getDBHelper();
		}
		String sql = "delete from weather where city=?";
		helper.getWritableDatabase().execSQL(sql, new Object[] { String.valueOf(city) });
	}

	/**
	 * 将查询获的天气信息存入数据库。
	 *
	 * @param list
	 *            待存入的天气信息列表。
	 */
	public static void saveWeather(List list) {
		if(helper == null){
			helper = DBHelper.getDBHelper();
		}
		int count = 0;
		for (Iterator it = list.iterator(); it.hasNext();) {
			// Each element must be a WeatherInfo or the cast throws, and each one is inserted as
			// its own statement.
			WeatherInfo info = (WeatherInfo) it.next();
			String sql = "insert into weather(future,date,cur_temp,min_temp,max_temp,weather,weather_code,humidity,wind_level,wind_direction,city) values(?,?,?,?,?,?,?,?,?,?,?);";
			// String.valueOf turns a null field into the text "null", so a placeholder's date is
			// stored as that string. future and weatherCode go in as ints.
			helper.getWritableDatabase().execSQL(sql, new Object[] {
					info.future,
					String.valueOf(info.date),
					String.valueOf(info.curTemp),
					String.valueOf(info.minTemp),
					String.valueOf(info.maxTemp),
					String.valueOf(info.weather),
					info.weatherCode,
					String.valueOf(info.humidity),
					String.valueOf(info.windLevel),
					String.valueOf(info.windDirection),
					String.valueOf(info.city) });
			count++;
		}
	}
	/**
	 * 按名称模糊查找城市，名称后附带省份名
	 */
	public static List searchCities(String filter) {
		List list = new ArrayList();
		Cursor cursor = db.rawQuery("select c.cid,c.cname,c.pid,p.pname from city_table"
				+ " as c,province_table as p where p.pid=c.pid and c.cname like ?",
				new String[] { "%" + filter + "%" });
		while (cursor.moveToNext()) {
			CityEntry city = new CityEntry();
			city.provinceId = cursor.getString(cursor.getColumnIndex("pid"));
			city.cityId = cursor.getString(cursor.getColumnIndex("cid"));
			city.name = cursor.getString(cursor.getColumnIndex("cname"));
			// The display name gains its province, so city X in province Y becomes "X - Y". The
			// query sets no ordering.
			city.name += " - " + cursor.getString(cursor.getColumnIndex("pname"));
			list.add(city);
		}
		cursor.close();
		return list;
	}
}

/*
 * Answers weather requests from the files under the data folder: a city's forecast, dated from the
 * local clock, with today's current temperature set from the hour between the day's low and high;
 * the names of the nearest listed place within one degree of a "lon,lat" pair; and the mean
 * position of the listed cells matching the request's towers, with an accuracy figure that shrinks
 * as more towers match.
 */
package stubs;

import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement server, weather area: the forecast (weather.php get.weather.info), reverse geocoding
 * (weather.php get.regeo) and the cell-tower location request (www.google.com/loc/json), from the
 * files in stubs/data/weather.
 */
public class WeatherApi {
	public static Object answer(String host, String path, Map<String, String> q) throws Exception {
		if (path.equals("/loc/json"))
			return locate(q);
		if (!path.equals("/weather.php"))
			return null;
		switch (q.getOrDefault("action", "")) {
		case "get.weather.info":
			return forecast(q.getOrDefault("city", ""), Integer.parseInt(q.getOrDefault("days", "7")));
		case "get.regeo":
			return regeo(q.getOrDefault("region", ""));
		default:
			return null;
		}
	}

	/** The city's forecast from today on, days days in all (today first), dated from the server's clock. */
	static String forecast(String city, int days) throws Exception {
		JSONObject data = new JSONObject(ReplacementServer.text("weather/forecast.json"));
		JSONObject c = data.getJSONObject("cities").optJSONObject(city);
		if (c == null)
			return new JSONObject().put("code", 0).put("msg", "Partial Content").toString();
		JSONArray rows = c.getJSONArray("days");
		JSONArray wind = c.getJSONArray("wind");
		Calendar day = Calendar.getInstance();
		int hour = day.get(Calendar.HOUR_OF_DAY);
		JSONObject o = new JSONObject().put("code", 1).put("msg", "OK");
		JSONArray future = new JSONArray();
		for (int i = 0; i < days && i < rows.length(); i++) {
			JSONArray r = rows.getJSONArray(i);
			int min = r.getInt(1), max = r.getInt(2);
			JSONObject d = new JSONObject().put("weather_code", r.getInt(0))
					.put("weather", data.getJSONObject("names").getString(r.getString(0)))
					.put("min_temp", String.valueOf(min)).put("max_temp", String.valueOf(max))
					.put("wind_direction", wind.getString(0)).put("wind_level", wind.getString(1))
					.put("weather_date", day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日");
			if (i == 0)
				// warmest at 14:00, coldest at midnight
				o.put("today", d.put("humidity", c.getString("humidity"))
						.put("cur_temp", String.valueOf(min + (max - min) * (hour <= 14 ? hour : 24 - hour) / 14)));
			else
				future.put(d);
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return o.put("future", future).toString();
	}

	/** The address levels (district, city, province) of the nearest known place within one degree of "lon,lat". */
	static String regeo(String region) throws Exception {
		String[] ll = region.split(",");
		double lon = Double.parseDouble(ll[0]), lat = Double.parseDouble(ll[1]);
		JSONArray places = new JSONArray(ReplacementServer.text("weather/regions.json"));
		JSONObject best = null;
		double bestDist = 1;
		for (int i = 0; i < places.length(); i++) {
			JSONObject p = places.getJSONObject(i);
			double dist = Math.hypot(p.getDouble("lon") - lon, p.getDouble("lat") - lat);
			if (dist < bestDist) {
				best = p;
				bestDist = dist;
			}
		}
		if (best == null)
			return new JSONObject().put("code", 0).put("msg", "no address").toString();
		JSONArray list = new JSONArray();
		for (String level : new String[] { "district", "city", "province" })
			list.put(new JSONObject().put(level, new JSONObject().put("name", best.getString(level))));
		return new JSONObject().put("code", "1").put("list", list).toString();
	}

	/** The mean position of the request's known cell towers; {} when none is known. */
	static String locate(Map<String, String> q) throws Exception {
		JSONObject request = null;
		for (String key : q.keySet())
			if (key.startsWith("{"))
				request = new JSONObject(key);
		JSONArray towers = request == null ? new JSONArray() : request.optJSONArray("cell_towers");
		JSONArray cells = new JSONArray(ReplacementServer.text("weather/cells.json"));
		double lat = 0, lon = 0;
		int n = 0;
		for (int i = 0; towers != null && i < towers.length(); i++) {
			JSONObject t = towers.getJSONObject(i);
			for (int j = 0; j < cells.length(); j++) {
				JSONObject c = cells.getJSONObject(j);
				if (c.getString("mcc").equals(t.optString("mobile_country_code")) && c.getString("mnc").equals(t.optString("mobile_network_code"))
						&& c.getInt("lac") == t.optInt("location_area_code") && c.getInt("cid") == t.optInt("cell_id")) {
					lat += c.getDouble("lat");
					lon += c.getDouble("lon");
					n++;
				}
			}
		}
		if (n == 0)
			return "{}";
		JSONObject location = new JSONObject().put("latitude", lat / n).put("longitude", lon / n).put("accuracy", 1500 / n);
		return new JSONObject().put("location", location).toString();
	}
}

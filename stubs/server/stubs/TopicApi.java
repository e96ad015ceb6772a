package stubs;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement server: topics, today's highlights and search (data in stubs/data/topics).
 * action=list_topic_subgroup&tp_id=: the topic's subgroups, each with its first count articles;
 * action=list_topic_more&tp_id=&ts_id=: a page of one subgroup; action=list&sa=kandian&date=: the
 * day's head rows and groups; action=list_kandian_more&date=&id=: a page of one group of the day;
 * action=search&keyword=: a page of the list rows (stubs/data/lists) whose title holds the keyword.
 */
public class TopicApi {
	public static Object answer(String host, String path, Map<String, String> q) throws Exception {
		if (!path.endsWith(".php"))
			return null;
		switch (q.getOrDefault("action", "")) {
		case "list_topic_subgroup": {
			JSONArray groups = json("subgroups.json").optJSONArray(q.getOrDefault("tp_id", ""));
			JSONArray out = new JSONArray();
			for (int i = 0; groups != null && i < groups.length(); i++) {
				JSONObject g = groups.getJSONObject(i);
				out.put(new JSONObject().put("name", g.getString("name")).put("ts_id", g.getString("ts_id"))
						.put("list", ReplacementServer.page(g.getJSONArray("list"), Map.of("offset", "0", "count", q.getOrDefault("count", "")))));
			}
			return new JSONObject().put("subgroup", out).toString();
		}
		case "list_topic_more":
			return page(json("subgroups.json").optJSONArray(q.getOrDefault("tp_id", "")), "ts_id", q.get("ts_id"), q);
		case "list": {
			if (!"kandian".equals(q.get("sa")))
				return null;
			JSONObject day = json("kandian.json").optJSONObject(q.getOrDefault("date", ""));
			return day == null ? new JSONObject().put("groups", new JSONArray()).toString() : day.toString();
		}
		case "list_kandian_more": {
			JSONObject day = json("kandian.json").optJSONObject(q.getOrDefault("date", ""));
			return page(day == null ? null : day.getJSONArray("groups"), "section_id", q.get("id"), q);
		}
		case "search": {
			String word = q.getOrDefault("keyword", "").trim();
			JSONArray found = new JSONArray();
			JSONObject sections = new JSONObject(ReplacementServer.text("lists/sections.json"));
			for (Iterator<String> it = sections.keys(); it.hasNext();) {
				JSONArray rows = sections.getJSONObject(it.next()).getJSONArray("list");
				for (int i = 0; i < rows.length(); i++)
					if (!word.isEmpty() && rows.getJSONObject(i).getString("title").contains(word))
						found.put(rows.getJSONObject(i));
			}
			return new JSONObject().put("list", ReplacementServer.page(found, q)).toString();
		}
		default:
			return null;
		}
	}

	/** A page of the list of the group whose key is id: code 1, or code 0 when there is no such group. */
	static String page(JSONArray groups, String key, String id, Map<String, String> q) throws Exception {
		for (int i = 0; groups != null && i < groups.length(); i++)
			if (groups.getJSONObject(i).getString(key).equals(id))
				return new JSONObject().put("code", "1").put("list", ReplacementServer.page(groups.getJSONObject(i).getJSONArray("list"), q)).toString();
		return new JSONObject().put("code", "0").toString();
	}

	static JSONObject json(String name) throws Exception {
		return new JSONObject(ReplacementServer.text("topics/" + name));
	}
}

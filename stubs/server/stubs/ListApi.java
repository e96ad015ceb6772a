package stubs;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement server: the news lists (data in stubs/data/lists), paged by offset and count.
 * action=list&sa=<section>: the section's head rows and a page of its rows (sections.json);
 * action=list_pic&cid=<section>: a page of its pictures (pictures.json); action=list_topic: a page
 * of the topics, a bare array (topics.json); action=list_hot with hotword: the rows of the section
 * of that name and the rows and topics whose title holds the word.
 */
public class ListApi {
	public static Object answer(String host, String path, Map<String, String> q) throws Exception {
		if (!path.endsWith(".php"))
			return null;
		switch (q.getOrDefault("action", "")) {
		case "list": {
			JSONObject section = json("sections.json").optJSONObject(q.getOrDefault("sa", ""));
			if (section == null || q.containsKey("date"))
				return null;
			return new JSONObject().put("head", section.getJSONArray("head"))
					.put("list", ReplacementServer.page(section.getJSONArray("list"), q)).toString();
		}
		case "list_pic": {
			JSONArray pics = json("pictures.json").optJSONArray(q.getOrDefault("cid", ""));
			return new JSONObject().put("list", ReplacementServer.page(pics == null ? new JSONArray() : pics, q)).toString();
		}
		case "list_topic":
			return ReplacementServer.page(new JSONArray(ReplacementServer.text("lists/topics.json")), q).toString();
		case "list_hot": {
			String word = q.getOrDefault("hotword", "").trim();
			JSONArray found = new JSONArray();
			JSONObject sections = json("sections.json");
			for (Iterator<String> it = sections.keys(); it.hasNext();) {
				String sa = it.next();
				JSONArray rows = sections.getJSONObject(sa).getJSONArray("list");
				for (int i = 0; i < rows.length(); i++)
					if (!word.isEmpty() && (sa.equals(word) || rows.getJSONObject(i).getString("title").contains(word)))
						found.put(new JSONObject().put("", rows.getJSONObject(i).getString("")).put("title", rows.getJSONObject(i).getString("title")).put("type", "article"));
			}
			JSONArray topics = new JSONArray(ReplacementServer.text("lists/topics.json"));
			for (int i = 0; i < topics.length(); i++)
				if (!word.isEmpty() && topics.getJSONObject(i).getString("title").contains(word))
					found.put(new JSONObject().put("", topics.getJSONObject(i).getString("")).put("title", topics.getJSONObject(i).getString("title")).put("type", "topic"));
			return new JSONObject().put("list", ReplacementServer.page(found, q)).toString();
		}
		default:
			return null;
		}
	}

	static JSONObject json(String name) throws Exception {
		return new JSONObject(ReplacementServer.text("lists" + File.separator + name));
	}
}

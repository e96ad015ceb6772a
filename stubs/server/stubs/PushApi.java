package stubs;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement server, polled push (push.cms.example/api/getdevid_new.php?cid=&id=): the pushes of
 * the category cid newer than the client's cursor id, oldest first, or code 2 when there is none.
 * The pushes are those of stubs/data/push/pushes.json and those sent while it runs (send).
 */
public class PushApi {
	static JSONArray pushes;

	public static Object answer(String host, String path, Map<String, String> q) throws Exception {
		if (!"push.cms.example".equals(host) || !path.equals("/api/getdevid_new.php"))
			return null;
		String last = q.getOrDefault("id", "");
		long after = last.matches("\\d+") ? Long.parseLong(last) : 0;
		JSONArray items = new JSONArray();
		synchronized (PushApi.class) {
			for (int i = 0; i < all().length(); i++) {
				JSONObject p = pushes.getJSONObject(i);
				if (p.getString("cid").equals(q.getOrDefault("cid", "")) && p.getLong("id") > after)
					items.put(p);
			}
		}
		if (items.length() == 0)
			return new JSONObject().put("code", 2).toString();
		return new JSONObject().put("code", 1).put("items", items).toString();
	}

	/** Sends a push to category cid: aid the article ("0" none), type "special" or null. Returns it. */
	public static synchronized JSONObject send(String cid, String aid, String msg, String type) throws Exception {
		JSONArray all = all();
		long id = all.length() == 0 ? 1 : all.getJSONObject(all.length() - 1).getLong("id") + 1;
		JSONObject p = new JSONObject().put("id", String.valueOf(id)).put("cid", cid).put("aid", aid).put("msg", msg);
		if (type != null)
			p.put("type", type);
		all.put(p);
		return p;
	}

	static synchronized JSONArray all() throws Exception {
		if (pushes == null)
			pushes = new JSONArray(ReplacementServer.text("push/pushes.json"));
		return pushes;
	}
}

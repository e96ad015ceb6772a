package stubs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement server: the pictures of a picture set, audio and video files, the Youku stream
 * list, and the Weibo share (statuses posted, kept in weiboPosts).
 */
public class MediaApi {
	/** The shares posted to the Weibo API: the posted form. */
	public static final List<Map<String, String>> weiboPosts = new ArrayList<Map<String, String>>();

	public static Object answer(String host, String path, Map<String, String> q) throws Exception {
		if (path.startsWith("/upload/media/")) {
			File f = new File(ReplacementServer.data, "media/" + new File(path).getName());
			return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
		}
		if (host.equals("v.youku.com") && path.startsWith("/player/getRealM3U8/vid/")) {
			// One stream: the video file of that id.
			String vid = path.split("/")[4];
			if (!new File(ReplacementServer.data, "media/" + vid + ".mp4").isFile())
				return null;
			return "#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\nhttp://media.example/upload/media/" + vid
					+ ".mp4\n#EXT-X-ENDLIST\n";
		}
		if (host.equals("api.weibo.com") && (path.equals("/2/statuses/update.json") || path.equals("/2/statuses/upload_url_text.json")))
			return share(path, q);
		if (path.endsWith(".php") && "pic_content".equals(q.get("action"))) {
			JSONObject sets = new JSONObject(ReplacementServer.text("media/pics.json"));
			JSONArray pics = sets.optJSONArray(q.getOrDefault("id", ""));
			return new JSONObject().put("list", ReplacementServer.page(pics == null ? new JSONArray() : pics, q)).toString();
		}
		return null;
	}

	/**
	 * A status by the account (uid) bound for sname (WeiboApi.bound): at most 140 characters; with a
	 * picture url on upload_url_text.
	 */
	static String share(String path, Map<String, String> q) throws Exception {
		String status = q.getOrDefault("status", "");
		if (!q.getOrDefault("uid", "").equals(WeiboApi.bound.get(q.getOrDefault("sname", "sina"))))
			return new JSONObject().put("error", "auth failed").put("error_code", 21301).toString();
		if (status.trim().isEmpty() || status.length() > 140)
			return new JSONObject().put("error", "text too long or empty").put("error_code", 20012).toString();
		if (path.endsWith("upload_url_text.json") && q.getOrDefault("url", "").isEmpty())
			return new JSONObject().put("error", "no picture").put("error_code", 20008).toString();
		synchronized (weiboPosts) {
			weiboPosts.add(q);
			JSONObject o = new JSONObject().put("id", weiboPosts.size()).put("text", status);
			if (q.containsKey("url"))
				o.put("original_pic", q.get("url"));
			return o.put("user", new JSONObject().put("id", q.get("uid"))).toString();
		}
	}
}

package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

/**
 * Replacement server: the settings' endpoints. Feedback (action=feedback) and news tips
 * (upload.example/api/upimg.php, a multipart form with an optional JPEG in "filedata") are checked
 * and kept while the server runs.
 */
public class SettingApi {
	/** Feedback received: the posted form. */
	public static final List<Map<String, String>> feedbacks = new ArrayList<Map<String, String>>();
	/** Tips received: the form's fields; a photo's bytes are in photos under the same index. */
	public static final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
	public static final List<byte[]> photos = new ArrayList<byte[]>();

	public static Object answer(String host, String path, Map<String, String> q) throws Exception {
		if (!path.endsWith(".php") || !"feedback".equals(q.get("action")))
			return null;
		if (q.getOrDefault("content", "").trim().isEmpty())
			return new JSONObject().put("code", 0).put("msg", "反馈内容为空").toString();
		synchronized (feedbacks) {
			feedbacks.add(q);
		}
		return new JSONObject().put("code", 1).put("msg", "感谢您的反馈").toString();
	}

	static boolean served;

	/** Takes the tip uploads (multipart, which the shared handler does not read) on the server. */
	public static synchronized void serve() {
		if (!served && ReplacementServer.server != null) {
			ReplacementServer.server.createContext("/api/upimg.php", SettingApi::upload);
			served = true;
		}
	}

	/** A tip: title and content required; a photo must be a JPEG. Code "1" when kept, else "2". */
	static void upload(HttpExchange ex) throws IOException {
		try {
			Map<String, String> form = new LinkedHashMap<String, String>();
			byte[] photo = multipart(ex.getRequestHeaders().getFirst("Content-Type"), ReplacementServer.read(ex.getRequestBody()), form);
			String code = "1", msg = "报料成功";
			if (form.getOrDefault("title", "").isEmpty() || form.getOrDefault("content", "").isEmpty()) {
				code = "2";
				msg = "标题和内容不能为空";
			} else if (photo != null && (photo.length < 2 || (photo[0] & 0xff) != 0xff || (photo[1] & 0xff) != 0xd8)) {
				code = "2";
				msg = "图片格式错误";
			} else {
				synchronized (reports) {
					reports.add(form);
					photos.add(photo);
				}
			}
			ReplacementServer.send(ex, 200, "text/html; charset=utf-8",
					new JSONObject().put("code", code).put("msg", msg).toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			ReplacementServer.send(ex, 500, "text/plain", String.valueOf(e).getBytes());
		}
	}

	/** Puts the text fields of a multipart/form-data body into form; gives the file's bytes, or null. */
	static byte[] multipart(String type, byte[] body, Map<String, String> form) {
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String all = new String(body, StandardCharsets.ISO_8859_1);
		byte[] file = null;
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			int name = part.indexOf("name=\"");
			if (head < 0 || name < 0 || name > head)
				continue;
			String key = part.substring(name + 6, part.indexOf('"', name + 6));
			byte[] value = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (part.substring(0, head).contains("filename=\""))
				file = value;
			else
				form.put(key, new String(value, StandardCharsets.UTF_8));
		}
		return file;
	}
}

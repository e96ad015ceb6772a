package stubs;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement server: the article reader's endpoints. Articles are stubs/data/articles/<id>.json;
 * the article page (action=article) is HTML built from one, with the script functions that the
 * app calls (vote, nightMode, dayMode, fontSize, control) and the links that its web client routes.
 * Comments (action=commentlist, posted with action=wzpl) start from the file's and are kept while
 * the server runs, newest first. action=shorturl gives an article's short link, /s/<code>.
 */
public class ArticleApi {
	/** Comments by article id, newest first. */
	static final Map<String, List<JSONObject>> comments = new HashMap<String, List<JSONObject>>();

	public static Object answer(String host, String path, Map<String, String> q) throws Exception {
		if (path.matches("/s/[0-9a-z]+"))
			return page(article(String.valueOf(Long.parseLong(path.substring(3), 36))), q);
		if (path.startsWith("/special/")) {
			File f = new File(ReplacementServer.data, "articles" + path);
			return f.isFile() ? ReplacementServer.text("articles" + path) : null;
		}
		if (!path.endsWith(".php"))
			return null;
		String id = q.getOrDefault("id", "");
		switch (q.getOrDefault("action", "")) {
		case "article":
			return page(article(id), q);
		case "shorturl":
			if (article(id) == null)
				return new JSONObject().put("code", 0).put("msg", "文章不存在").toString();
			return new JSONObject().put("code", 1).put("url", "http://cms.example/s/" + Long.toString(Long.parseLong(id), 36)).toString();
		case "commentlist": {
			List<JSONObject> list = comments(id);
			if (list == null)
				return new JSONObject().put("totals", "0").put("list", new JSONArray()).toString();
			synchronized (list) {
				return new JSONObject().put("totals", String.valueOf(list.size())).put("list", ReplacementServer.page(new JSONArray(list), q)).toString();
			}
		}
		case "wzpl": {
			List<JSONObject> list = comments(id);
			String content = q.getOrDefault("content", "").trim();
			if (list == null)
				return new JSONObject().put("code", "0").put("msg", "文章不存在").toString();
			if (content.isEmpty())
				return new JSONObject().put("code", "0").put("msg", "评论内容不能为空").toString();
			String name = q.getOrDefault("name", "").isEmpty() ? "网友" : q.get("name");
			synchronized (list) {
				list.add(0, new JSONObject().put("name", name).put("content", content).put("adddate", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
			}
			return new JSONObject().put("code", "1").put("msg", "评论成功").toString();
		}
		default:
			return null;
		}
	}

	/** The article with this id, or null. */
	static JSONObject article(String id) throws Exception {
		if (!id.matches("\\d+"))
			return null;
		File f = new File(ReplacementServer.data, "articles/" + id + ".json");
		return f.isFile() ? new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)) : null;
	}

	/** The comments of article id (null when there is no such article), first those of its file. */
	static List<JSONObject> comments(String id) throws Exception {
		synchronized (comments) {
			if (!comments.containsKey(id)) {
				JSONObject a = article(id);
				if (a == null)
					return null;
				List<JSONObject> list = new ArrayList<JSONObject>();
				JSONArray given = a.optJSONArray("comments");
				for (int i = 0; given != null && i < given.length(); i++)
					list.add(given.getJSONObject(i));
				comments.put(id, list);
			}
			return comments.get(id);
		}
	}

	/** The article page, in the text size (fontsize s|m|b|d) and mode (day|night) asked for. */
	static String page(JSONObject a, Map<String, String> q) throws Exception {
		if (a == null)
			return null;
		String id = a.getString("id");
		StringBuilder b = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(a.getString("title")) + "</title>\n<style>"
				+ "body{margin:12px;font-size:17px;background:#f8f6f0;color:#222}body.night{background:#000;color:#aaa}"
				+ ".s{font-size:15px}.m{font-size:17px}.b{font-size:19px}.d{font-size:22px}img{max-width:100%}"
				+ ".info{color:#888;font-size:13px}</style>\n<script>\n"
				+ "var articleId='" + id + "';\n"
				+ "function nightMode(){document.body.classList.add('night');}\n"
				+ "function dayMode(){document.body.classList.remove('night');}\n"
				+ "function fontSize(s){var c=document.getElementById('content');c.className=s;}\n"
				// the comment count of the article, from the comment list
				+ "function vote(){var x=new XMLHttpRequest();x.onload=function(){var n=JSON.parse(x.responseText).totals;"
				+ "document.getElementById('vote').innerHTML='评论（'+n+'）';};"
				+ "x.open('GET','/api_v2.php?action=commentlist&id='+articleId+'&offset=0&count=0');x.send();}\n"
				// play (true) hands the audio to the app through the bridge; false shows it stopped
				+ "function control(id,play){var e=document.getElementById(id);if(!e)return;"
				+ "e.getElementsByTagName('img')[0].src=play?'/ms_images/pause.png':'/ms_images/play.png';"
				+ "if(play)window.loadhtml.send_link_data(JSON.stringify({playId:id,img_url:e.getAttribute('data-img'),mp3_url:e.getAttribute('data-mp3')}));}\n"
				+ "function related(json){window.loadhtml.receiverArticle(json);}\n"
				+ "</script></head>\n<body" + ("night".equals(q.get("mode")) ? " class=\"night\"" : "") + ">\n");
		b.append("<h2>").append(esc(a.getString("title"))).append("</h2>\n<p class=\"info\">").append(esc(a.getString("source")))
				.append(" ").append(esc(a.getString("adddate"))).append(" ").append(esc(a.getString("author")))
				.append(" <span id=\"vote\"></span></p>\n");
		JSONObject audio = a.optJSONObject("audio");
		if (audio != null) {
			String link = "link:" + URLEncoder.encode(new JSONObject().put("id", audio.getString("id")).put("title", audio.getString("title")).toString(), "UTF-8");
			b.append("<p><a id=\"").append(audio.getString("id")).append("\" data-mp3=\"").append(audio.getString("mp3"))
					.append("\" data-img=\"").append(audio.getString("img")).append("\" href=\"").append(link)
					.append("\"><img src=\"/ms_images/play.png\">").append(esc(audio.getString("title"))).append("</a></p>\n");
		}
		String size = q.getOrDefault("fontsize", "m");
		b.append("<div id=\"content\" class=\"").append(size.matches("[smbd]") ? size : "m").append("\">\n");
		if (a.has("image"))
			b.append("<p><a href=\"http://cms.news.example").append(a.getString("image")).append("\"><img src=\"")
					.append(a.getString("image")).append("\"></a><br>").append(esc(a.optString("caption"))).append("</p>\n");
		JSONArray content = a.getJSONArray("content");
		for (int i = 0; i < content.length(); i++)
			b.append("<p>").append(esc(content.getString(i))).append("</p>\n");
		b.append("</div>\n");
		JSONArray related = a.optJSONArray("related");
		if (related != null && related.length() > 0) {
			b.append("<h4>相关阅读</h4>\n");
			for (int i = 0; i < related.length(); i++) {
				JSONObject r = related.getJSONObject(i);
				String json = new JSONObject().put("id", r.getString("id")).put("title", r.getString("title")).put("class", r.getString("class")).toString();
				b.append("<p><a href=\"javascript:void(0)\" onclick=\"related(this.getAttribute('data-json'))\" data-json=\"")
						.append(esc(json)).append("\">").append(esc(r.getString("title"))).append("</a></p>\n");
			}
		}
		JSONArray links = a.optJSONArray("links");
		for (int i = 0; links != null && i < links.length(); i++)
			b.append("<p><a href=\"").append(links.getJSONObject(i).getString("url")).append("\">")
					.append(esc(links.getJSONObject(i).getString("title"))).append("</a></p>\n");
		return b.append("</body></html>\n").toString();
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}

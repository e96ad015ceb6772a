package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Replacement for the app's servers, on 127.0.0.1:80 (stubs/hosts points the app's hosts here).
 * It answers each endpoint from the request and the files in stubs/data; what is posted to it
 * (registrations) it keeps while it runs.
 */
public class ReplacementServer {
	public static File data = new File(System.getProperty("stubs.data", "stubs/data"));
	static HttpServer server;
	/** Registered devices by uid: the posted form. */
	public static final List<Map<String, String>> users = new ArrayList<Map<String, String>>();

	/** Start-up reports: the query that each client sent. */
	public static final List<Map<String, String>> startups = new ArrayList<Map<String, String>>();

	/** An area of endpoints: the body (String or byte[]) for the request, or null when not its own. */
	public interface Area {
		Object answer(String host, String path, Map<String, String> q) throws Exception;
	}

	/** Each area's endpoints, asked in turn. */
	static final Area[] areas = { ReplacementServer::home, ListApi::answer, ArticleApi::answer, MediaApi::answer, PaperApi::answer,
			WeiboApi::answer, SettingApi::answer, WeatherApi::answer, PushApi::answer, TopicApi::answer };

	/** The address that the hosts file (jdk.net.hosts.file) gives the app's hosts. */
	public static String address() throws IOException {
		String file = System.getProperty("jdk.net.hosts.file");
		if (file != null)
			for (String line : Files.readAllLines(new File(file).toPath()))
				if (line.contains("cms.example"))
					return line.trim().split("\\s+")[0];
		return "127.0.0.1";
	}

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress(address(), 80), 50);
		server.createContext("/", ReplacementServer::handle);
		server.start();
		SettingApi.serve();
		WeiboApi.https();
	}

	public static void main(String[] args) throws Exception {
		start();
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = params(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod()))
				q.putAll(params(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8)));
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceAll(":\\d+$", "");
			for (Area area : areas) {
				Object body = area.answer(host, path, q);
				if (body != null) {
					byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes(StandardCharsets.UTF_8);
					send(ex, 200, body instanceof byte[] ? "application/octet-stream" : "text/html; charset=utf-8", bytes);
					return;
				}
			}
			File f = new File(data, "images" + path);
			if (f.isFile())
				send(ex, 200, "application/octet-stream", Files.readAllBytes(f.toPath()));
			else
				send(ex, 404, "text/plain", "not found".getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes());
		}
	}

	/** The start's and the home screen's endpoints. */
	static Object home(String host, String path, Map<String, String> q) throws Exception {
		if (path.startsWith("/parts/"))
			return Files.readAllBytes(new File(data, path).toPath());
		if (!path.endsWith(".php"))
			return null;
		switch (q.getOrDefault("action", "")) {
		case "register": {
			synchronized (users) {
				users.add(q);
				return new JSONObject().put("code", 1).put("uid", String.valueOf(users.size())).toString();
			}
		}
		case "startup":
			synchronized (startups) {
				startups.add(q);
				return new JSONObject().put("code", 1).put("count", startups.size()).toString();
			}
		case "part_update": {
			// class_file is named only to a client whose lastupdate is older than the parts file.
			File parts = new File(data, "parts/parts_86.json");
			String now = String.valueOf(parts.lastModified() / 1000);
			String last = q.getOrDefault("lastupdate", "");
			JSONObject o = new JSONObject().put("code", 1).put("lastupdate", now);
			o.put("class_file", last.compareTo(now) < 0 || last.length() < now.length() ? parts.getName() : JSONObject.NULL);
			return o.toString();
		}
		case "splash":
			return new JSONObject(text("splash.json")).put("lastupdate", String.valueOf(new File(data, "splash.json").lastModified() / 1000)).toString();
		case "hotword":
			return text("hotwords.json");
		case "hometop":
			return new JSONObject().put("code", 1).put("list", page(new JSONArray(text("hometop.json")), q)).toString();
		default:
			return null;
		}
	}

	/** The rows of a list from offset, count of them (all when not given). */
	static JSONArray page(JSONArray all, Map<String, String> q) {
		String o = q.getOrDefault("offset", "");
		int offset = o.isEmpty() ? 0 : Integer.parseInt(o);
		String c = q.getOrDefault("count", "");
		int count = c.isEmpty() ? all.length() : Integer.parseInt(c);
		JSONArray page = new JSONArray();
		for (int i = offset; i < all.length() && i < offset + count; i++)
			page.put(all.opt(i));
		return page;
	}

	static String text(String name) throws IOException {
		return new String(Files.readAllBytes(new File(data, name).toPath()), StandardCharsets.UTF_8);
	}

	static Map<String, String> params(String query) throws IOException {
		Map<String, String> m = new LinkedHashMap<String, String>();
		if (query == null)
			return m;
		for (String kv : query.split("&")) {
			if (kv.isEmpty())
				continue;
			int i = kv.indexOf('=');
			m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
		return m;
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}
}

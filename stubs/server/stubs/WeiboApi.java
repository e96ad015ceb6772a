package stubs;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Replacement server: Weibo. The news server's side: the binding pages, unbinding, and the
 * accounts that the bound user follows (action=weibolist). api.weibo.com: a user's timeline and
 * reposts, also over https (see https()). Accounts and statuses come from stubs/data/weibo; the
 * bindings and reposts are kept while the server runs.
 */
public class WeiboApi {
	/** Bound accounts: sname ("sina", "qq") to Weibo user id. */
	public static final Map<String, String> bound = new ConcurrentHashMap<String, String>();
	static JSONArray users;
	/** Newest first; reposts go in front. */
	static JSONArray statuses;
	static HttpsServer https;

	public static synchronized Object answer(String host, String path, Map<String, String> q) throws Exception {
		if (users == null) {
			users = new JSONArray(ReplacementServer.text("weibo/users.json"));
			statuses = new JSONArray(ReplacementServer.text("weibo/statuses.json"));
		}
		if (path.equals("/2/statuses/user_timeline.json"))
			return timeline(q);
		if (path.equals("/2/statuses/repost.json"))
			return repost(q);
		if (!path.endsWith(".php"))
			return null;
		switch (q.getOrDefault("action", "")) {
		case "weibolist":
			return followed();
		case "weibo_bind":
			return bindPage(q, "");
		case "weibo_login":
			return login(host, path, q);
		case "weibo_bound":
			return boundPage(q);
		case "weibo_unbind":
			bound.remove(q.getOrDefault("sname", ""));
			return new JSONObject().put("code", 1).toString();
		default:
			return null;
		}
	}

	/** The sign-in form; it sends name and password with the uid and sname it was opened for. */
	static String bindPage(Map<String, String> q, String error) {
		return "<html><head><meta charset=\"utf-8\"></head><body><h3>微博帐号授权</h3><p>" + error + "</p>"
				+ "<form method=\"get\" action=\"/api_v2.php\">"
				+ "<input type=\"hidden\" name=\"action\" value=\"weibo_login\">"
				+ "<input type=\"hidden\" name=\"uid\" value=\"" + q.getOrDefault("uid", "") + "\">"
				+ "<input type=\"hidden\" name=\"sname\" value=\"" + q.getOrDefault("sname", "") + "\">"
				+ "帐号 <input name=\"name\"><br>密码 <input type=\"password\" name=\"password\"><br>"
				+ "<input type=\"submit\" value=\"授权\"></form></body></html>";
	}

	/**
	 * Signs in with an account's name and password and binds it; the page then goes on to the
	 * address that tells the app the account. A wrong name or password gives the form again.
	 */
	static String login(String host, String path, Map<String, String> q) throws Exception {
		JSONObject user = null;
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getString("name").equals(q.get("name")))
				user = users.getJSONObject(i);
		if (user == null || !user.optString("password").equals(q.get("password")) || "".equals(q.get("password")))
			return bindPage(q, "帐号或密码错误");
		String sname = q.getOrDefault("sname", "sina");
		bound.put(sname, user.getString("id"));
		String done = "http://" + host + path + "?action=weibo_bound&sname=" + enc(sname) + "&userid="
				+ user.getString("id") + "&username=" + enc(user.getString("name"));
		return "<html><head><meta charset=\"utf-8\"><meta http-equiv=\"refresh\" content=\"0;url=" + done
				+ "\"></head><body>授权成功，<a id=\"done\" href=\"" + done + "\">返回应用</a></body></html>";
	}

	/** The page after a sign-in: the binding that it names, or the form again when there is none. */
	static String boundPage(Map<String, String> q) throws Exception {
		JSONObject user = user(bound.get(q.getOrDefault("sname", "")));
		if (user == null || !user.getString("id").equals(q.get("userid")))
			return bindPage(q, "");
		return "<html><head><meta charset=\"utf-8\"></head><body>" + user.getString("name") + " 绑定成功</body></html>";
	}

	/** The accounts that the bound sina user follows; code 2 when none is bound. */
	static String followed() throws Exception {
		JSONArray list = new JSONArray();
		JSONObject me = user(bound.get("sina"));
		if (me == null)
			return new JSONObject().put("list", list.put(new JSONObject().put("code", 2))).toString();
		JSONArray friends = me.getJSONArray("friends");
		for (int i = 0; i < friends.length(); i++) {
			JSONObject u = user(friends.getString(i));
			list.put(new JSONObject().put("code", 1).put("", u.getString("id")).put("location", u.getString("location"))
					.put("name", u.getString("name")).put("screen_name", u.getString("name"))
					.put("profile_image_url", u.getString("profile_image_url")).put("des", u.getString("des"))
					.put("statuses_count", count(u.getString("id"))).put("followers_count", u.getInt("followers_count"))
					.put("friends_count", u.getJSONArray("friends").length()).put("verified", u.getBoolean("verified")));
		}
		return new JSONObject().put("list", list).toString();
	}

	/** Page page (from 1; 0 counts as 1) of count statuses of user uid, newest first. */
	static String timeline(Map<String, String> q) throws Exception {
		String uid = q.getOrDefault("uid", "");
		int count = Integer.parseInt(q.getOrDefault("count", "20"));
		int skip = (Math.max(1, Integer.parseInt(q.getOrDefault("page", "1"))) - 1) * count;
		JSONArray page = new JSONArray();
		for (int i = 0; i < statuses.length() && page.length() < count; i++)
			if (statuses.getJSONObject(i).getString("uid").equals(uid) && skip-- <= 0)
				page.put(render(statuses.getJSONObject(i)));
		return new JSONObject().put("statuses", page).put("total_number", count(uid)).toString();
	}

	/**
	 * Reposts status id as the bound account uid with the text status; is_comment=1 also counts it
	 * as a comment. The reply is the new status, or an error.
	 */
	static String repost(Map<String, String> q) throws Exception {
		JSONObject original = status(q.getOrDefault("id", ""));
		if (!bound.containsValue(q.getOrDefault("uid", "")))
			return new JSONObject().put("error", "auth faild!").put("error_code", 21301).toString();
		if (original == null)
			return new JSONObject().put("error", "target weibo does not exist!").put("error_code", 20101).toString();
		original.put("reposts_count", original.getInt("reposts_count") + 1);
		if ("1".equals(q.get("is_comment")))
			original.put("comments_count", original.getInt("comments_count") + 1);
		String text = q.getOrDefault("status", "");
		JSONObject s = new JSONObject().put("id", statuses.getJSONObject(0).getLong("id") + 1).put("uid", q.get("uid"))
				.put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(new Date()))
				.put("text", text.isEmpty() ? "转发微博" : text).put("source", "新闻客户端")
				.put("retweeted_id", original.getLong("id")).put("comments_count", 0).put("reposts_count", 0);
		JSONArray all = new JSONArray().put(s);
		for (int i = 0; i < statuses.length(); i++)
			all.put(statuses.get(i));
		statuses = all;
		return render(s).toString();
	}

	/** A status as the API gives it: ids, its author as "user", and the status it forwards. */
	static JSONObject render(JSONObject s) throws Exception {
		JSONObject r = new JSONObject(s.toString());
		r.put("idstr", String.valueOf(s.getLong("id")));
		JSONObject u = user(s.getString("uid"));
		r.put("user", new JSONObject().put("id", u.getString("id")).put("name", u.getString("name"))
				.put("profile_image_url", u.getString("profile_image_url")));
		if (s.has("retweeted_id"))
			r.put("retweeted_status", render(status(String.valueOf(s.getLong("retweeted_id")))));
		return r;
	}

	static JSONObject user(String id) throws Exception {
		for (int i = 0; i < users.length(); i++)
			if (users.getJSONObject(i).getString("id").equals(id))
				return users.getJSONObject(i);
		return null;
	}

	static JSONObject status(String id) throws Exception {
		for (int i = 0; i < statuses.length(); i++)
			if (String.valueOf(statuses.getJSONObject(i).getLong("id")).equals(id))
				return statuses.getJSONObject(i);
		return null;
	}

	static int count(String uid) throws Exception {
		int n = 0;
		for (int i = 0; i < statuses.length(); i++)
			if (statuses.getJSONObject(i).getString("uid").equals(uid))
				n++;
		return n;
	}

	static String enc(String s) throws IOException {
		return java.net.URLEncoder.encode(s, "UTF-8");
	}

	/**
	 * Serves the same endpoints over https on port 443 with a key made now for api.weibo.com, and
	 * makes the https connections of this JVM trust it.
	 */
	public static synchronized void https() throws Exception {
		if (https != null)
			return;
		File file = File.createTempFile("stubs-tls", ".p12");
		file.delete();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stubs",
				"-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=api.weibo.com", "-ext",
				"SAN=dns:api.weibo.com", "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", "changeit",
				"-keypass", "changeit").inheritIO().start();
		if (p.waitFor() != 0)
			throw new IOException("keytool failed");
		char[] pass = "changeit".toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			store.load(in, pass);
		}
		file.delete();
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, pass);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(store);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		https = HttpsServer.create(new InetSocketAddress(ReplacementServer.address(), 443), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(ctx));
		https.createContext("/", ReplacementServer::handle);
		https.start();
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
	}
}

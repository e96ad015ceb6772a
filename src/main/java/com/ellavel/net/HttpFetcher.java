package com.ellavel.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import com.utils.cache.PerfHelper;

/**
 * Reads the server's answers over HTTP (UTF-8).
 */
public class HttpFetcher {

	public HttpFetcher() {
	}

	/**
	 * GETs url and returns the body, or null when the request fails.
	 */
	public static String fetch(String url) {
		try {
			return read(open(url));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The app was opened from the daily reminder notification: noted in pref from_alarm, which
	 * the next start-up report (HttpPoster.upload) sends and clears.
	 */
	public static void handleAlarmStart() {
		PerfHelper.setInfo("from_alarm", true);
	}

	static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(ascii(url)).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
	}

	/** Characters outside ASCII (a Chinese keyword) go percent-encoded in UTF-8, as the platform's client sends them. */
	static String ascii(String url) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < url.length(); i = url.offsetByCodePoints(i, 1)) {
			String c = new String(Character.toChars(url.codePointAt(i)));
			b.append(c.charAt(0) < 128 ? c : URLEncoder.encode(c, "UTF-8"));
		}
		return b.toString();
	}

	/** Sends the request and reads the body; a status other than 200 throws. */
	static String read(HttpURLConnection conn) throws IOException {
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + conn.getURL());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}

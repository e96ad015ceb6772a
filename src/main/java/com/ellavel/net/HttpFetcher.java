package com.ellavel.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		return conn;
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

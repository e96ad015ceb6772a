/*
 * Builds the whole multipart body in memory before connecting, field parts first, then file parts,
 * then the closing boundary, so its length is known in advance. The caller gets the response
 * stream and must read and close it.
 */
package com.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * multipart/form-data POST.
 */
public class HttpUtil {
	/**
	 * This text must not occur inside any field value or file data, or the part would be cut
	 * there; nothing here checks for it.
	 */
	static final String BOUNDARY = "----FormBoundary7d4a6d158c9";

	/**
	 * Posts the fields and files (files may be null) and gives the response body. An HTTP status
	 * other than 200 is an IOException.
	 */
	public static InputStream post(String url, Map<String, String> params, FormFile[] files)
			throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				write(body, "--" + BOUNDARY + "\r\n");
				write(body, "Content-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n");
				// A null value is sent as an empty field rather than left out.
				write(body, (e.getValue() == null ? "" : e.getValue()) + "\r\n");
			}
		}
		if (files != null) {
			for (FormFile f : files) {
				write(body, "--" + BOUNDARY + "\r\n");
				write(body, "Content-Disposition: form-data; name=\"" + f.fieldName
						+ "\"; filename=\"" + f.fileName + "\"\r\n");
				write(body, "Content-Type: " + f.contentType + "\r\n\r\n");
				// File bytes are written raw; the CRLF that follows ends the part before the next
				// boundary line.
				body.write(f.data);
				write(body, "\r\n");
			}
		}
		// Two extra dashes after the boundary mark the end of the body.
		write(body, "--" + BOUNDARY + "--\r\n");
		byte[] bytes = body.toByteArray();

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		// The length comes from the buffered body, so the request is sent without chunking.
		conn.setFixedLengthStreamingMode(bytes.length);
		OutputStream out = conn.getOutputStream();
		out.write(bytes);
		out.close();
		// Blocks until the reply's status arrives; any code other than 200, even another 2xx,
		// becomes an IOException.
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + code);
		return conn.getInputStream();
	}

	static void write(ByteArrayOutputStream out, String text) throws IOException {
		// Headers and values are all encoded as UTF-8.
		out.write(text.getBytes("UTF-8"));
	}
}

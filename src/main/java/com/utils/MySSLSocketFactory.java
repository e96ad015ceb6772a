package com.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

/**
 * HTTP client for the API calls (their URLs are plain http). The connection manager is given its
 * own registry: httpclient's TLS socket factory needs hostname verifiers that the Android
 * platform's own org.apache.http.conn.ssl classes stand in for, and they lack its fields.
 */
public class MySSLSocketFactory {
	public static HttpClient getNewHttpClient() {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(15000)
				.setSocketTimeout(30000).build();
		Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory()).build();
		return HttpClients.custom().setConnectionManager(new PoolingHttpClientConnectionManager(registry))
				.setDefaultRequestConfig(config).build();
	}
}

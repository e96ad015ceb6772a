package com.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.HttpClients;

/**
 * HTTP client for the API calls (plain http, and https with the system's trusted certificates).
 */
public class MySSLSocketFactory {
	public static HttpClient getNewHttpClient() {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(15000)
				.setSocketTimeout(30000).build();
		return HttpClients.custom().useSystemProperties().setDefaultRequestConfig(config).build();
	}
}

package com.ellavel.weibo;

import com.ellavel.net.HttpFetcher;

/** Tells the server that an account is unbound. */
class UnbindThread extends Thread {
	final String url;

	UnbindThread(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		HttpFetcher.fetch(url);
	}
}

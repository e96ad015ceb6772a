package com.ellavel.weibo;

import android.os.Handler;

/**
 * Gets the short link of an article, which the share texts carry. The answer reaches the handler:
 * what 10014 with the link, or 10002 when there is none.
 */
public class ShortIdFetcher {

	public static void fetch(String nid, Handler handler) {
		new ShortIdThread(nid, handler).start();
	}
}

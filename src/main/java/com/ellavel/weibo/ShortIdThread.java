/*
 * Fetches the short link off the UI thread and always sends exactly one message: 10014 with the
 * URL in obj, or 10002 on any failure or a code other than 1.
 */
package com.ellavel.weibo;

import android.os.Handler;
import android.os.Message;

import com.ellavel.net.HttpFetcher;
import com.utils.Urls;

import org.json.JSONObject;

/**
 * Asks the server for the short link of article nid: {"code":1,"url":"..."}.
 */
class ShortIdThread extends Thread {
	final String nid;
	final Handler handler;

	ShortIdThread(String nid, Handler handler) {
		this.nid = nid;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 10002;
		try {
			JSONObject jo = new JSONObject(HttpFetcher.fetch(Urls.main + "/api_v2.php?action=shorturl&id=" + nid));
			// getInt and getString throw when their key is missing, which also leaves 10002.
			if (jo.getInt("code") == 1) {
				msg.what = 10014;
				msg.obj = jo.getString("url");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(msg);
	}
}

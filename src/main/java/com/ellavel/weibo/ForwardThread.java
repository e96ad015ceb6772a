/*
 * Posts the repost off the UI thread with the article id, text, comment flag and user id, and
 * reports 1 or 2 to ForwardHandler.
 */
package com.ellavel.weibo;

import com.ellavel.net.HttpPoster;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts the repost; the handler gets 1 when the reply is the new status, else 2.
 */
class ForwardThread extends Thread {
	final WeiboForwardActivity activity;
	final String text;
	final boolean comment;
	final String userid;

	ForwardThread(WeiboForwardActivity activity, String text, boolean comment, String userid) {
		this.activity = activity;
		this.text = text;
		this.comment = comment;
		this.userid = userid;
	}

	@Override
	public void run() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", activity.sid));
		params.add(new BasicNameValuePair("status", text));
		params.add(new BasicNameValuePair("is_comment", comment ? "1" : "0"));
		params.add(new BasicNameValuePair("uid", userid));
		// Any failure, including a reply that is not JSON, leaves 2. A reply counts as success
		// only when it carries an id, and the handler is told in every case so the progress dialog
		// is dismissed.
		int what = 2;
		try {
			JSONObject reply = new JSONObject(HttpPoster.post(WeiboConfig.repostUrl, params));
			if (reply.has("id")) {
				what = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(what);
	}
}

/*
 * Builds the feedback form off the UI thread, posts it, and turns the reply into 1 or 2 for
 * FeedBack's handler.
 */
package com.ellavel.setting;

import android.os.Build;

import com.ellavel.app.ShareApplication;
import com.ellavel.net.HttpPoster;
import com.utils.FinalVariable;
import com.utils.Urls;
import com.utils.cache.PerfHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Posts the feedback (action "feedback"); the handler gets 1 when the server answers code 1, else 2.
 */
class FeedBackThread extends Thread {
	final FeedBack activity;
	final String content;
	final String email;

	FeedBackThread(FeedBack activity, String content, String email) {
		this.activity = activity;
		this.content = content;
		this.email = email;
	}

	@Override
	public void run() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("content", content));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("uid", PerfHelper.getStringData("set_user")));
		params.add(new BasicNameValuePair("pid", FinalVariable.pid));
		params.add(new BasicNameValuePair("platform", "a"));
		params.add(new BasicNameValuePair("mobile", Build.MODEL));
		params.add(new BasicNameValuePair("version", ShareApplication.instance.getVersion()));
		// Starts as failure, so a network error, a reply that is not JSON, or a code other than
		// "1" all end in 2. The handler is told in every case, which also dismisses the progress
		// dialog.
		int what = 2;
		try {
			JSONObject reply = new JSONObject(HttpPoster.post(Urls.main
					+ "/api_v2.php?action=feedback", params));
			// optString gives an empty string when code is missing, so that case ends in 2 without
			// an exception.
			if ("1".equals(reply.optString("code"))) {
				what = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.handler.sendEmptyMessage(what);
	}
}

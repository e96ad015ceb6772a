/*
 * Runs off the main thread: builds the form from the given text, the bound account's uid and the
 * activity's sname, and posts it with HttpPoster. When the activity has a picUrl, that address
 * goes along and uploadUrl is used instead of updateUrl. A reply with an "id" key counts as sent.
 */
package com.ellavel.weibo;

import android.os.Message;

import com.ellavel.net.HttpPoster;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts a share to the Weibo API; tells the activity's handler what 1 (sent) or 0 (obj: the
 * error, or null).
 */
class WeiboShareThread extends Thread {
	final WeibofenxiangActivity activity;
	final String uid;
	final String status;

	WeiboShareThread(WeibofenxiangActivity activity, String uid, String status) {
		this.activity = activity;
		this.uid = uid;
		this.status = status;
	}

	@Override
	public void run() {
		// If any step throws, msg keeps what 0 and a null obj, so the handler still closes the
		// dialog and shows the bare failure text.
		Message msg = new Message();
		try {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("status", status));
			params.add(new BasicNameValuePair("uid", uid));
			params.add(new BasicNameValuePair("sname", activity.sname));
			if (activity.picUrl != null)
				params.add(new BasicNameValuePair("url", activity.picUrl));
			JSONObject jo = new JSONObject(HttpPoster.post(activity.picUrl != null ? WeibofenxiangActivity.uploadUrl
					: WeibofenxiangActivity.updateUrl, params));
			msg.what = jo.has("id") ? 1 : 0;
			// The null fallback gives null when the reply has no "error" key.
			msg.obj = jo.optString("error", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sent on every path, including after an exception.
		activity.handler.sendMessage(msg);
	}
}

/*
 * Completes WX sharing for GuanlianArticleActivity and hides the load view after any message. What
 * 1 sends a webpage request with the item's title, des and an optional bitmap thumbnail; 10014
 * stores a fetched short id in shortID and calls sendToWeixin; 10002 shows a failure toast.
 */
package com.ellavel.rmrb.ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.utils.Utils;

class WeixinShareHandler extends Handler {
	final GuanlianArticleActivity activity;

	WeixinShareHandler(GuanlianArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			WXWebpageObject webpage = new WXWebpageObject();
			// shortID holds the form "  title id", so replacing the title with a space and
			// trimming leaves only the id part as the page URL: "  T abc" gives "abc".
			webpage.webpageUrl = activity.shortID.replace(activity.current_item.title, " ").trim();
			WXMediaMessage message = new WXMediaMessage(webpage);
			message.title = activity.current_item.title;
			message.description = activity.current_item.des;
			if (msg.obj != null) {
				message.setThumbImage((Bitmap) msg.obj);
			}
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = activity.buildTransaction("webpage");
			req.message = message;
			activity.api.sendReq(req);
		} else if (msg.what == 10014) {
			activity.shortID = String.valueOf(msg.obj);
			activity.shortID = "  " + activity.current_item.title + " " + activity.shortID;
			activity.sendToWeixin();
		} else if (msg.what == 10002) {
			Utils.showToast("资源获取失败！");
		}
		activity.load.setVisibility(View.GONE);
	}
}

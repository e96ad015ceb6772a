/*
 * Completes a WeChat share on the main thread. Code 10014 stores the fetched short link after a
 * tag and the quoted title, then calls sendToWeixin; code 1 builds a webpage message from that
 * text and an optional thumbnail and sends it; 10002 shows a failure toast.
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

class ArticleShareHandler extends Handler {
		final ArticleActivity activity;

		ArticleShareHandler(ArticleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == 1) {

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = activity.shortID.replace(
						activity.current_item.title, " ").trim();
				WXMediaMessage message = new WXMediaMessage(
						webpage);
				message.title = activity.current_item.title;
				message.description = activity.current_item.des;
				if (msg.obj != null) {
					Bitmap image = (Bitmap) msg.obj;
					message.setThumbImage(image);
				}
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = activity
						.appendTimestamp("webpage");
				req.message = message;
				// WEIXIN_QUAN posts to the timeline; any other weixin_type goes to a chat session.
				req.scene = activity.weixin_type == ArticleActivity.WEIXIN_QUAN ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				activity.api.sendReq(req);

			} else if (msg.what == 10014) {

				activity.shortID = String.valueOf(msg.obj);
				activity.shortID = "#示例新闻#  《" + activity.current_item.title + "》 "
						+ activity.shortID;
				activity.sendToWeixin();
			} else if (msg.what == 10002) {
				Utils.showToast("资源获取失败！");
			}
			// The loading view is hidden after every message, whatever its code.
			activity.load.setVisibility(View.GONE);
		}

	}

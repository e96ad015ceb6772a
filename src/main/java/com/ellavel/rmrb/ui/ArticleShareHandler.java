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

				WXWebpageObject localWXWebpageObject = new WXWebpageObject();
				// shortID may hold the full share text built under 10014, so the title is cut out
				// of it first.
				localWXWebpageObject.webpageUrl = activity.shortID.replace(
						activity.current_item.title, " ").trim();
				WXMediaMessage localWXMediaMessage = new WXMediaMessage(
						localWXWebpageObject);
				localWXMediaMessage.title = activity.current_item.title;
				localWXMediaMessage.description = activity.current_item.des;
				// A null obj sends the page without a thumbnail.
				if (msg.obj != null) {
					Bitmap image = (Bitmap) msg.obj;
					localWXMediaMessage.setThumbImage(image);
				}
				SendMessageToWX.Req localReq = new SendMessageToWX.Req();
				localReq.transaction = activity
						.appendTimestamp("webpage");
				localReq.message = localWXMediaMessage;
				// weixin_type 1 posts to the WeChat timeline; any other value sends to a chat
				// session.
				localReq.scene = activity.weixin_type == ArticleActivity.WEIXIN_QUAN ? SendMessageToWX.Req.WXSceneTimeline
						: SendMessageToWX.Req.WXSceneSession;
				activity.api.sendReq(localReq);

			} else if (msg.what == 10014) {

				// 10014 wraps the short id in the share text with the title, then sends at once.
				activity.shortID = String.valueOf(msg.obj);
				activity.shortID = "#示例新闻#  《" + activity.current_item.title + "》 "
						+ activity.shortID;
				activity.sendToWeixin();
			} else if (msg.what == 10002) {
				Utils.showToast("资源获取失败！");
			}
			// The loading view is hidden for every message, including unknown codes.
			activity.load.setVisibility(View.GONE);
		}

	}

/*
 * Sends an image share request through the Weixin SDK off the main thread. It resolves the picture
 * address, takes the bitmap from the disk cache or downloads it, makes a 150x150 thumbnail and
 * sends the request titled with shortID. wxHandler gets 1 after sending, and 0 when there is no
 * address or any step throws.
 */
package com.ellavel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.platformtools.Util;
import com.utils.Urls;

class WeixinShareThread extends Thread{
		final AbsImageDetailActivity activity;
		private final String imageUrl;

		WeixinShareThread(AbsImageDetailActivity activity,String image) {
			this.activity = activity;
			this.imageUrl = image;
		}

		@Override
		public void run() {
			try{
				WXImageObject imgObj = new WXImageObject();
				String imgUrl = "";
				// Null, empty or the text "null" means no image. An address not starting with
				// "http" is relative, so "a/b.jpg" becomes Urls.main followed by "a/b.jpg".
				if(imageUrl==null||"".equals(imageUrl)||"null".equals(imageUrl)){
					imgUrl = "";
				}else{
					if(imageUrl.startsWith("http")){
						imgUrl = imageUrl;
					}else{
						imgUrl = Urls.main+imageUrl;
					}
				}
				if("".equals(imgUrl)){
					activity.wxHandler.sendEmptyMessage(0);
				}else{
					// The disk cache is tried first. Only on a miss is the address downloaded, and
					// the stream is closed even if decoding fails.
					Bitmap bmp = AbsImageDetailActivity.mImageWorker.getImageCache().getBitmapFromDiskCache(imgUrl);
					imgObj.imageUrl = imgUrl;
					if(bmp==null){
						java.io.InputStream in = new java.net.URL(imgUrl).openStream();
						try {
							bmp = BitmapFactory.decodeStream(in);
						} finally {
							in.close();
						}
					}
					Bitmap thumbBmp = AbsImageDetailActivity.zoomImage(bmp, 150, 150);
					// The full bitmap is only needed for the thumbnail, so it is recycled right
					// away. A null bitmap ends in an exception that the catch turns into message
					// 0.
					bmp.recycle();
					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;
					
					// true lets bmpToByteArray recycle the thumbnail after converting it.
					msg.thumbData = Util.bmpToByteArray(thumbBmp, true);  // 设置缩略图
					msg.title = activity.shortID;
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = activity.appendTimestamp("img");
					req.message = msg;
					req.scene = 0;
					// Overwrites the 0 set above: WEIXIN_QUAN selects the timeline, and any other
					// weixin_type a chat session.
					req.scene = activity.weixin_type==AbsImageDetailActivity.WEIXIN_QUAN?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
					activity.api.sendReq(req);
					activity.wxHandler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				activity.wxHandler.sendEmptyMessage(0);
			}
		}
	}

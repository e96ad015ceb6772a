// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only the members that the app calls.
package com.tencent.mm.sdk.openapi;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.platformtools.Util;

public class WXMediaMessage {
	/** The shared thing: a WXWebpageObject or a WXImageObject. */
	public Object mediaObject;
	public String title;
	public String description;
	public byte[] thumbData;

	public WXMediaMessage() {
	}

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}

	public void setThumbImage(Bitmap bitmap) {
		thumbData = Util.bmpToByteArray(bitmap, false);
	}
}

// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only the members that the app calls.
package com.tencent.mm.sdk.openapi;

/** A picture to share, by its URL. */
public class WXImageObject {
	public String imageUrl;
}

// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only the members that the app calls.
package com.tencent.mm.sdk.openapi;

/** A web page to share. */
public class WXWebpageObject {
	public String webpageUrl;
}

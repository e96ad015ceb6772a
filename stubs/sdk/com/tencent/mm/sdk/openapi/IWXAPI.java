// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only the members that the app calls.
package com.tencent.mm.sdk.openapi;

/** The app's handle on WeChat. */
public interface IWXAPI {
	boolean registerApp(String appId);

	/** True when the WeChat app is installed on the device. */
	boolean isWXAppInstalled();

	/** Hands a request to WeChat; true when it was taken. */
	boolean sendReq(SendMessageToWX.Req req);
}

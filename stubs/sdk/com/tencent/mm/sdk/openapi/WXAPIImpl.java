// Stand-in for the WeChat SDK (com.tencent.mm.sdk): asks the device whether WeChat is installed
// and keeps the last request that it takes (lastReq), where a test can read it.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

public class WXAPIImpl implements IWXAPI {
	/** The WeChat app's package. */
	public static final String PACKAGE = "com.tencent.mm";
	/** The last request taken by any handle. */
	public static SendMessageToWX.Req lastReq;

	final Context context;
	String appId;

	WXAPIImpl(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	public boolean registerApp(String appId) {
		this.appId = appId;
		return isWXAppInstalled();
	}

	public boolean isWXAppInstalled() {
		try {
			context.getPackageManager().getPackageInfo(PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public boolean sendReq(SendMessageToWX.Req req) {
		lastReq = req;
		return true;
	}
}

// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only the members that the app calls.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new WXAPIImpl(context, appId);
	}
}

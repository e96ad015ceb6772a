// Stand-in for the WeChat SDK (com.tencent.mm.sdk): only the members that the app calls.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {
	public static class Req {
		/** To a chat. */
		public static final int WXSceneSession = 0;
		/** To the timeline (moments). */
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}

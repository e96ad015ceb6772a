/*
 * Sends the comment text off the UI thread through the activity's send, which reports back through
 * the activity's handler.
 */
package com.ellavel.rmrb.ui;

class ArticleCommentSendThread extends Thread {
	final AritcleCommentActivity activity;
	ArticleCommentSendThread(AritcleCommentActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
	private final String text;
	public void run() {
		activity.send(activity.mArticleId, "android客户端", text, activity.mHandler);
	}
}

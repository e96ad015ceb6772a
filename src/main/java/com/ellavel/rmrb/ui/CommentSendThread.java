/*
 * Calls activity.send off the UI thread with the article id, the bound account's username, the
 * given comment text and mHandler.
 */
package com.ellavel.rmrb.ui;

class CommentSendThread extends Thread {
		final AritcleCommentActivity activity;
		private final String content;

		CommentSendThread(AritcleCommentActivity activity,
				String content) {
			this.activity = activity;
			this.content = content;
		}

		@Override
		public void run() {
			activity.send(activity.mArticleId,
					activity.boundAccount.username, content, activity.mHandler);
		}
	}

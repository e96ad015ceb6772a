/*
 * Receives the result of sending a comment: code 1 clears the activity's input box and shows a
 * success toast, code 2 shows a failure toast, and any other code is ignored.
 */
package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;

import com.ellavel.rmrb.R;
import com.utils.Utils;

// 处理评论发送结果
class CommentHandler extends Handler {
	final AritcleCommentActivity activity;

	CommentHandler(AritcleCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.mEditText.setText("");// 发送成功，则清空输入框
			Utils.showToast(R.string.send_success);
			break;
		case 2:
			Utils.showToast(R.string.send_failure);
			break;
		}
	}
}

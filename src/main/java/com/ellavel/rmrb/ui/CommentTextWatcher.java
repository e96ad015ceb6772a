/*
 * After each edit in AritcleCommentActivity's comment box, shows the remaining room in
 * zishu_textView and records the latest text and selection range for the activity to read.
 */
package com.ellavel.rmrb.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.ellavel.rmrb.R;

class CommentTextWatcher implements TextWatcher {
	public CharSequence text;
	public int selectionStart;
	public int selectionEnd;
	final AritcleCommentActivity activity;

	CommentTextWatcher(AritcleCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Room left is activity.num minus getCharacterNum of the whole text, and the shown figure
		// halves it with integer division: 5 shows 2, and -1 shows 0, which already turns red.
		int leftNum = activity.num - AritcleCommentActivity.getCharacterNum(activity.mEditText.getText().toString());
		activity.zishu_textView.setText(leftNum / 2 + "");
		if (leftNum / 2 <= 0) {
			activity.zishu_textView.setTextColor(activity.getResources().getColor(R.color.red));
		} else {
			activity.zishu_textView.setTextColor(activity.getResources().getColor(R.color.black));
		}
		selectionStart = activity.mEditText.getSelectionStart();
		selectionEnd = activity.mEditText.getSelectionEnd();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		this.text = s;
	}
};

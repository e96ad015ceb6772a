/*
 * Looks up the stored account of the activity's kind. Without a bound one it opens the account
 * screen and sends nothing; otherwise it shows the progress dialog and starts a ForwardThread with
 * the text, the comment box state and the account's userid.
 */
package com.ellavel.weibo;

import android.content.Intent;
import android.view.View;

import com.ellavel.rmrb.R;
import com.utils.Utils;
import com.utils.cache.DBHelper;

/**
 * Send: with no bound account of the kind, the account screen opens; otherwise the repost is sent.
 */
class ForwardSendListener implements View.OnClickListener {
	final WeiboForwardActivity activity;

	ForwardSendListener(WeiboForwardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		WeiboUserInfor account = DBHelper.getDBHelper().select_one(activity.sname);
		if (!WeiboGuanliActivity.isBound(account)) {
			Utils.showToast("请先绑定微博账号");
			activity.startActivity(new Intent(activity, WeiboGuanliActivity.class));
			return;
		}
		Utils.showProcessDialog(activity, R.string.setting_account_load);
		new ForwardThread(activity, activity.textEdit.getText().toString(),
				activity.commentBox.isChecked(), account.userid).start();
	}
}

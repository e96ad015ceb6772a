package com.ellavel.rmrb.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.utils.Utils;

/**
 * "现在安装" in the "WeChat is not installed" prompt of the share dialogs: opens WeChat's page in
 * the app market.
 */
class WeixinInstallListener implements DialogInterface.OnClickListener {
	final DialogInterface.OnClickListener owner;

	WeixinInstallListener(DialogInterface.OnClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Context context = ((Dialog) dialog).getContext();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.tencent.mm"));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Utils.showToast("请先安装应用市场");
		}
	}
}

/*
 * Runs the share-dialog entry chosen by which, looked up in the article_wb_list_name_a array. "wx"
 * goes to the WX API, "yj" goes to shareEmail, and any other name opens WeibofenxiangActivity with
 * the article's fields. For "wx", a missing app gets an install prompt. Otherwise the load view is
 * shown: if shortID is still empty, ShortIdFetcher replies to wxHandler, which builds shortID and
 * sends the share, and if not, sendToWeixin runs at once.
 */
package com.ellavel.rmrb.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ellavel.rmrb.R;
import com.ellavel.weibo.ShortIdFetcher;
import com.ellavel.weibo.WeibofenxiangActivity;

class ShareDialogListener implements DialogInterface.OnClickListener {
	final GuanlianArticleActivity activity;

	ShareDialogListener(GuanlianArticleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = activity.getResources().getStringArray(R.array.article_wb_list_name_a)[which];
		//Weixin
		if (name.equals("wx")) {
			if (!activity.api.isWXAppInstalled()) {
				new AlertDialog.Builder(activity).setTitle("提示")
						.setMessage("尚未安装“微信”，无法使用此功能").setPositiveButton("现在安装", new WeixinInstallListener(this))
						.setNegativeButton("取消", null).show();
			} else {
				activity.load.setVisibility(View.VISIBLE);
				if ("".equals(activity.shortID)) {
					try {
						ShortIdFetcher.fetch(activity.current_item.nid, activity.wxHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					activity.sendToWeixin();
				}
			}
		} else if ("yj".equals(name)) {
			activity.shareEmail(activity.shortID, activity.shareURL, activity.current_item.title);
		}
		//Other platforms are shared through the weibo share page
		else {
			// shortID is passed as it stands, so it is empty if no short id has been fetched yet.
			Intent intent = new Intent();
			intent.setClass(activity, WeibofenxiangActivity.class);
			intent.putExtra("sname", name);
			intent.putExtra("shortID", activity.shortID);
			intent.putExtra("aid", activity.current_item.nid);
			intent.putExtra("title", activity.current_item.title);
			intent.putExtra("shareURL", activity.shareURL);
			intent.putExtra("comment", activity.current_item.des);
			activity.startActivity(intent);
		}
	}
};

/*
 * Handles a pick in the picture share dialog: rechecks the network, builds a 《title》 string, then
 * routes by the picked share code to WeChat, email or WeibofenxiangActivity.
 */
package com.ellavel.rmrb.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ellavel.rmrb.R;
import com.ellavel.weibo.WeibofenxiangActivity;
import com.utils.Utils;

class ShareItemClickListener implements
		DialogInterface.OnClickListener {
	final ImageShareClickListener owner;
	ShareItemClickListener(ImageShareClickListener owner) {
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) {
		if (!Utils.isNetworkAvailable(owner.activity))
			Utils.showToast(R.string.network_error);
		else {
			// The picture title is used unless it is null, empty or the literal "null"; e.g. the
			// title "Dawn" gives 《Dawn》.
			if (ImageDetailActivity.pics != null && ImageDetailActivity.pics.get(owner.activity.currents).title != null
					&& !"".equals(ImageDetailActivity.pics.get(owner.activity.currents).title)
					&& !"null".equals(ImageDetailActivity.pics.get(owner.activity.currents).title)) {
				owner.activity.shortID = "《"
						+ ImageDetailActivity.pics.get(owner.activity.currents).title + "》";
			} else {
				owner.activity.shortID = "《" + owner.activity.current_item.title
						+ "》";
			}
			// Reads the code from article_wb_list_name_a at the same index as the names shown in
			// the dialog, so both arrays must stay in the same order.
			String sname = owner.activity.getResources().getStringArray(
					R.array.article_wb_list_name_a)[which];
			if (sname.startsWith("wx")) {
				// Without WeChat installed, offers an install through WeixinInstallListener and
				// shares nothing.
				if (!owner.activity.api.isWXAppInstalled()) {
					new AlertDialog.Builder(owner.activity)
							.setTitle("提示")
							.setMessage("尚未安装“微信”，无法使用此功能")
							.setPositiveButton(
									"现在安装",
									new WeixinInstallListener(this))
							.setNegativeButton("取消", null).show();
				} else {
					// Exactly "wx" selects WEIXIN_ONE; any other code starting with "wx" selects
					// WEIXIN_QUAN.
					if (sname.equals("wx")) {
						owner.activity.weixin_type = ImageDetailActivity.WEIXIN_ONE;
					} else {
						owner.activity.weixin_type = ImageDetailActivity.WEIXIN_QUAN;
					}
					owner.activity.load.setVisibility(View.VISIBLE);
					// 发送给微信
					owner.activity.sendToWeixin(ImageDetailActivity.pics.get(owner.activity.currents).icon);
				}
			} else if ("yj".equals(sname)) {
				owner.activity.shareEmail(owner.activity.shortID, ImageDetailActivity.pics.get(
						owner.activity.currents).icon, owner.activity.shortID);
			} else {
				// Every other code opens WeibofenxiangActivity with the code, the item nid, the
				// 《title》, the picture icon as shareURL and ispic set to "1".
				Intent intent = new Intent();
				intent.setClass(owner.activity, WeibofenxiangActivity.class);// 分享微博界面
				Bundle bundle = new Bundle();
				bundle.putString("sname", sname);
				bundle.putString("shortID", " ");
				bundle.putString("aid", owner.activity.current_item.nid);
				bundle.putString("title", owner.activity.shortID);
				bundle.putString("shareURL",
						ImageDetailActivity.pics.get(owner.activity.currents).icon);
				bundle.putString("ispic", "1");
				intent.putExtras(bundle);
				owner.activity.startActivity(intent);
			}
		}
	}
}

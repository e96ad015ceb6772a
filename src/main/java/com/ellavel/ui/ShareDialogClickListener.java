/*
 * Handles a tap in the image detail screen's share dialog. It picks the share title, maps the
 * tapped row to a code from a string array, then routes "wx" to the Weixin sender, "yj" to email
 * and any other code to the share screen. Without a network only a toast is shown.
 */
package com.ellavel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ellavel.rmrb.R;
import com.ellavel.weibo.WeibofenxiangActivity;
import com.utils.Utils;

class ShareDialogClickListener implements DialogInterface.OnClickListener {
		final AbsImageDetailActivity activity;

		ShareDialogClickListener(AbsImageDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (Utils.isNetworkAvailable(activity)) {
				// Uses the current picture's title when it is non-empty and not the text "null",
				// otherwise the item's title. The result is kept in shortID, which
				// WeixinShareThread later reads as the message title.
				if (AbsImageDetailActivity.pics != null && AbsImageDetailActivity.pics.get(activity.currents).title != null
						&& !"".equals(AbsImageDetailActivity.pics.get(activity.currents).title) && !"null".equals(AbsImageDetailActivity.pics.get(activity.currents).title)) {
					activity.shortID = AbsImageDetailActivity.pics.get(activity.currents).title;
				} else {
					activity.shortID = activity.current_item.title;
				}
				// which is the tapped row, so the dialog rows must be listed in the same order as
				// article_wb_list_name_a.
				String sname = activity.getResources().getStringArray(R.array.article_wb_list_name_a)[which];
				if(sname.equals("wx")){
					if(!activity.api.isWXAppInstalled()){
						Utils.showToast("尚未安装“微信”，无法使用此功能。");
					}else{
						// The loading view is shown before the picture is sent.
						activity.load.setVisibility(View.VISIBLE);
						activity.sendToWeixin(AbsImageDetailActivity.pics.get(activity.currents).icon);
					}
				}else{
					if("yj".equals(sname)){
						activity.shareEmail(activity.shortID, AbsImageDetailActivity.pics.get(activity.currents).icon, activity.shortID);
					}else{
						// Any other code opens WeibofenxiangActivity with the picture address and
						// ispic "1". shortID is passed as a single space, not the chosen title.
						Intent weibofenxiang = new Intent();
						weibofenxiang.setClass(activity, WeibofenxiangActivity.class);
						weibofenxiang.putExtra("sname", sname);
						weibofenxiang.putExtra("shortID", " ");
						weibofenxiang.putExtra("aid", activity.current_item.nid);
						weibofenxiang.putExtra("title", activity.current_item.title);
						weibofenxiang.putExtra("shareURL", AbsImageDetailActivity.pics.get(activity.currents).icon);
						weibofenxiang.putExtra("ispic", "1");
						activity.startActivity(weibofenxiang);
					}
				}
			} else {
				Utils.showToast(R.string.network_error);
			}
		}
	}

/*
 * Handles a choice in the share dialog. The clicked index picks a short name from
 * article_wb_list_name_a: names that start with wx go to WeChat, yj goes to email, and every other
 * name opens WeibofenxiangActivity with the article's id, title, summary and share data.
 */
package com.ellavel.rmrb.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ellavel.rmrb.R;
import com.ellavel.weibo.ShortIdFetcher;
import com.ellavel.weibo.WeibofenxiangActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

class ArticleShareDialogListener implements DialogInterface.OnClickListener {
		final ArticleActivity activity;

		ArticleShareDialogListener(ArticleActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			String sname = activity.getResources().getStringArray(R.array.article_wb_list_name_a)[which];
			if (sname.startsWith("wx")) {
				IWXAPI api = activity.api;
				if (!api.isWXAppInstalled()) {
					new AlertDialog.Builder(activity)
							.setTitle("提示")
							.setMessage("尚未安装“微信”，无法使用此功能")
							.setPositiveButton("现在安装", new WeixinInstallListener(this))
							.setNegativeButton("取消", null).show();
					return;
				}

				// The exact name wx selects WEIXIN_ONE and any other wx-prefixed name selects
				// WEIXIN_QUAN; ArticleShareHandler maps WEIXIN_QUAN to the timeline scene and the
				// rest to a chat session.
				if(sname.equals("wx")){
					activity.weixin_type = ArticleActivity.WEIXIN_ONE;
				}else{
					activity.weixin_type = ArticleActivity.WEIXIN_QUAN;
				}
				activity.load.setVisibility(View.VISIBLE);

				// An empty shortID means no short link has been fetched yet, so ShortIdFetcher is
				// started with wxHandler for its reply; otherwise the stored one is sent at once.
				// A fetch exception is only logged.
				if ("".equals(activity.shortID)) {
					try {
						ShortIdFetcher.fetch(activity.current_item.nid,
								activity.wxHandler);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					activity.sendToWeixin();
				}
			} else if("yj".equals(sname)){
				activity.shareEmail(activity.shortID, activity.shareURL, activity.current_item.title);
			}else {
				Intent intent = new Intent();
				 intent.setClass(activity, WeibofenxiangActivity.class);
				 intent.putExtra("sname", sname);
				 intent.putExtra("shortID", activity.shortID);
				 intent.putExtra("aid", activity.current_item.nid);
				 intent.putExtra("title", "《"+activity.current_item.title+"》");
				 intent.putExtra("shareURL",activity. shareURL);
				 intent.putExtra("comment", activity.current_item.des);
				activity.startActivity(intent);
			}
		}
	}

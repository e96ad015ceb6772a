/*
 * Opens the forward screen when the forward button is clicked, passing the post's author name, the
 * post id and the activity's sname as extras. Other view ids are ignored.
 */
package com.ellavel.rmrb.weibo;

import android.content.Intent;
import android.view.View;

import com.ellavel.rmrb.R;

class ForwardClickListener implements View.OnClickListener {
	
	final WeiboInfoActivity activity;
	ForwardClickListener(WeiboInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wb_zhuanfa:
			Intent intent = new Intent(activity, WeiboForwardActivity.class);
			intent.putExtra("username", activity.weiboinfo.getName());
			intent.putExtra("sid", activity.weiboinfo.getId());
			intent.putExtra("sname",activity.sname);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

}

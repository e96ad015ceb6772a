/*
 * Extends the shared post detail screen. After the parent finds its views, it wires the forward
 * button to a ForwardClickListener built with this activity.
 */
package com.ellavel.rmrb.weibo;

import android.os.Bundle;
import android.view.View;

import com.ellavel.rmrb.R;

//微博详情
public class WeiboInfoActivity extends com.ellavel.weibo.WeiboInfoActivity  {
	private View.OnClickListener listener = new ForwardClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onFindView() {
		super.onFindView();
		//转发
		findViewById(R.id.wb_zhuanfa).setOnClickListener(listener);
	}
}

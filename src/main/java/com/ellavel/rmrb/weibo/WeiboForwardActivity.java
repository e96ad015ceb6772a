/*
 * Extends the shared forward screen. Once the parent has found its views, it sets the comment hint
 * to a prefix plus the username extra, which shows as "null" if the extra is absent.
 */
package com.ellavel.rmrb.weibo;

import android.os.Bundle;
import android.widget.TextView;

import com.ellavel.rmrb.R;

/**
 * 微博转发页面
 * 
 *
 */
public class WeiboForwardActivity extends com.ellavel.weibo.WeiboForwardActivity{

	/**
	 * 初始化view，并设置评论提示文字
	 */
	@Override
	public void findView() {
		super.findView();
		((TextView) findViewById(R.id.wb_pinglun_marktext)).setText("同时评论给"
				+ getIntent().getStringExtra("username"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

/*
 * Account management screen from the shared weibo module. After the base onCreate it sets the
 * title to setting_list_zhanghaoguanli.
 */
package com.ellavel.rmrb.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.ellavel.rmrb.R;

public class WeiboGuanliActivity extends com.ellavel.weibo.WeiboGuanliActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.common_title_text)).setText(R.string.setting_list_zhanghaoguanli);
	}
}

/*
 * Version screen built on the shared base activity. It sets a fixed AM label and a client line
 * that wraps ShareApplication.instance.getVersion() between 客户端 and 版本.
 */
package com.ellavel.rmrb.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.rmrb.R;

public class Version extends com.ellavel.setting.Version {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView view = (TextView) findViewById(R.id.version_aid);
		view.setText("AM: 1.0.0");
		((TextView) findViewById(R.id.version_code))
				.setText("客户端" + ShareApplication.instance.getVersion() + "版本");
	}
}

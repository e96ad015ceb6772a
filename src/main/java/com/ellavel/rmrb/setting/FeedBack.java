/*
 * Feedback screen built on the shared base activity. After the base onCreate it sets
 * isEmailNotNull to true, and it routes the send button to send(); every other click goes to the
 * base handler.
 */
package com.ellavel.rmrb.setting;

import android.os.Bundle;
import android.view.View;

import com.ellavel.rmrb.R;

public class FeedBack extends com.ellavel.setting.FeedBack implements View.OnClickListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isEmailNotNull = true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.send) {
			send();
		} else {
			super.onClick(v);
		}
	}
}

package com.ellavel.ui;

import android.os.Handler;
import android.os.Message;

import com.ellavel.rmrb.R;
import com.utils.Utils;

/**
 * Start screen's handler: 1 starts the home screen, 4 (registration failed) closes with a toast.
 */
class InitHandler extends Handler {
	final BaseInitActivity activity;

	InitHandler(BaseInitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.begin_StartActivity();
		} else if (msg.what == 4) {
			activity.finish();
			Utils.showToast(R.string.network_error);
		}
	}
}

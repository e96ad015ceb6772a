/*
 * Runs on the main thread and turns result codes from submit and ReportUploadThread into toasts.
 */
package com.ellavel.rmrb.setting;

import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.utils.Utils;

class ReporterHandler extends Handler {
	final NewsReporterActivity activity;

	ReporterHandler(NewsReporterActivity activity) {
		this.activity = activity;
	}

	// 0 and 2: failure, 1: success, 3: show the activity's toast message
	@Override
	public void handleMessage(Message message) {
		// The loading view is hidden for every message, even for codes with no case, such as a
		// server code of 5.
		activity.loadingView.setVisibility(View.INVISIBLE);
		switch (message.what) {
		case 0:
			Utils.showToast("发送失败");
			break;
		case 1:
			Utils.showToast("发送成功");
			// Goes through the back-key branch, which finishes the activity.
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			break;
		case 2:
			Utils.showToast("发送失败");
			break;
		case 3:
			Utils.showToast(activity.toastMessage);
			break;
		}
	}
}

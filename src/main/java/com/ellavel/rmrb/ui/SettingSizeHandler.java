/*
 * Every message, whatever its code, sets st_clear_size to the formatted text for zero bytes.
 */
package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;

import com.ellavel.rmrb.util.SizeFormatter;

class SettingSizeHandler extends Handler {
		final SettingActivity activity;

		SettingSizeHandler(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void handleMessage(Message msg) {
			activity.st_clear_size.setText(SizeFormatter.formatSize(0L));
		}

	}

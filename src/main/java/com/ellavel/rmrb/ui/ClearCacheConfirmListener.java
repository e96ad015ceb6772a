/*
 * Confirm button of the clear-cache dialog: it shows a progress dialog, then starts
 * ClearCacheThread, which deletes the data off the UI thread and closes that dialog.
 */
package com.ellavel.rmrb.ui;

import android.content.DialogInterface;

import com.ellavel.rmrb.R;
import com.utils.Utils;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
		final SettingActivity activity;

		ClearCacheConfirmListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Utils.showProcessDialog(activity, activity.getResources().getString(
					R.string.clear_cache_load_toast));
			new ClearCacheThread(this).start();
		}
	}

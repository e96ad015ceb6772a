/*
 * Cancel button of the clear-cache dialog; onClick does nothing, so the cache is left as it is.
 */
package com.ellavel.rmrb.ui;

import android.content.DialogInterface;

class ClearCacheCancelListener implements DialogInterface.OnClickListener {
		final SettingActivity activity;

		ClearCacheCancelListener(SettingActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {

		}
	}

package com.ellavel.rmrb.ui;

import android.content.DialogInterface;

import com.utils.cache.PerfHelper;

/**
 * Cancel button that sets the dubao_download_no_alert preference to false, so
 * DubaoDownloadListener warns again off Wi-Fi, then closes the dialog.
 */
class DubaoCancelListener implements DialogInterface.OnClickListener {
	final DubaoActivity activity;

	DubaoCancelListener(DubaoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		PerfHelper.setInfo("dubao_download_no_alert", false);
		dialog.dismiss();
	}
}

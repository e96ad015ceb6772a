package com.ellavel.rmrb.ui;

import android.content.DialogInterface;

import com.utils.cache.PerfHelper;

/**
 * Checkbox listener that stores the box's checked state in the dubao_download_no_alert preference.
 * DubaoDownloadListener reads that preference to skip the mobile-data warning.
 */
class NoAlertCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	final DubaoActivity activity;

	NoAlertCheckListener(DubaoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			PerfHelper.setInfo("dubao_download_no_alert", true);
		} else {
			PerfHelper.setInfo("dubao_download_no_alert", false);
		}
	}
}

package com.ellavel.rmrb.ui;

import android.content.DialogInterface;

import com.ellavel.rmrb.service.NewsDownloader;
import com.ellavel.rmrb.util.NetworkState;
import com.utils.cache.PerfHelper;

/**
 * Dialog button that starts the download, unless the device is off Wi-Fi and the
 * dubao_download_no_alert preference is false; then it shows the activity's mobile-data dialog
 * instead.
 */
class DubaoDownloadListener implements DialogInterface.OnClickListener {
	final DubaoActivity activity;

	DubaoDownloadListener(DubaoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// A warning needs both conditions. On Wi-Fi, or with the no-alert flag true, the download
		// starts at once. The first dialog is dismissed before the second one opens.
		if (!NetworkState.isWifi(activity.context)
				&& !PerfHelper.getBooleanData("dubao_download_no_alert")) {
			dialog.dismiss();
			activity.showMobileDataDialog();
		} else {
			NewsDownloader.getInstance().startDownload(activity.handler,
					activity.old_item, activity.new_item);
			dialog.dismiss();
		}

	}
}

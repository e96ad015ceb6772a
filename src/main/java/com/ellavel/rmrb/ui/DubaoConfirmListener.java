package com.ellavel.rmrb.ui;

import android.content.DialogInterface;

import com.ellavel.rmrb.service.NewsDownloader;

/**
 * Dialog button that starts the news download with the activity's handler and its old and new
 * items, then closes the dialog.
 */
class DubaoConfirmListener implements DialogInterface.OnClickListener {
	final DubaoActivity activity;

	DubaoConfirmListener(DubaoActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		NewsDownloader.getInstance().startDownload(activity.handler,
				activity.old_item, activity.new_item);
		dialog.dismiss();
	}
}

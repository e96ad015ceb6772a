/*
 * Opens a chooser of share methods for the picture currently shown in the image detail activity;
 * the picked item is handled by ShareItemClickListener, which gets this listener to reach the
 * activity.
 */
package com.ellavel.rmrb.ui;

import android.app.AlertDialog;
import android.view.View;

import com.ellavel.rmrb.R;
import com.utils.Utils;

class ImageShareClickListener implements View.OnClickListener {
	final ImageDetailActivity activity;
	ImageShareClickListener(ImageDetailActivity imageDetailActivity) {
		this.activity = imageDetailActivity;
	}
	public void onClick(View v) {
		if (!Utils.isNetworkAvailable(activity))
			Utils.showToast(R.string.network_error);
		else {
			// Returns silently when the static picture list is null or holds null at the current
			// index.
			if (ImageDetailActivity.pics == null || ImageDetailActivity.pics.get(activity.currents) == null)
				return;
			String[] shareNames = activity.getResources().getStringArray(
					R.array.article_wb_list_name);
			new AlertDialog.Builder(activity)
					.setTitle(
							activity.getResources().getString(
									R.string.share_ways))
					.setItems(shareNames, new ShareItemClickListener(this))
					.setNegativeButton(
							activity.getResources().getString(R.string.cancel),
							null).show();
		}
	}
}

package com.ellavel.rmrb.setting;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Picks a photo from the album, cropped and handed back as the Bitmap extra "data" (request 1).
 */
class AlbumPickListener implements DialogInterface.OnClickListener {
	final ReporterClickListener owner;

	AlbumPickListener(ReporterClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("return-data", true);
		owner.reporter.hostActivity.startActivityForResult(intent, 1);
	}
}

/*
 * Starts the camera for the reporter form's photo. The camera writes to a new PNG file under the
 * image folder on the SD path. The file path is saved in preferences, and the request code 2 sends
 * the result to the matching branch of NewsReporterActivity.onActivityResult.
 */
package com.ellavel.rmrb.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.utils.FileUtils;
import com.utils.cache.PerfHelper;

import java.io.File;

class CameraCaptureListener implements DialogInterface.OnClickListener {
	final ReporterClickListener owner;

	CameraCaptureListener(ReporterClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		// A millisecond timestamp gives each capture its own file name.
		File file = new File(FileUtils.sdPath, "/image/" + System.currentTimeMillis() + ".png");
		File imageDir = new File(FileUtils.sdPath + "/image");
		// The folder must exist before the camera app can write into it.
		if (!imageDir.exists())
			imageDir.mkdirs();
		Uri uri = Uri.fromFile(file);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		// Remember the output path so onActivityResult can decode the photo
		PerfHelper.setInfo("image", file.getAbsolutePath());
		intent.putExtra("return-data", true);
		owner.reporter.hostActivity.startActivityForResult(intent, 2);
	}
}

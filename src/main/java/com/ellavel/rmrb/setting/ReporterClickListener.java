/*
 * Handles taps on the reporter form. The photo tap opens a chooser dialog: its positive button
 * goes to AlbumPickListener, and its negative button goes to CameraCaptureListener. Send shows the
 * loading view before submit runs; ReporterHandler hides it again.
 */
package com.ellavel.rmrb.setting;

import android.app.AlertDialog;
import android.view.View;

import com.ellavel.rmrb.R;

class ReporterClickListener implements View.OnClickListener {
	final NewsReporterActivity reporter;

	ReporterClickListener(NewsReporterActivity reporter) {
		this.reporter = reporter;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		default:
			break;
		case R.id.rep_img:
			new AlertDialog.Builder(reporter.hostActivity).setTitle("图片选择")
					.setPositiveButton("调用相册", new AlbumPickListener(this))
					.setNegativeButton("照相拍摄", new CameraCaptureListener(this)).show();
			break;
		case R.id.send:
			reporter.loadingView.setVisibility(View.VISIBLE);
			reporter.submit();
			break;
		case R.id.back:
			reporter.finish();
			break;
		}
	}
}

/*
 * Dialog button handler for the playback error alert: any click stops the video through the
 * activity held by the owning error listener.
 */
package com.ellavel.rmrb.player;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {
	final VideoErrorListener owner;

	ErrorDialogClickListener(VideoErrorListener videoErrorListener) {
		this.owner = videoErrorListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.videoView.stopVideo();
	}
}

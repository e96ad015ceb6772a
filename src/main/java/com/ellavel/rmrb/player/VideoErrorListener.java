/*
 * Media error handler for the video player: it stops the video, clears the activity's online flag,
 * and shows an alert that cannot be cancelled and whose single button stops the video again.
 */
package com.ellavel.rmrb.player;

import android.app.AlertDialog;
import android.media.MediaPlayer;

class VideoErrorListener implements MediaPlayer.OnErrorListener {
	final VideoPlayerActivity activity;

	VideoErrorListener(VideoPlayerActivity videoPlayerActivity) {
		this.activity = videoPlayerActivity;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		activity.videoView.stopVideo();
		activity.isOnline = false;
		new AlertDialog.Builder(activity).setTitle("播放错误")
				.setMessage("视频格式无法播放")
				.setPositiveButton("取消", new ErrorDialogClickListener(this))
				.setCancelable(false).show();
		// Returning false tells MediaPlayer the error was not handled, so it goes on to call any
		// completion listener.
		return false;
	}
}

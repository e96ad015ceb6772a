package com.ellavel.rmrb.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video surface of the player: starts as soon as the video is prepared and tells its
 * VideoCallback each time playback starts.
 */
public class VideoPlayerView extends VideoView implements MediaPlayer.OnPreparedListener {
	VideoCallback callback;

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnPreparedListener(this);
	}

	public void setVideoCallback(VideoCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		start();
	}

	@Override
	public void start() {
		super.start();
		if (callback != null)
			callback.onPlaybackStart();
	}

	public void stopVideo() {
		stopPlayback();
	}
}

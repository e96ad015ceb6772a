package com.ellavel.rmrb.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.rmrb.R;

/**
 * Plays the video of an article. Extras: path (a file or a stream address), title.
 */
public class VideoPlayerActivity extends Activity {
	VideoPlayerView videoView;
	boolean isOnline;
	ImageView pause;
	View loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video_player);
		String path = getIntent().getStringExtra("path");
		((TextView) findViewById(R.id.video_title)).setText(getIntent().getStringExtra("title"));
		loading = findViewById(R.id.video_loading);
		pause = (ImageView) findViewById(R.id.video_pause);
		pause.setOnClickListener(new PauseClickListener(this));
		findViewById(R.id.video_next).setOnClickListener(new NextVideoClickListener(this));
		isOnline = path != null && path.startsWith("http");
		videoView = (VideoPlayerView) findViewById(R.id.video_view);
		videoView.setVideoCallback(new VideoCallbackImpl(this));
		videoView.setOnErrorListener(new VideoErrorListener(this));
		videoView.setVideoPath(path);
		videoView.requestFocus();
	}

	/** Pauses a playing video, else plays it. */
	public void togglePause() {
		if (videoView.isPlaying()) {
			videoView.pause();
			updatePlayState(0);
		} else {
			videoView.start();
		}
	}

	/** 1 playing: the loading view goes and the button offers pause; 0 paused: it offers play. */
	public void updatePlayState(int state) {
		if (state == 1) {
			loading.setVisibility(View.GONE);
			pause.setImageResource(android.R.drawable.ic_media_pause);
		} else {
			pause.setImageResource(android.R.drawable.ic_media_play);
		}
	}

	@Override
	protected void onDestroy() {
		videoView.stopVideo();
		super.onDestroy();
	}
}

/*
 * Audio playback service driven by start intents whose "play" extra is play, pause, playing or
 * stop. The track path is turned into a full URL and, when the file is already saved under the mp3
 * folder, into that local file; otherwise a download starts while playback streams from the URL.
 * Playback uses an asynchronously prepared MediaPlayer whose listener classes hold this service. A
 * polling thread broadcasts position and duration every 200 ms while the static playing flag stays
 * true. A receiver for the "cn.com.karl.seekBar" action stays registered for the service's
 * lifetime.
 */
package com.ellavel.rmrb.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.utils.FileUtils;
import com.utils.Urls;

public class MusicService extends Service implements Runnable {

	/**
	 * 音乐
	 * */
	public static Boolean playing = false;
	public Boolean isPlayingNow = false;
	Thread playerThread;
	public static int playMode = 0;
	public String playPath;
	MediaPlayer mediaPlayer;
	int downloadedBytes = 0;
	SeekBarReceiver controlReceiver;
	int downloadLength;

	public void onCreate() {
		controlReceiver = new SeekBarReceiver(this);
		IntentFilter filter = new IntentFilter("cn.com.karl.seekBar");
		this.registerReceiver(controlReceiver, filter);
		super.onCreate();
	}

	public void onDestroy() {
		/* 关闭线程 */
		playing = false;
		if (controlReceiver != null) {
			this.unregisterReceiver(controlReceiver);
		}
		super.onDestroy();
		/* 释放各资源 */
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * Returns the text after the last '/', so "a/b/song.mp3" gives "song.mp3"; with no slash,
	 * lastIndexOf gives -1 and the whole path is returned.
	 */
	public static String fileNameOf(String path) {
		return path.substring(path.lastIndexOf("/") + 1, path.length());
	}

	/**
	 * Replaces any existing player with a new one and starts asynchronous preparation, so nothing
	 * plays until preparation finishes and the prepared listener runs; a failing setDataSource is
	 * only printed and leaves the player unprepared.
	 */
	private void startPlayback() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		mediaPlayer = new MediaPlayer();
		playing = true;
		mediaPlayer.reset();
		mediaPlayer.setVolume(10, 10);
		mediaPlayer.setOnPreparedListener(new MusicPreparedListener(this));
		mediaPlayer.setOnCompletionListener(new MusicCompletionListener(this));
		mediaPlayer.setOnErrorListener(new MusicErrorListener(this));
		try {
			mediaPlayer.setDataSource(playPath);
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void downloadFile(String url, String name) {
		String path = FileUtils.sdPath + "mp3/" + name;
		Mp3DownloadThread downloadThread = new Mp3DownloadThread(this, url,
				path);
		downloadThread.start();
	}

	public void onStart(Intent intent, int startId) {
		// A null intent stops the service; an intent without a "play" extra is ignored.
		if (intent == null) {
			stopSelf();
			return;
		}
		String type = intent.getStringExtra("play");
		if (type == null) {
			return;
		}
		playPath = intent.getStringExtra("play_path");
		// Relative paths get the Urls.main prefix, so "/music/a.mp3" becomes Urls.main followed by
		// "/music/a.mp3".
		if (!playPath.startsWith("http")) {
			playPath = Urls.main + playPath;
		}
		String fileName = fileNameOf(playPath);
		if (FileUtils.isFileExist("mp3/" + fileName)) {
			playPath = FileUtils.sdPath + "mp3/" + fileName;
		} else {
			downloadFile(playPath, fileName);
		}
		if (type.equals("play")) {
			if (mediaPlayer != null) {
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			startPlayback();
		} else if (type.equals("pause")) {
			// Pausing clears playing so the polling loop ends, and join waits for that thread to
			// exit before the paused broadcast (type 1) is sent.
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playing = false;
				try {
					if (playerThread != null) {
						playerThread.join();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Intent intentOper = new Intent("com.keke.paly.pause");
				intentOper.putExtra("type", 1);
				sendBroadcast(intentOper);
			}
		} else if (type.equals("playing")) {
			// Resuming sets playing before it starts a fresh polling thread, because the loop
			// exits once playing is false; the resume broadcast uses type 2.
			if (mediaPlayer != null) {
				mediaPlayer.start();
				playing = true;
				Intent intentOper = new Intent("com.keke.paly.pause");
				intentOper.putExtra("type", 2);
				sendBroadcast(intentOper);
				playerThread = new Thread(this);
				playerThread.start();
			} else {
				startPlayback();
			}
		} else if (type.equals("stop")) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
				playing = false;
				Intent intentOper = new Intent("com.keke.paly.pause");
				intentOper.putExtra("type", 3);
				sendBroadcast(intentOper);
				stopSelf();
				playerThread = new Thread(this);
				playerThread.start();
			}
		}
	}

	public void run() {
		// The loop rereads the static playing flag on every pass, so clearing it in pause, stop or
		// onDestroy ends the thread within one 200 ms sleep.
		while (playing) {
			try {
				Thread.sleep(200);
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					int position = mediaPlayer.getCurrentPosition();
					// 返回歌曲总时间，也传相关数据
					int duration = mediaPlayer.getDuration();
					Intent intent = new Intent("com.keke.paly.progress");
					// 将歌曲长度、播放时间装至Intent中，并发送至Activity端代码
					intent.putExtra("position", position);
					intent.putExtra("total", duration);
					sendBroadcast(intent);
				}
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						isPlayingNow = true;
					} else {
						isPlayingNow = false;
					}
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}

/*
 * Once the MediaPlayer is prepared, the static MusicService.playing flag decides the outcome:
 * start playback and a progress thread, or tear the player down.
 */
package com.ellavel.rmrb.service;

import android.content.Intent;
import android.media.MediaPlayer;

class MusicPreparedListener implements MediaPlayer.OnPreparedListener {
    final MusicService service;

    MusicPreparedListener(MusicService service) {
        this.service = service;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (MusicService.playing) { // 如果处于播放状态,准备完成后就直接开始播放
            this.service.mediaPlayer.start();
            Intent intentPlayBar = new Intent("com.keke.paly.pause");
            intentPlayBar.putExtra("type", 2);
            this.service.sendBroadcast(intentPlayBar);
            // The service itself is the Runnable, and a new thread is started each time playback
            // begins.
            this.service.playerThread = new Thread(this.service);
            this.service.playerThread.start();
        } else {
            // Playing was cleared during preparation, so the player is released and nulled, which
            // SeekBarReceiver checks for.
            this.service.mediaPlayer.pause();
            this.service.mediaPlayer.release();
            this.service.mediaPlayer = null;
        }
    }
}

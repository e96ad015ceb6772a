/*
 * Seeks the current track when a seek-bar broadcast arrives, but only while the service's player
 * exists and is actually playing.
 */
package com.ellavel.rmrb.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SeekBarReceiver extends BroadcastReceiver {
    final MusicService service;

    SeekBarReceiver(MusicService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.service.mediaPlayer != null && MusicService.playing && this.service.mediaPlayer.isPlaying()) {
            // seekBarPosition is a percentage: 40 on a 300000 ms track gives 40 * 300000 / 100 =
            // 120000 ms.
            this.service.mediaPlayer.seekTo(intent.getIntExtra("seekBarPosition", 0) * this.service.mediaPlayer.getDuration() / 100);
            this.service.mediaPlayer.start();
        }
    }
}

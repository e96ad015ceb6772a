/*
 * When a track plays to its end, broadcasts the pause action with type 3 and isFinished true,
 * stops the MusicService and clears its static playing flag.
 */
package com.ellavel.rmrb.service;

import android.content.Intent;
import android.media.MediaPlayer;

class MusicCompletionListener implements MediaPlayer.OnCompletionListener {
    final MusicService service;

    MusicCompletionListener(MusicService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Intent intentPlayBar = new Intent("com.keke.paly.pause");
        intentPlayBar.putExtra("type", 3);
        intentPlayBar.putExtra("isFinished", true);
        this.service.sendBroadcast(intentPlayBar);
        this.service.stopSelf();
        MusicService.playing = false;
    }
}

/*
 * On a player error, clears the playing flag, shows a toast and broadcasts the pause action with
 * type 4.
 */
package com.ellavel.rmrb.service;

import android.content.Intent;
import android.media.MediaPlayer;

import com.utils.Utils;

class MusicErrorListener implements MediaPlayer.OnErrorListener {
    final MusicService service;

    MusicErrorListener(MusicService service) {
        this.service = service;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MusicService.playing = false;
        Utils.showToast("播放错误");
        Intent intentPlayBar = new Intent("com.keke.paly.pause");
        intentPlayBar.putExtra("type", 4);
        this.service.sendBroadcast(intentPlayBar);
        // Returning false leaves the error unhandled, so MediaPlayer then calls its completion
        // listener if one is set.
        return false;
    }
}

/*
 * Receives playback progress broadcasts and shows them on the article screen, as a progress bar
 * percentage and an mm:ss time label.
 */
package com.ellavel.rmrb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MusicProgressReceiver extends BroadcastReceiver
{
  final ArticleActivity activity;

  MusicProgressReceiver(ArticleActivity activity)
  {
    this.activity = activity;
  }

  public void onReceive(Context context, Intent intent)
  {
    // The total is stored on the activity too. A missing extra defaults to 1, and a total of 0
    // skips the update, so nothing divides by zero.
    this.activity.mp3Total = intent.getIntExtra("total", 1);
    int position = intent.getIntExtra("position", 0);
    this.activity.progressBar.setMax(100);
    if (this.activity.mp3Total != 0)
    {
      this.activity.progressBar.setProgress(position * 100 / this.activity.mp3Total);
      if (position != 0)
      {
        // Position is in milliseconds: 125000 gives 02:05. A position of 0 leaves the label as it
        // was.
        String minutes = String.format("%02d", position / 1000 / 60);
        String seconds = String.format("%02d", position / 1000 % 60);
        this.activity.muisc_time.setText(minutes + ":" + seconds);
      }
    }
  }
}

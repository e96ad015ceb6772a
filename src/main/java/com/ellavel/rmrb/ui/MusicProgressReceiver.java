package com.ellavel.rmrb.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MusicProgressReceiver extends BroadcastReceiver
{
  final ArticleActivity activity;

  MusicProgressReceiver(ArticleActivity paramArticleActivity)
  {
    this.activity = paramArticleActivity;
  }

  public void onReceive(Context paramContext, Intent paramIntent)
  {
    this.activity.pageMode = paramIntent.getIntExtra("total", 1);
    int i = paramIntent.getIntExtra("position", 0);
    this.activity.progressBar.setMax(100);
    if (this.activity.pageMode != 0)
    {
      this.activity.progressBar.setProgress(i * 100 / this.activity.pageMode);
      if (i != 0)
      {
        Object[] arrayOfObject = new Object[1];
        arrayOfObject[0] = Integer.valueOf(i / 1000 / 60);
        String str1 = String.format("%02d", arrayOfObject);
        Object[] arrayOfObject1 = new Object[1];
        arrayOfObject1[0] = Integer.valueOf(i / 1000 % 60);
        String str2 = String.format("%02d", arrayOfObject1);
        this.activity.muisc_time.setText(str1 + ":" + str2);
      }
    }
  }
}

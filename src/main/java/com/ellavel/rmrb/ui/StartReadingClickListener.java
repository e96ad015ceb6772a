package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.view.View;

class StartReadingClickListener
  implements View.OnClickListener
{
  final DownloadProgressHandler handler;

  StartReadingClickListener(DownloadProgressHandler paramDownloadProgressHandler)
  {
    this.handler = paramDownloadProgressHandler;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.handler.info, ReadNewsActivity.class);
    this.handler.info.startActivity(localIntent);
  }
}

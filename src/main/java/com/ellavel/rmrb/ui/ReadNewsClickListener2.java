package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.view.View;

class ReadNewsClickListener2
  implements View.OnClickListener
{
  final DownloadProgressHandler handler;

  ReadNewsClickListener2(DownloadProgressHandler paramDownloadProgressHandler)
  {
    this.handler = paramDownloadProgressHandler;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.handler.info, ReadNewsActivity.class);
    this.handler.info.startActivity(localIntent);
  }
}

/*
 * Each click starts ReadNewsActivity from the context held in the download handler's info field.
 */
package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.view.View;

class StartReadingClickListener
  implements View.OnClickListener
{
  final DownloadProgressHandler handler;

  StartReadingClickListener(DownloadProgressHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(View view)
  {
    this.handler.info.startActivity(new Intent(this.handler.info, ReadNewsActivity.class));
  }
}

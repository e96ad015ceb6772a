/*
 * Handles the confirm button of the download dialog. Off Wi-Fi, and unless the
 * "dubao_download_no_alert" preference is set, it closes this dialog and shows the mobile-data
 * warning instead. Otherwise it starts the download from the old item to the new one and closes
 * the dialog.
 */
package com.ellavel.rmrb.ui;

import android.content.DialogInterface;

import com.ellavel.rmrb.service.NewsDownloader;
import com.ellavel.rmrb.util.NetworkState;
import com.utils.cache.PerfHelper;

class DubaoDialogListener
  implements DialogInterface.OnClickListener
{
  final DubaoActivity activity;

  DubaoDialogListener(DubaoActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if ((!NetworkState.isWifi(this.activity.context)) && (!PerfHelper.getBooleanData("dubao_download_no_alert")))
    {
      dialog.dismiss();
      this.activity.showMobileDataDialog();
      return;
    }
    NewsDownloader.getInstance().startDownload(this.activity.handler, this.activity.old_item, this.activity.new_item);
    dialog.dismiss();
  }
}

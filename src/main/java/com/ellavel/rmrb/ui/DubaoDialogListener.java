package com.ellavel.rmrb.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.ellavel.rmrb.service.NewsDownloader;
import com.ellavel.rmrb.util.NetworkState;
import com.utils.cache.PerfHelper;

class DubaoDialogListener
  implements DialogInterface.OnClickListener
{
  final DubaoActivity activity;

  DubaoDialogListener(DubaoActivity paramDubaoActivity)
  {
    this.activity = paramDubaoActivity;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Context localContext = this.activity.context;
    boolean bool = NetworkState.isWifi(localContext);
    if ((!bool) && (!PerfHelper.getBooleanData("dubao_download_no_alert")))
    {
      paramDialogInterface.dismiss();
      this.activity.showMobileDataDialog();
      return;
    }
    NewsDownloader.getInstance().startDownload(this.activity.handler, this.activity.old_item, this.activity.new_item);
    paramDialogInterface.dismiss();
  }
}

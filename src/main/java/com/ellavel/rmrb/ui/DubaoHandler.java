package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;

import com.ellavel.rmrb.model.DubaoInfo;
import com.utils.cache.PerfHelper;

class DubaoHandler extends Handler
{
  final DubaoActivity activity;

  DubaoHandler(DubaoActivity paramDubaoActivity)
  {
    this.activity = paramDubaoActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    this.activity.progressbar.setVisibility(8);
    if (paramMessage.what == 1)
    {
      if (this.activity.old_item != null)
      {
        String localObject = PerfHelper.getStringData("dubao_data_new");
        DubaoInfo localDubaoInfo2 = this.activity.parseItem(localObject);
        this.activity.new_item = localDubaoInfo2;
        if (this.activity.new_item != null)
        {
          this.activity.dubao_new_img.setVisibility(0);
          DubaoDownloadClickListener localDubaoDownloadClickListener = new DubaoDownloadClickListener(this);
          this.activity.dubao_new_img.setOnClickListener(localDubaoDownloadClickListener);
        }
      }
      else
      {
        this.activity.dubao_new_img.setVisibility(8);
        DubaoInfo localDubaoInfo1 = this.activity.parseItem(PerfHelper.getStringData("dubao_data_new"));
        this.activity.new_item = localDubaoInfo1;
        DubaoActivity localDubaoActivity2 = this.activity;
        DubaoInfo localDubaoInfo3 = this.activity.new_item;
        localDubaoActivity2.showItem(localDubaoInfo3);
      }
    }
    else if (paramMessage.what == 2)
    {
      this.activity.dubao_new_img.setVisibility(8);
    }
    else if (paramMessage.what == 3)
    {
      DubaoInfo localDubaoInfo4 = this.activity.parseItem(PerfHelper.getStringData("dubao_data_old"));
      if (localDubaoInfo4 != null)
      {
        this.activity.old_item = localDubaoInfo4;
        this.activity.new_item = null;
        DubaoActivity localDubaoActivity1 = this.activity;
        DubaoInfo localDubaoInfo5 = this.activity.old_item;
        localDubaoActivity1.showItem(localDubaoInfo5);
      }
      this.activity.dubao_new_img.setVisibility(8);
    }
  }
}

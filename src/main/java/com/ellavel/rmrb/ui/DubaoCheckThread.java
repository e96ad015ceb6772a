package com.ellavel.rmrb.ui;

import com.ellavel.rmrb.dao.NewsDataLoader;

class DubaoCheckThread extends Thread
{
  final DubaoActivity activity;

  DubaoCheckThread(DubaoActivity paramDubaoActivity)
  {
    this.activity = paramDubaoActivity;
  }

  public void run()
  {
    try
    {
      String str1 = this.activity.old_item != null ? this.activity.old_item.date : "";
      boolean bool = NewsDataLoader.checkDubaoUpdated("http://papers.example/api_v2.php?action=get_paper", str1);
      if (bool)
        this.activity.handler.sendEmptyMessage(1);
      else
        this.activity.handler.sendEmptyMessage(2);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      // Any message hides the progress bar; 0 changes nothing else.
      this.activity.handler.sendEmptyMessage(0);
    }
  }
}

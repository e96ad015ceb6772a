/*
 * Checks in the background whether a newer paper is available than the date of the activity's
 * stored old item. It reports back only as a message code to the activity's handler: 1 when
 * updated, 2 when not, 0 after an exception.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.rmrb.dao.NewsDataLoader;

class DubaoCheckThread extends Thread
{
  final DubaoActivity activity;

  DubaoCheckThread(DubaoActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    try
    {
      String oldDate = this.activity.old_item != null ? this.activity.old_item.date : "";
      // The network check runs on this thread, not the UI thread, so its result reaches the views
      // only through the handler message.
      if (NewsDataLoader.checkDubaoUpdated("http://papers.example/api_v2.php?action=get_paper", oldDate))
        this.activity.handler.sendEmptyMessage(1);
      else
        this.activity.handler.sendEmptyMessage(2);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // Any message hides the progress bar; 0 changes nothing else.
      this.activity.handler.sendEmptyMessage(0);
    }
  }
}

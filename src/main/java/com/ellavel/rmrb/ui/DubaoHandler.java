/*
 * Applies the results of paper checks to the activity's views on the handler's thread. It hides
 * the progress bar for every message, then acts on what. Code 1 loads the stored new paper, code 2
 * hides the new-paper badge, and code 3 makes the stored old data the current paper. Other codes
 * change nothing more.
 */
package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ellavel.rmrb.model.DubaoInfo;
import com.utils.cache.PerfHelper;

class DubaoHandler extends Handler
{
  final DubaoActivity activity;

  DubaoHandler(DubaoActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    this.activity.progressbar.setVisibility(View.GONE);
    if (msg.what == 1)
    {
      // When an old paper already exists, the new one is only offered through the badge, whose
      // click starts the download flow. With no old paper, it is shown directly.
      if (this.activity.old_item != null)
      {
        this.activity.new_item = this.activity.parseItem(PerfHelper.getStringData("dubao_data_new"));
        if (this.activity.new_item != null)
        {
          this.activity.dubao_new_img.setVisibility(View.VISIBLE);
          this.activity.dubao_new_img.setOnClickListener(new DubaoDownloadClickListener(this));
        }
      }
      else
      {
        this.activity.dubao_new_img.setVisibility(View.GONE);
        this.activity.new_item = this.activity.parseItem(PerfHelper.getStringData("dubao_data_new"));
        this.activity.showItem(this.activity.new_item);
      }
    }
    else if (msg.what == 2)
    {
      this.activity.dubao_new_img.setVisibility(View.GONE);
    }
    else if (msg.what == 3)
    {
      DubaoInfo oldItem = this.activity.parseItem(PerfHelper.getStringData("dubao_data_old"));
      // If the stored old data does not parse, both items keep their values and only the badge is
      // hidden.
      if (oldItem != null)
      {
        this.activity.old_item = oldItem;
        this.activity.new_item = null;
        this.activity.showItem(this.activity.old_item);
      }
      this.activity.dubao_new_img.setVisibility(View.GONE);
    }
  }
}

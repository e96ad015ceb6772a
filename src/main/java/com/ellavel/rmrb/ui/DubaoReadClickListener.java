/*
 * Handles the read button. With an old paper present, it opens ReadNewsActivity directly.
 * Otherwise it offers the new paper through the continue dialog, or shows a no-data toast when
 * there is none.
 */
package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.view.View;

import com.ellavel.rmrb.service.NewsDownloader;
import com.utils.Utils;

class DubaoReadClickListener
  implements View.OnClickListener
{
  final DubaoActivity activity;

  DubaoReadClickListener(DubaoActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    if (this.activity.old_item == null)
    {
      if (this.activity.new_item != null)
      {
        // A size that is empty or "0m" (case ignored) means the new paper has no content, so the
        // badge is hidden instead of offering it.
        if ((this.activity.new_item.size.length() != 0) && (this.activity.new_item.size.length() != 0) && (!"0m".equalsIgnoreCase(this.activity.new_item.size)))
        {
          // No dialog is shown while a download is in progress.
          if (NewsDownloader.getInstance().downloading)
          {
            Utils.showToast("数据正在下载中。。。");
            return;
          }
        }
        else
        {
          Utils.showToast("暂无读报数据");
          this.activity.dubao_new_img.setVisibility(View.GONE);
          return;
        }
        this.activity.showContinueDialog();
        return;
      }
      Utils.showToast("暂无读报数据");
      return;
    }
    this.activity.startActivity(new Intent(this.activity, ReadNewsActivity.class));
  }
}

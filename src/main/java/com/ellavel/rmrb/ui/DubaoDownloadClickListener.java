/*
 * Handles clicks on the new-paper badge. When the network is up and a new item exists, an item
 * with a non-empty size other than "0m" leads to the download confirmation, unless a download is
 * already running. An empty or "0m" size shows a no-data toast and hides the badge.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

import com.ellavel.rmrb.service.NewsDownloader;
import com.utils.Utils;

class DubaoDownloadClickListener
  implements View.OnClickListener
{
  final DubaoHandler handler;

  DubaoDownloadClickListener(DubaoHandler handler)
  {
    this.handler = handler;
  }

  public void onClick(View view)
  {
    if (!Utils.isNetworkAvailable(this.handler.activity.context))
    {
      Utils.showToast("网络连接异常");
      return;
    }
    // With no new item, the click is ignored without any message.
    if (this.handler.activity.new_item == null)
      return;
    if ((this.handler.activity.new_item.size.length() != 0) && (this.handler.activity.new_item.size.length() != 0) && (!"0m".equals(this.handler.activity.new_item.size)))
    {
      if (NewsDownloader.getInstance().downloading)
      {
        Utils.showToast("数据正在下载中。。。");
        return;
      }
      this.handler.activity.confirmDownload();
      return;
    }
    Utils.showToast("暂无读报数据");
    this.handler.activity.dubao_new_img.setVisibility(View.GONE);
  }
}

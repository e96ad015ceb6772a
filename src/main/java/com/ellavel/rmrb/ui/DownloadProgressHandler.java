/*
 * Shows each downloadts progress message on a download screen as the progress bar, the status text
 * and a percentage. Once the status reports completion, it turns the cancel button into a
 * start-reading button.
 */
package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;

import com.ellavel.entity.downloadts;

class DownloadProgressHandler extends Handler
{
  final DownLoadInfo info;

  DownloadProgressHandler(DownLoadInfo info)
  {
    this.info = info;
  }

  public void handleMessage(Message msg)
  {
    downloadts progress = (downloadts)msg.obj;
    this.info.pb.setMax(progress.length);
    this.info.pb.setProgress(progress.count);
    this.info.down_tv.setText(progress.text1);
    // The division is done in double so it is not truncated to zero before scaling. For example,
    // count 37 of length 200 gives 0.185, which is shown as 18%.
    double done = (double)progress.count / progress.length;
    this.info.total.setText((int)(done * 100.0) + "%");
    if (progress.text1.endsWith("下载完成"))
    {
      this.info.down_cancle.setText("开始阅读");
      this.info.down_cancle.setOnClickListener(new StartReadingClickListener(this));
    }
  }
}

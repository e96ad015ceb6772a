package com.ellavel.rmrb.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ellavel.entity.downloadts;

class DownloadProgressHandler extends Handler
{
  final DownLoadInfo info;

  DownloadProgressHandler(DownLoadInfo paramDownLoadInfo)
  {
    this.info = paramDownLoadInfo;
  }

  public void handleMessage(Message paramMessage)
  {
    downloadts localdownloadts = (downloadts)paramMessage.obj;
    ProgressBar localProgressBar1 = this.info.pb;
    int i = localdownloadts.length;
    localProgressBar1.setMax(i);
    ProgressBar localProgressBar2 = this.info.pb;
    int j = localdownloadts.count;
    localProgressBar2.setProgress(j);
    TextView localTextView1 = this.info.down_tv;
    String str1 = localdownloadts.text1;
    localTextView1.setText(str1);
    double d1 = (double)localdownloadts.count / localdownloadts.length;
    StringBuilder localStringBuilder1 = new StringBuilder(String.valueOf((int)(d1 * 100.0)));
    String str3 = localStringBuilder1.append("%").toString();
    this.info.total.setText(str3);
    String str4 = localdownloadts.text1;
    String str5 = "下载完成";
    if (str4.endsWith(str5))
    {
      this.info.down_cancle.setText("开始阅读");
      TextView localTextView2 = this.info.down_cancle;
      StartReadingClickListener localReadNewsClickListener2 = new StartReadingClickListener(this);
      localTextView2.setOnClickListener(localReadNewsClickListener2);
    }
  }
}

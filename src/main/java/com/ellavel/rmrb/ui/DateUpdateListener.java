package com.ellavel.rmrb.ui;

import android.widget.TextView;

import com.ellavel.entity.Data;
import com.ellavel.rmrb.fragment.DataCallback;

class DateUpdateListener
  implements DataCallback
{
  final ArticleCommentsActivity activity;

  DateUpdateListener(ArticleCommentsActivity paramArticleCommentsActivity)
  {
    this.activity = paramArticleCommentsActivity;
  }

  public void onDataLoaded(Data paramData)
  {
    TextView localTextView = this.activity.how_text;
    String str = paramData.date;
    localTextView.setText("(" + str + ")");
  }
}

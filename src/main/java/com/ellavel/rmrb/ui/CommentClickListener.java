package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.view.View;

class CommentClickListener
  implements View.OnClickListener
{
  final ArticleCommentsActivity activity;

  CommentClickListener(ArticleCommentsActivity paramArticleCommentsActivity)
  {
    this.activity = paramArticleCommentsActivity;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent();
    String str = this.activity.mId;
    localIntent.putExtra("id", str);
    localIntent.setClass(this.activity, AritcleCommentActivity.class);
    this.activity.startActivity(localIntent);
  }
}

/*
 * Opens the article comment screen when a view is clicked, passing the host activity's mId as the
 * "id" extra so that screen knows which article to load.
 */
package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.view.View;

class CommentClickListener
  implements View.OnClickListener
{
  final ArticleCommentsActivity activity;

  CommentClickListener(ArticleCommentsActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(View view)
  {
    Intent intent = new Intent();
    intent.putExtra("id", this.activity.mId);
    intent.setClass(this.activity, AritcleCommentActivity.class);
    this.activity.startActivity(intent);
  }
}

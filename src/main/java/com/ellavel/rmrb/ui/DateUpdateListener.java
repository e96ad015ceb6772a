/*
 * Receives loaded Data and shows its date in the activity's how_text view wrapped in parentheses;
 * for example, a date value d is shown as "(d)".
 */
package com.ellavel.rmrb.ui;

import com.ellavel.entity.Data;
import com.ellavel.rmrb.fragment.DataCallback;

class DateUpdateListener
  implements DataCallback
{
  final ArticleCommentsActivity activity;

  DateUpdateListener(ArticleCommentsActivity activity)
  {
    this.activity = activity;
  }

  public void onDataLoaded(Data data)
  {
    this.activity.how_text.setText("(" + data.date + ")");
  }
}

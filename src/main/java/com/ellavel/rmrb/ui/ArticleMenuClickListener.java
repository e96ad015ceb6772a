/*
 * Sends every click on its view to ArticleActivity.onArticle_MenuClick, passing the clicked view
 * as it is.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

class ArticleMenuClickListener implements View.OnClickListener {
    final ArticleActivity activity;

    ArticleMenuClickListener(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onArticle_MenuClick(view);
    }
}

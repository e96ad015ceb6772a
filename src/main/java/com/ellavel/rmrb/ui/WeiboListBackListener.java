/*
 * Click handler that finishes WeiboListActivity on every click, whichever view was clicked.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

class WeiboListBackListener implements View.OnClickListener {
    final WeiboListActivity activity;

    WeiboListBackListener(WeiboListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

/*
 * Finishes ZhuantiSubListActivity on every click of the view it is attached to, whichever view is
 * passed.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

class ZhuantiSubBackListener implements View.OnClickListener {
    final ZhuantiSubListActivity activity;

    ZhuantiSubBackListener(ZhuantiSubListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}

/*
 * Sends every click on its view to SettingActivity.togglePush, whichever view was clicked.
 */
package com.ellavel.rmrb.ui;

import android.view.View;

class PushSwitchClickListener implements View.OnClickListener {
    final SettingActivity activity;

    PushSwitchClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.togglePush();
    }
}

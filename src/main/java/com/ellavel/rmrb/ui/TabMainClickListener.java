/*
 * Click handler for the main tab screen: the setting button opens SettingActivity from the
 * activity's context, the back view finishes the activity, and clicks on any other view are
 * ignored.
 */
package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.view.View;

import com.ellavel.rmrb.R;

class TabMainClickListener implements View.OnClickListener {
    final Tab_MainActivity activity;

    TabMainClickListener(Tab_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.setting_btn) {
            Intent intent = new Intent(this.activity.context, SettingActivity.class);
            this.activity.startActivity(intent);
        } else if (id == R.id.back) {
            this.activity.finish();
        }
    }
}

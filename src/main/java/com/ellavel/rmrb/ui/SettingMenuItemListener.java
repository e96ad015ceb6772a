/*
 * Every menu item click opens SettingActivity from the main activity's context; the item id is not
 * checked, and false leaves the click unconsumed.
 */
package com.ellavel.rmrb.ui;

import android.content.Intent;
import android.view.MenuItem;

class SettingMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final Tab_MainActivity activity;

    SettingMenuItemListener(Tab_MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        Intent intent = new Intent(this.activity.context, SettingActivity.class);
        this.activity.startActivity(intent);
        return false;
    }
}

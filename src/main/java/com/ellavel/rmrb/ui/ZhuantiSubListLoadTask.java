/*
 * Runnable that creates a new AdLoader on each run and calls load for ZhuantiSubListActivity with
 * 4 and an empty string.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.ad.AdLoader;

class ZhuantiSubListLoadTask implements Runnable {
    final ZhuantiSubListActivity activity;

    ZhuantiSubListLoadTask(ZhuantiSubListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new AdLoader().load(this.activity, 4, "");
    }
}

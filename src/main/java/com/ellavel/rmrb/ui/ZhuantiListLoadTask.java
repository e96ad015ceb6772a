/*
 * Runnable that creates a new AdLoader on each run and calls load for ZhuantiListActivity with 4
 * and an empty string.
 */
package com.ellavel.rmrb.ui;

import com.ellavel.ad.AdLoader;

class ZhuantiListLoadTask implements Runnable {
    final ZhuantiListActivity activity;

    ZhuantiListLoadTask(ZhuantiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new AdLoader().load(this.activity, 4, "");
    }
}

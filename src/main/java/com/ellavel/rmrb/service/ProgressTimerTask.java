/*
 * Each run, scheduled every second by startTimer, refreshes the download progress using a fixed
 * message.
 */
package com.ellavel.rmrb.service;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    private final String text;
    final NewsDownloader service;

    ProgressTimerTask(NewsDownloader service, String text) {
        this.service = service;
        this.text = text;
    }

    @Override
    public void run() {
        this.service.updateProgress(this.text, false);
    }
}

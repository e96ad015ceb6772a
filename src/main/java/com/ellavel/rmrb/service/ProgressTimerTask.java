package com.ellavel.rmrb.service;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
    private final String date;
    final NewsDownloader service;

    ProgressTimerTask(NewsDownloader service, String date) {
        this.service = service;
        this.date = date;
    }

    @Override
    public void run() {
        this.service.updateProgress(this.date, false);
    }
}

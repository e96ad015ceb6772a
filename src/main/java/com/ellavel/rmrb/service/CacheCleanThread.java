/*
 * Runs a fresh download of the current issue off the caller's thread: it clears the stop flag,
 * deletes the issue's cache folder and its news_parts and news_article rows for that date, then
 * calls downloadIssue with the handler.
 */
package com.ellavel.rmrb.service;

import android.os.Handler;

import com.ellavel.app.ShareApplication;
import com.utils.FileUtils;
import com.utils.cache.DBHelper;

class CacheCleanThread extends Thread {
    private final Handler handler;
    final NewsDownloader service;

    CacheCleanThread(NewsDownloader service, Handler handler) {
        this.service = service;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Cleared first because downloadIssue returns early while this flag is set.
        ShareApplication.downloadStopped = false;
        if (service.currentIssue != null) {
            service.deleteDirectory(FileUtils.sdPath + "news_cache" + service.currentIssue.date);
            DBHelper db = DBHelper.getDBHelper();
            db.delete_fav("news_parts", "u_date=?", new String[]{service.currentIssue.date});
            db.delete_fav("news_article", "u_date=?", new String[]{service.currentIssue.date});
        }
        service.downloadIssue(this.handler);
    }
}

/*
 * Downloads one daily issue as a zip, unpacks it under a news_cache_ folder for that date, parses
 * its XML into the database through NewsXmlHandler, and reports progress either to
 * ShareApplication.downloadHandler or to a status-bar notification. startDownload records the
 * previous and current issues and starts CacheCleanThread, which calls downloadIssue.
 * downloadIssue opens the stream and calls saveStream, which writes and parses the zip, deletes it
 * along with the previous issue's data, and sends message 3 to the caller's handler. A Timer
 * refreshes progress every second while bytes arrive. The static ShareApplication.downloadStopped
 * flag is polled between steps so a download can be abandoned.
 */
package com.ellavel.rmrb.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.ellavel.app.ShareApplication;
import com.ellavel.entity.downloadts;
import com.ellavel.rmrb.R;
import com.ellavel.rmrb.model.DubaoInfo;
import com.ellavel.rmrb.util.ArticleSaver;
import com.ellavel.rmrb.util.ZipExtractor;
import com.ellavel.rmrb.dao.NewsXmlHandler;
import com.ellavel.rmrb.ui.DownLoadInfo;
import com.ellavel.rmrb.ui.ReadNewsActivity;
import com.utils.FileUtils;
import com.utils.FinalVariable;
import com.utils.JniUtils;
import com.utils.Urls;
import com.utils.Utils;
import com.utils.cache.DBHelper;
import com.utils.cache.PerfHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Timer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 下载新闻的service
 */
public class NewsDownloader {
    /**
     * getInstance fills this on first use with the application context.
     */
    public static NewsDownloader instance;
    public Context context;

    // 旧日期和新日期
    public DubaoInfo currentIssue = null;
    /**
     * Changed only when startDownload receives a non-null previous issue. After a successful save,
     * that issue's date rows and the other cache folders are removed.
     */
    public DubaoInfo previousIssue = null;
    /**
     * Set true by startDownload and set false on every exit path of downloadIssue.
     */
    public boolean downloading;
    /**
     * Replaced by startTimer for each download, because a cancelled Timer cannot schedule again.
     */
    public Timer timer = new Timer();
    /**
     * One object is reused for every message sent to downloadHandler, and its fields are
     * overwritten on each update.
     */
    downloadts progress = new downloadts();
    public static int notificationId = 191722439;
    boolean updating;
    /**
     * Content length from the last 200 response in openStream, or -1 when the server sends none.
     * It drives the progress bar and the percentage.
     */
    int totalBytes;
    /**
     * Bytes written so far by saveStream, reset to zero when it starts.
     */
    int downloadedBytes;
    Notification notification;
    NotificationManager notificationManager;

    public static NewsDownloader getInstance() {
        if (instance == null) {
            instance = new NewsDownloader(ShareApplication.instance);
        }
        return instance;
    }

    public NewsDownloader(Context context) {
        this.context = context;
    }

    public void stop() {

    }

    /**
     * 本地已下载的今日报纸处理
     *
     * @param today
     */
    private void parseCachedIssue(String today) {
        /**
         * 先解压缩，解析并删除zip包
         */
        File zipFile = new File(FileUtils.sdPath + "/news_cache_"
                + today + "/" + today + ".zip");
        String path = FileUtils.sdPath + "/news_cache_" + today + "/";
        if (zipFile.exists()) {
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!dir.isFile()) {
                // Extracts the zip into the issue folder and returns the entry paths, which are
                // then parsed in order.
                List<String> entries = new ZipExtractor(
                        2049).extract(zipFile.getAbsolutePath(),
                        path);
                try {
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    XMLReader reader = factory.newSAXParser().getXMLReader();
                    // One handler is reused for every entry and is bound to the current issue's
                    // date, so currentIssue must already be set.
                    NewsXmlHandler handler = new NewsXmlHandler(context,
                            currentIssue.date);
                    reader.setContentHandler(handler);
                    for (String entry : entries) {
                        // Before each parse the handler receives that entry's parent folder as its
                        // base.
                        handler.setBaseUrl(new File(entry).getParent());
                        // Entries are read as GBK text and parsed from a string, so the XML's own
                        // encoding declaration does not affect decoding.
                        String text = ArticleSaver
                                .readText(entry, "gbk");
                        reader.parse(new InputSource(new StringReader(text)));
                    }
                } catch (final SAXException e) {
                    e.printStackTrace();
                } catch (final ParserConfigurationException e) {
                    e.printStackTrace();
                } catch (final IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除本地除指定目录外的news_cache文件夹
     */
    private void deleteOtherCaches(String today) {
        // listFiles returns null when the storage folder is missing or is not a folder, and then
        // nothing is removed.
        File file = new File(FileUtils.sdPath);
        if (file.listFiles() == null) {
            return;
        }
        for (final File dir : file.listFiles()) {
            if (dir.isDirectory() && dir.getName().startsWith("news_cache")) {
                // The argument is a full folder name such as news_cache_ followed by the date,
                // compared exactly. Every other news_cache folder is emptied and then removed.
                if (!dir.getName().equals(today)) {
                    this.deleteDirectory(dir.getAbsolutePath());
                    dir.delete();
                }
            }
        }
    }

    /**
     * Deletes everything inside path, depth first so each subfolder is empty before it is deleted.
     * The folder at path itself is kept, so callers delete it separately when needed.
     */
    final void deleteDirectory(String path) {
        File file = new File(path);
        if (file.listFiles() == null) {
            return;
        }
        for (final File f : file.listFiles()) {
            if (f.isDirectory()) {
                deleteDirectory(f.getAbsolutePath());
            }
            f.delete();
        }
    }

    /**
     * 返回要下载内容的输入流
     *
     * @param url
     * @return
     * @throws IOException
     */
    public InputStream openStream(String url) throws IOException {
        // The shared query string goes after '?'. When downloadIssue builds it, it starts with
        // '&', so the URL reads ?&uid=...
        URL conn_url = new URL(url + "?" + ShareApplication.urlParams);
        HttpURLConnection httpconn = (HttpURLConnection) conn_url.openConnection();
        httpconn.setDoInput(true);
        httpconn.setConnectTimeout(10000);
        httpconn.setRequestMethod("GET");
        httpconn.connect();
        InputStream is = null;
        // Returns null unless the status is 200 OK, in which case totalBytes also takes the
        // content length. downloadIssue skips saving when the stream is null.
        for (int i = 0; i < 4; i++) {
            if (httpconn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                is = httpconn.getInputStream();
                this.totalBytes = httpconn.getContentLength();
                break;
            }
        }
        return is;
    }

    /**
     * 初始化通知
     *
     * @param totalBytes
     * @param text
     */
    @SuppressWarnings("deprecation")
    public void initNotification(int totalBytes, String text) {
        // Creates the low-importance dubao channel on each call. Creating a channel with an
        // existing id is allowed and keeps that channel.
        notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification对象
        notificationManager.createNotificationChannel(new NotificationChannel("dubao", "读报", NotificationManager.IMPORTANCE_LOW));
        notification = new Notification.Builder(context, "dubao").setSmallIcon(R.drawable.ic_push).setTicker(text).build();
        // The custom layout holds the progress bar pb and the texts down_tv and total, which
        // updateProgress fills in.
        notification.contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification);
        // The bar starts half full: with totalBytes 1000 it shows 500 until updateProgress sets
        // the real count.
        notification.contentView.setProgressBar(R.id.pb, totalBytes,
                (totalBytes / 2), false);
        // Auto-cancel removes the notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
    }

    /**
     * 下载对应日期的内容
     */
    public void downloadIssue(Handler handler) {
        try {
            // The query string is built once per process and reused by every openStream call. It
            // carries the saved user, a key from JniUtils, pid and the URL-encoded device model.
            if (ShareApplication.urlParams == null) {
                ShareApplication.urlParams = "&uid=" + PerfHelper.getStringData("set_user")
                        + "&e=" + JniUtils.getkey() + "&platform=a&pid="
                        + FinalVariable.pid + "&mobile="
                        + URLEncoder.encode(Build.MODEL);
            }
            String u = currentIssue.url;
            // Relative issue URLs are resolved against Urls.main.
            if (!u.startsWith("http")) {
                u = Urls.main + u;
            }
            InputStream is = openStream(u);
            // Checked after connecting and before any file is written, so stopping at this point
            // leaves no zip behind.
            if (ShareApplication.downloadStopped) {
                if (notificationManager != null)
                    notificationManager.cancel(notificationId);
                downloading = false;
                updating = false;
                if (timer != null) {
                    timer.cancel();
                }
                return;
            }
            if (is != null) {
                this.saveStream(handler, is, currentIssue.date);
            }

            // saveStream returns without error when it is stopped mid-transfer, so the flag is
            // tested again to cancel the notification and reset state.
            if (ShareApplication.downloadStopped) {
                if (notificationManager != null)
                    notificationManager.cancel(notificationId);
                if (timer != null) {
                    timer.cancel();
                }
                downloading = false;
                updating = false;
                return;
            }
        } catch (Exception e) {
            // Any failure shows the download-error toast and then falls through to the same
            // cleanup as a successful run.
            Utils.showToast(context.getResources().getString(R.string.download_toast_error));
            e.printStackTrace();
        }
        if (timer != null) {
            timer.cancel();
        }
        downloading = false;
        updating = false;
        // Left true after every run, so stopped is the idle state. CacheCleanThread clears it
        // before the next download.
        ShareApplication.downloadStopped = true;
    }


    /**
     * 准备下载缓存
     *
     * @param previous
     * @param current
     */
    public void startDownload(Handler handler, DubaoInfo previous,
                              DubaoInfo current) {
        // A null previous keeps the earlier previousIssue instead of clearing it.
        if (previous != null) {
            this.previousIssue = previous;
        }
        this.currentIssue = current;
        downloading = true;
        // The network work runs on CacheCleanThread, so this method returns at once. Completion
        // arrives as message 3 on the handler.
        new CacheCleanThread(this, handler).start();
    }


    /**
     * 下载全部
     *
     * @param handler
     * @param inp
     * @param today
     */
    public void saveStream(Handler handler, InputStream inp, String today)
            throws IOException {

        File dir = new File(FileUtils.sdPath + "news_cache_" + today);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir.getAbsoluteFile() + "/" + today + ".zip");
        file.createNewFile();
        FileOutputStream out = new FileOutputStream(file);
        // 500 KB read buffer. Each chunk is flushed after it is written.
        byte[] buf = new byte[500 * 1024];
        int size = 0;
        downloadedBytes = 0;
        // The notification must exist before the first update, because updateProgress writes into
        // it when no downloadHandler is set.
        initNotification(totalBytes, "“读报”栏目：正在下载");
        // 发送通知
        updateProgress("“读报”栏目：正在下载", false);
        // From here ProgressTimerTask reports every second, reading downloadedBytes as this loop
        // increases it.
        startTimer("“读报”栏目：正在下载");
        while ((size = inp.read(buf)) != -1) {
            // When stopped, the file and stream are closed and the partial zip stays on disk.
            // downloadIssue cancels the timer afterwards.
            if (ShareApplication.downloadStopped) {
                out.close();
                inp.close();
                return;
            }
            out.write(buf, 0, size);
            downloadedBytes += size;
            out.flush();
        }
        // The timer is stopped before parsing so a tick cannot overwrite the parsing message.
        cancelTimer();// 下载完停止定计数器
        out.close();
        inp.close();
        initNotification(totalBytes, "正在解析数据");
        updateProgress("正在解析数据", false);
        parseCachedIssue(today);// 解析

        PerfHelper.setInfo("dubao_data_isupdate", true);
        file.delete();// 删除zip
        // Only when a previous issue is known are the other cache folders and the previous date's
        // rows removed, leaving just the current issue.
        if (previousIssue != null) {
            this.deleteOtherCaches("news_cache_" + currentIssue.date);
            DBHelper db = DBHelper.getDBHelper();
            db.delete_fav("news_parts", "u_date=?",
                    new String[]{previousIssue.date});
            db.delete_fav("news_article", "u_date=?",
                    new String[]{previousIssue.date});
        }
        // Moves the stored new marker to old, then empties new.
        PerfHelper.setInfo("dubao_data_old",
                PerfHelper.getStringData("dubao_data_new"));
        PerfHelper.setInfo("dubao_data_new", "");
        Utils.showToast("“读报”栏目下载完成！");
        initNotification(totalBytes, "“读报”栏目下载完成");
        // 发送通知
        updateProgress("“读报”栏目下载完成", true);
        // Message 3 tells the caller the issue is ready. The handler may be null.
        if (handler != null) {
            handler.sendEmptyMessage(3);
        }
    }

    /**
     * 通知消息更新
     *
     * @param text1
     * @param isfinish
     */
    public void updateProgress(String text1, boolean isfinish) {
        // When a downloadHandler is registered, progress goes to it as a Message carrying the
        // shared downloadts object, and the notification is not touched.
        if (ShareApplication.downloadHandler != null) {
            progress.count = this.downloadedBytes;
            progress.length = this.totalBytes;
            progress.text1 = text1;
            Message msg = new Message();
            msg.obj = progress;
            ShareApplication.downloadHandler.sendMessage(msg);
        } else {
            notification.contentView.setProgressBar(R.id.pb, this.totalBytes,
                    this.downloadedBytes, false);

            notification.contentView.setTextViewText(R.id.down_tv,
                    text1);
            // Percentage example: 250000 of 1000000 bytes gives 0.25 * 100, cast to 25, so the
            // text shows 25%.
            notification.contentView.setTextViewText(R.id.total,
                    ((int) ((double) this.downloadedBytes / this.totalBytes * 100.0))
                            + "%");
            PendingIntent pi;
            // A finished download opens ReadNewsActivity in a new task, while one in progress
            // opens DownLoadInfo.
            if (isfinish) {
                Intent itn = new Intent(context, ReadNewsActivity.class);
                itn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                pi = PendingIntent.getActivity(context,
                        0, itn, PendingIntent.FLAG_IMMUTABLE);
                notification.contentIntent = pi;
            } else {
                Intent itn = new Intent(context, DownLoadInfo.class);
                pi = PendingIntent.getActivity(context,
                        0, itn,
                        PendingIntent.FLAG_IMMUTABLE);
                notification.contentIntent = pi;
            }
            // Posting again under the same notificationId replaces the shown notification instead
            // of adding another.
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * 取消读报进度定时器
     */
    public void cancelTimer() {
        // A cancelled Timer cannot be restarted, so startTimer creates a fresh one for the next
        // download.
        timer.cancel();
    }

    /**
     * 开始读报进度定时器
     */
    public void startTimer(String text1) {
        // The first tick runs immediately, then one follows every 1000 ms until cancelTimer or
        // downloadIssue cancels it.
        timer = new Timer();
        timer.schedule(new ProgressTimerTask(this, text1), 0, 1000);
    }
}

/*
 * Downloads one MP3 from a URL into a local file on its own thread. Progress is published through
 * the MusicService fields downloadLength and downloadedBytes, so other code can read how far the
 * download has got. On any exception the partial file is deleted, and the finally block closes
 * both streams however the loop ends.
 */
package com.ellavel.rmrb.service;

import com.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

class Mp3DownloadThread extends Thread {
    private final String filePath;
    private final String url;
    final MusicService service;

    Mp3DownloadThread(MusicService service, String url, String filePath) {
        this.service = service;
        this.url = url;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URLConnection conn = new URL(this.url).openConnection();
            conn.connect();
            inputStream = conn.getInputStream();
            // This is the server's content length, which is -1 when it is unknown, so readers of
            // downloadLength must allow a non-positive total.
            this.service.downloadLength = conn.getContentLength();
            // The mp3 folder is created before the target file. A failed createNewFile is only
            // logged, and the FileOutputStream below then raises its own error.
            if (!new File(FileUtils.sdPath + "/mp3").exists()) {
                new File(FileUtils.sdPath + "/mp3").mkdirs();
            }
            if (!new File(this.filePath).exists()) {
                try {
                    new File(this.filePath).createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (this.service.downloadLength <= 0 && inputStream == null) {
                throw new RuntimeException("stream is null");
            }
            fileOutputStream = new FileOutputStream(this.filePath);
            byte[] buffer = new byte[4096];
            // Reset for each download. Each read adds at most 4096 bytes, so 10000 bytes might
            // arrive as 4096 + 4096 + 1808.
            this.service.downloadedBytes = 0;
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                fileOutputStream.write(buffer, 0, read);
                this.service.downloadedBytes += read;
                // Pausing 200 ms after each chunk caps the rate near 4096 bytes per 200 ms, which
                // is about 20 KB per second.
                Thread.sleep(200);
            }
        } catch (Exception e) {
            // An interrupt during the sleep also lands here, so the partial file is removed in
            // that case too.
            e.printStackTrace();
            // 下载失败时删除不完整的文件
            try {
                File file = new File(this.filePath);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

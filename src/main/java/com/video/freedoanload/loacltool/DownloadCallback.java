package com.video.freedoanload.loacltool;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * What ServiceForDownLoad reports to the page that shows its download, on the main thread.
 */
public interface DownloadCallback {
    void onProgress(int percent);

    void onDownloaderReady(BaseDownloadTask downloader);
}

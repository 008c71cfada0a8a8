package com.video.freedoanload.loacltool;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.liulishuo.filedownloader.BaseDownloadTask;

/**
 * Downloads one file into the download folder. The first bind starts the download named by the
 * intent's extras; the listener hears of the task and its percent on the main thread.
 */
public class ServiceForDownLoad extends Service {

    public DownloadCallback listener;
    public String downloadUrl;
    public String downloadName;
    public String downloadType;

    private final IBinder binder = new LocalBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The listener that has been handed the current task, so a page that sets itself as the
     * listener while the download runs gets the task before its first percent.
     */
    private DownloadCallback toldListener;

    public class LocalBinder extends Binder {
        public ServiceForDownLoad getService() {
            return ServiceForDownLoad.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        startDownload(intent.getStringExtra("download_url"), intent.getStringExtra("download_name"),
                intent.getStringExtra("download_type"));
        return binder;
    }

    /**
     * Downloads url into the download folder; name starts with "/".
     */
    public void startDownload(String url, String name, String type) {
        downloadUrl = url;
        downloadName = name;
        downloadType = type;
        toldListener = null;
        BaseDownloadTask downloader = new BaseDownloadTask(url, FileUtils.getDownloadDir() + name, new BaseDownloadTask.Listener() {
            int lastPercent = -1;

            @Override
            public void progress(final BaseDownloadTask task, long soFar, long total) {
                final int percent = total > 0 ? (int) (soFar * 100 / total) : 0;
                if (percent == lastPercent) {
                    return;
                }
                lastPercent = percent;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        report(task, percent);
                    }
                });
            }
        });
        downloader.start();
    }

    private void report(BaseDownloadTask task, int percent) {
        if (listener == null) {
            return;
        }
        if (toldListener != listener) {
            toldListener = listener;
            listener.onDownloaderReady(task);
        }
        listener.onProgress(percent);
    }
}

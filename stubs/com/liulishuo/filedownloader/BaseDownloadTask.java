/*
 * Stand-in for FileDownloader's download task (com.liulishuo.filedownloader:library). The library
 * is served, but its task refuses to start again once paused, which the downloading page's
 * start/suspend button does to resume. This one downloads its url to its path on a worker thread
 * through okhttp3, resuming with a Range request after a pause, and reports the bytes so far and
 * the total to its listener.
 */
package com.liulishuo.filedownloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class BaseDownloadTask {

    public interface Listener {
        /** Called on the worker thread; total is -1 when the server does not tell it. */
        void progress(BaseDownloadTask task, long soFar, long total);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;
    private final String path;
    private final Listener listener;
    private boolean running;
    private Thread worker;
    private Call call;
    private long soFar;

    public BaseDownloadTask(String url, String path, Listener listener) {
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    /** Starts the download, or resumes it where it was paused, once the paused run has ended. */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        final Thread previous = worker;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (previous != null) {
                        previous.join();
                    }
                    download();
                } catch (Exception ex) {
                    if (isRunning()) {
                        ex.printStackTrace();
                    }
                } finally {
                    synchronized (BaseDownloadTask.this) {
                        if (worker == Thread.currentThread()) {
                            running = false;
                        }
                    }
                }
            }
        });
        worker.start();
    }

    /** Whether the download runs. */
    public synchronized boolean isRunning() {
        return running;
    }

    /** Pauses the download: its connection is dropped, and what has arrived stays on disk. */
    public synchronized void pause() {
        running = false;
        if (call != null) {
            call.cancel();
        }
    }

    /** The path of the target file. */
    public String getPath() {
        return path;
    }

    private void download() throws IOException {
        Request.Builder request = new Request.Builder().url(url);
        if (soFar > 0) {
            request.header("Range", "bytes=" + soFar + "-");
        }
        Call current;
        synchronized (this) {
            if (!running) {
                return;
            }
            current = call = CLIENT.newCall(request.build());
        }
        try (Response response = current.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("download failed, response's code is : " + response.code());
            }
            boolean resumed = response.code() == 206;
            if (!resumed) {
                soFar = 0;
            }
            ResponseBody body = response.body();
            long total = body.contentLength() < 0 ? -1 : soFar + body.contentLength();
            File file = new File(path);
            file.getParentFile().mkdirs();
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, resumed)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    listener.progress(this, soFar, total);
                }
            }
        }
    }
}

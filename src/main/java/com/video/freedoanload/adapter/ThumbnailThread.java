/*
 * Loads one downloaded file's thumbnail off the main thread and sends it, with its path and row
 * position, to the loader's handler, which caches and shows it on the main thread.
 */
package com.video.freedoanload.adapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;

final class ThumbnailThread extends Thread {
    final DownloadedVideoAdapter.ThumbnailLoader loader;
    final String path;
    final int index;

    ThumbnailThread(DownloadedVideoAdapter.ThumbnailLoader thumbnailLoader, String path, int index) {
        this.loader = thumbnailLoader;
        this.path = path;
        this.index = index;
    }

    @Override
    public final void run() {
        super.run();
        Bitmap loadImage = DownloadedVideoAdapter.ThumbnailLoader.loadThumbnail(path);
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putInt("index", index);
        message.setData(bundle);
        // 886 must match the code the handler checks, or the message is dropped.
        message.what = 886;
        message.obj = loadImage;
        loader.handler.sendMessage(message);
    }
}

package com.video.freedoanload.adapter;

/**
 * One downloaded file: its name, its path and its duration in milliseconds.
 */
public final class DownloadItem {
    public String name;
    public String path;
    public int duration;

    public DownloadItem(String name, String path, int duration) {
        this.name = name;
        this.path = path;
        this.duration = duration;
    }
}

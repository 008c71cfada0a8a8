package com.video.freedoanload.adapter;

/**
 * One site of the home grid: its name, its icon and its url.
 */
public final class SiteItem {
    public String name;
    public int iconResId;
    public String url;

    public SiteItem(String name, int iconResId, String url) {
        this.name = name;
        this.iconResId = iconResId;
        this.url = url;
    }
}

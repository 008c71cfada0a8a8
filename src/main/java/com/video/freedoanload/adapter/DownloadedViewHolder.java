/*
 * Caches one downloaded row's views, so getView looks them up once per inflated row.
 */
package com.video.freedoanload.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class DownloadedViewHolder {
    public TextView duration;
    public TextView fileName;
    public ImageView folderButton;
    public ImageView deleteButton;
}

/*
 * Reads a media file's duration with MediaMetadataRetriever and returns 0 instead of throwing.
 */
package com.video.freedoanload.loacltool;

import android.content.Context;
import android.media.MediaMetadataRetriever;

public final class MediaUtils {

    /**
     * The media's duration in milliseconds, or 0 when it can't be read.
     */
    public static int getDuration(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // When no duration is available, extractMetadata returns null and parseInt throws
            // NumberFormatException, which the catch turns into 0, just as it does for a bad path.
            return Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

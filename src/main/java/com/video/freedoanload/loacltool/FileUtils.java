package com.video.freedoanload.loacltool;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

    /**
     * The Videos folder of external storage, with no trailing slash.
     */
    public static String getDownloadDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/Videos";
    }

    /**
     * The download folder with a trailing slash, so a bare file name can be appended.
     */
    public static String getDownloadPath() {
        return getDownloadDir() + "/";
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * The bytes of all files below dir; 0 for a missing or unreadable folder.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.isDirectory() ? getFolderSize(file) : file.length();
            }
        }
        return size;
    }

    /**
     * Deletes everything below dir, leaving dir itself.
     */
    public static void clearFiles(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                clearFiles(file);
                file.delete();
            }
        }
    }
}

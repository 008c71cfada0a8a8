/*
 * Lists downloaded videos in a ListView, showing each file's name, its duration as hh:mm:ss and a
 * frame thumbnail, with buttons to browse the Videos folder and to delete the file. Thumbnails are
 * looked up in a memory cache keyed by file path. On a miss, getView starts a ThumbnailThread,
 * which reads the frame off the main thread and sends it to the ThumbnailLoader's handler. That
 * handler runs on the thread that created the loader, caches the bitmap and sets it on whichever
 * ImageView still carries the row's position as its tag. Deleting removes the item from the list
 * the caller passed in and refreshes the rows.
 */
package com.video.freedoanload.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.video.freedoanload.R;
import com.video.freedoanload.loacltool.FileUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.List;

public final class DownloadedVideoAdapter extends BaseAdapter {

    private Context context;
    private List<DownloadItem> files;
    /**
     * Keyed by file path; getView reads it and the loader's handler fills it, both on the main
     * thread.
     */
    LruCache<String, Bitmap> thumbnailCache;

    /**
     * Returns null when the path was never loaded or has been evicted.
     */
    public final Bitmap getCachedThumbnail(String key) {
        return this.thumbnailCache.get(key);
    }

    @Override
    public final int getCount() {
        return files.size();
    }

    @Override
    public final Object getItem(int position) {
        return files.get(position);
    }

    public DownloadedVideoAdapter(Context context, List<DownloadItem> files) {
        this.context = context;
        this.files = files;
        // Measured in bytes: the capacity is an eighth of the heap limit and sizeOf counts each
        // bitmap's bytes, so a 256 MB limit gives 32 MB of thumbnails, with the least recently
        // used evicted first.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        this.thumbnailCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };

    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    /**
     * Holds the ListView and the handler that delivers thumbnails; getView creates one on its
     * first cache miss and reuses it after that.
     */
    final class ThumbnailLoader {
        /**
         * Set by getView before each thread starts; the handler searches it for the target row.
         */
        ListView listView;

        /**
         * 获取视频文件截图
         * url 视频文件的路径
         * 根据指定的视频文件路径获取缩略图
         */
        static Bitmap loadThumbnail(String url) {
            // Network-style schemes use the setDataSource overload that takes a header map, and
            // anything else is treated as a local path. Any runtime failure is printed and yields
            // null, and the retriever is released in every case.
            MediaMetadataRetriever r = new MediaMetadataRetriever();
            Bitmap b = null;
            try {
                if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                    r.setDataSource(url, new Hashtable<String, String>());
                } else {
                    r.setDataSource(url);
                }
                // Takes the sync frame nearest the start of the video.
                b = r.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                try {
                    r.release();
                } catch (Exception e) {
                    // Ignore failures while cleaning up.
                    e.printStackTrace();
                }
            }

            if (b == null) {
                return null;
            }

            int width = b.getWidth();
            int height = b.getHeight();

            // Caps the longer side at 512 and keeps the aspect ratio: for 1920x1080 the scale is
            // 0.2667, giving 512x288; smaller frames are returned unchanged.
            int max = Math.max(width, height);
            // Scale down the bitmap if it's too large.
            if (max > 512) {
                float scale = (float) 512 / max;
                int scaledWidth = Math.round(scale * width);
                int scaledHeight = Math.round(scale * height);
                b = Bitmap.createScaledBitmap(b, scaledWidth, scaledHeight, true);
            }
            return b;
        }

        /**
         * Built without a Looper, so it binds to the thread that creates the loader, which is the
         * main thread in getView, and the image updates happen there.
         */
        public Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // 886 is the code ThumbnailThread sets; any other message is ignored.
                if (message.what == 886) {
                    Bundle data = message.getData();
                    // The tag is the boxed position set in getView; if that row has since been
                    // recycled for another position, no view matches and the bitmap is only
                    // cached.
                    ImageView imageView = listView.findViewWithTag(data.getInt("index"));
                    String path = data.getString("path");
                    Bitmap thumbnail = (Bitmap) message.obj;
                    // A path already cached keeps its first bitmap; a failed extraction (null) is
                    // never cached, so that row tries again the next time it is bound.
                    if (getCachedThumbnail(path) == null && thumbnail != null) {
                        thumbnailCache.put(path, thumbnail);
                    }
                    if (imageView != null && thumbnail != null) {
                        imageView.setImageBitmap(thumbnail);
                    }
                }
                return false;
            }
        });
    }

    private ListView listView = null;
    private ThumbnailLoader thumbnailLoader = null;


    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final DownloadItem item = files.get(position);
        DownloadedViewHolder holder;
        // Taken from the first parent seen; the cast requires the adapter to be attached to a
        // ListView.
        if (listView == null) {
            listView = (ListView) parent;
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_downloaded, null);
            holder = new DownloadedViewHolder();

            holder.fileName = convertView.findViewById(R.id.file_name);
            holder.duration = convertView.findViewById(R.id.file_length);
            holder.folderButton = convertView.findViewById(R.id.file_folder);
            holder.deleteButton = convertView.findViewById(R.id.file_delete);
            convertView.setTag(holder);
        } else {
            holder = (DownloadedViewHolder) convertView.getTag();
        }

        ImageView imageView = convertView.findViewById(R.id.item_img);
        // The position tag lets the handler find this ImageView once the frame is ready.
        imageView.setTag(position);
        Bitmap bitmap = getCachedThumbnail(item.path);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // A recycled row may still show the thumbnail of the file it held before, for example
            // one just deleted, so it is cleared until this file's own thumbnail arrives.
            imageView.setImageBitmap(null);
            if (thumbnailLoader == null) {
                thumbnailLoader = new ThumbnailLoader();
            }
            if (listView == null) {
                throw new NullPointerException("listView is null");
            }
            if ("".equals(item.path) || item.path == null || item.path.length() <= 0) {
                throw new NullPointerException("File is null");
            }
            // Each miss starts its own thread, so binding an uncached row again before its load
            // finishes starts another load for the same path.
            thumbnailLoader.listView = listView;
            //Add extract thumbnail class
            new ThumbnailThread(thumbnailLoader, item.path, position).start();
        }

        // The duration is treated as milliseconds: 3725000 becomes 3725 s, which is 1 h, 2 min and
        // 5 s, shown as 01:02:05.
        int duration = item.duration;
        duration /= 1000;
        int hh = duration / 3600;
        duration %= 3600;
        int mm = duration / 60;
        duration %= 60;
        int ss = duration;
        holder.duration.setText(String.format("%02d:%02d:%02d", hh, mm, ss));

        holder.fileName.setText(item.name);

        // Opens a content picker on the external storage Videos folder, and only when that folder
        // exists; the URI comes from FileProvider with the package name plus .provider as the
        // authority.
        holder.folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File targetFile = new File(Environment.getExternalStorageDirectory().getPath() + "/Videos/");
                if (targetFile.exists()) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // NEW_TASK lets the start succeed when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", targetFile);
                    intent.setDataAndType(uri, "file/*");
                    //判断是否能够启动目标Intent
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //处理点击事件
                if (FileUtils.deleteFile(item.path)) {
                    // Removes the item from the caller's own list, then redraws so the row
                    // disappears; if the delete fails the list stays unchanged and the failure
                    // toast is shown.
                    files.remove(item);
                    notifyDataSetChanged();
                    Toast.makeText(context, context.getString(R.string.success_del), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getString(R.string.failed_del), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return convertView;
    }
}

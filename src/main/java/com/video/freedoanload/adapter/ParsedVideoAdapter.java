/*
 * Lists parsed video links; each row shows its url, a frame thumbnail and a button that starts a
 * download. Thumbnails are extracted on a new thread for each bind and posted back to the main
 * thread, where the url tag decides whether the row still wants them. The button hands the url,
 * name and type to ServiceForDownLoad by binding it from the hosting WebCenterPage.
 */
package com.video.freedoanload.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.freedoanload.AppUis.WebCenterPage;
import com.video.freedoanload.R;
import com.video.freedoanload.loacltool.ServiceForDownLoad;

import java.util.Hashtable;
import java.util.List;

public final class ParsedVideoAdapter extends BaseAdapter {
    private List<VideoItem> items;
    private Context context;


    /**
     * 获取视频文件截图
     * url 视频文件的路径
     * 根据指定的视频文件路径获取缩略图
     */

    private static Bitmap extractThumbnail(String url) {
        // Works like the downloaded list's extraction: network schemes use the header-map
        // overload, failures give null, the retriever is released in every case, and the longer
        // side is capped at 512, so 1280x720 becomes 512x288.
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        Bitmap b = null;
        try {
            if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("widevine://")) {
                r.setDataSource(url, new Hashtable<String, String>());
            } else {
                r.setDataSource(url);
            }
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
     * Caches the three row views so recycled rows skip findViewById.
     */
    private class ParsedViewHolder {
        ImageView img;
        TextView title;
        Button button;
    }

    public ParsedVideoAdapter(Context context, List<VideoItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ParsedViewHolder holder;
        if (v == null) {
            holder = new ParsedViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_parsed, null);
            holder.img = v.findViewById(R.id.item_img);
            holder.title = v.findViewById(R.id.item_text);
            holder.button = v.findViewById(R.id.item_button);
            v.setTag(holder);
        } else {
            holder = (ParsedViewHolder) v.getTag();
        }
        // The frame is read off the UI thread. The url tag keeps a row recycled meanwhile from
        // taking an older row's thumbnail.
        final ImageView img = holder.img;
        final String thumbnailUrl = items.get(position).url;
        img.setTag(thumbnailUrl);
        // Cleared so a recycled row shows nothing until its own frame arrives.
        img.setImageBitmap(null);
        // Nothing is cached here, so every bind, scrolling back included, extracts the frame
        // again.
        new Thread() {
            @Override
            public void run() {
                final Bitmap bt = extractThumbnail(thumbnailUrl);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // When the tag matches, a null result from a failed extraction leaves the
                        // image empty.
                        if (thumbnailUrl.equals(img.getTag())) {
                            img.setImageBitmap(bt);
                        }
                    }
                });
            }
        }.start();
        // The title shows the url rather than the name.
        holder.title.setText(items.get(position).url);
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the adapter's context to be a WebCenterPage, whose
                // serviceConnection receives the bound service.
                WebCenterPage activity = (WebCenterPage) context;
                // The item is read when the button is clicked, so the list's entry at this
                // position at that moment is used.
                String url = items.get(position).url;
                String type = items.get(position).type;
                String name = items.get(position).name;
                Intent intent = new Intent(activity, ServiceForDownLoad.class);
                intent.putExtra("download_url", url);
                intent.putExtra("download_name", name);
                intent.putExtra("download_type", type);
                Log.e("======", "url: " + url);
                Log.e("======", "name: " + name);
                Log.e("======", "type: " + type);
                // BIND_AUTO_CREATE creates the service if it is not running, and the result of
                // bindService is stored on the activity as isBound.
                activity.isBound = activity.bindService(intent, activity.serviceConnection, Context.BIND_AUTO_CREATE);
            }
        });
        return v;
    }
}

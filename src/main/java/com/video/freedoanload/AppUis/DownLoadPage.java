/*
 * Lists every file in the download folder as a DownloadItem holding its name, full path and media
 * duration, all read once when the page opens. Tapping an entry opens PlayVideoPage with that
 * entry's name as the "video" extra. The back button and the hardware back key both finish the
 * page with result code 666, which the caller can check to see that it returned from here.
 */
package com.video.freedoanload.AppUis;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.video.freedoanload.FatherActivityForPermission;
import com.video.freedoanload.R;
import com.video.freedoanload.adapter.DownloadItem;
import com.video.freedoanload.adapter.DownloadedVideoAdapter;
import com.video.freedoanload.loacltool.FileUtils;
import com.video.freedoanload.loacltool.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadPage extends FatherActivityForPermission {

    private ListView listView;
    private ImageView backButton;
    private DownloadedVideoAdapter adapter;
    private TextView titleText;
    /**
     * Filled once in onCreate and shared by the adapter and the click listener, so list position i
     * always maps to items.get(i).
     */
    List<DownloadItem> items;

    public DownLoadPage() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉本界面标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_down_load_page);
        String downFilePath = FileUtils.getDownloadDir();
        File videoFile=new File(downFilePath);
        File[] videoArray=videoFile.listFiles();
        items=new ArrayList<>();
        // listFiles returns null when the folder is missing or unreadable; in that case the list
        // stays empty and the page shows no entries.
        if (videoArray != null && videoArray.length>0){
            for (File f:videoArray){
                String path=f.getPath();
                // The name is the text after the last slash; for example, /sdcard/dl/clip.mp4
                // gives clip.mp4.
                String name=f.getPath().substring(f.getPath().lastIndexOf("/")+1,f.getPath().length());
                int duration = MediaUtils.getDuration(this, f.getPath());
                items.add(new DownloadItem(name,path, duration));
            }
        }

        adapter = new DownloadedVideoAdapter(this,items);
        backButton = findViewById(R.id.come_back);
        titleText = findViewById(R.id.page_name);
        listView = findViewById(R.id.data_list);
        listView.setAdapter(adapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(666);
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(DownLoadPage.this, PlayVideoPage.class);
                // Only the bare file name is passed, not the full path.
                intent.putExtra("video", items.get(i).name);
                startActivity(intent);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            // Consumes the key so the result code is set before finishing, instead of the default
            // back handling.
            case KeyEvent.KEYCODE_BACK:
                setResult(666);
                this.finish();
                return true;


        }
        return super.onKeyDown(keyCode, event);
    }
}

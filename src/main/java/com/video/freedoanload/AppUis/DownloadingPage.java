/*
 * Shows one download run by ServiceForDownLoad; the page binds to the service in onCreate and
 * unbinds in onDestroy. Once bound, it installs a DownloadCallback on the service. The service
 * then hands over the BaseDownloadTask through onDownloaderReady and reports progress through
 * onProgress, which fill the name, percent text and progress bar. Start toggles pause and resume
 * on that task, stop asks for confirmation before pausing it and deleting its file, and
 * re-download has the service start again with the url, name and type it holds. Start and stop do
 * nothing until a task has been handed over.
 */
package com.video.freedoanload.AppUis;

import android.app.AlertDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.video.freedoanload.FatherActivityForPermission;
import com.video.freedoanload.R;
import com.video.freedoanload.loacltool.DownloadCallback;
import com.video.freedoanload.loacltool.FileUtils;
import com.video.freedoanload.loacltool.ServiceForDownLoad;

public class DownloadingPage extends FatherActivityForPermission {

    private ImageView backButton;
    private ImageView reDownloadButton;
    TextView nameText;
    TextView numberText;
    TextView startButton;
    private TextView stopButton;
    ProgressBar progressBar;
    private ListView dataList;

    /**
     * Set only by onDownloaderReady; it stays null until the service reports a task, which is why
     * the start and stop handlers check it first.
     */
    BaseDownloadTask downloader = null;
    /**
     * Service连接相关
     */
    private ServiceConnection serviceConnection = null;
    //Service引用，用于启动下载和注册监听
    ServiceForDownLoad downloadService = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉本界面标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_downloading_page);

        reDownloadButton = findViewById(R.id.re_download);
        nameText = findViewById(R.id.name);
        numberText = findViewById(R.id.number);
        startButton = findViewById(R.id.start_btn);
        stopButton = findViewById(R.id.stop_btn);
        progressBar = findViewById(R.id.progress);

        backButton = findViewById(R.id.back);
        dataList = findViewById(R.id.data_list);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloader == null) {
                    return;
                }
                // The label shows the action the next tap performs: a running task is paused and
                // the label reads start; otherwise the task starts and the label reads suspend.
                if (downloader.isRunning()) {
                    downloader.pause();
                    startButton.setText(getResources().getString(R.string.start));
                } else {
                    downloader.start();
                    startButton.setText(getResources().getString(R.string.suspend));
                }
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (downloader!=null){
                    AlertDialog.Builder builder = new AlertDialog.Builder(DownloadingPage.this);
                    // The positive button uses the cancel string and only closes the dialog; the
                    // pause-and-delete action sits on the negative button, which uses the
                    // determine string.
                    builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).setNegativeButton(getString(R.string.determine), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Pausing first halts the transfer before its file is removed.
                            if (downloader != null) {
                                downloader.pause();
                                // The target is the download folder joined with the text of
                                // getPath() from its last slash, slash included. For example, a
                                // segment /clip.mp4 gives <downloadDir>/clip.mp4.
                                FileUtils.deleteFile(FileUtils.getDownloadDir() + downloader.getPath().substring(downloader.getPath().lastIndexOf("/"), downloader.getPath().length()));
                            }
                        }
                    });
                    AlertDialog dialog = builder.setTitle(getString(R.string.delete_tips)).setMessage(getString(R.string.delete_sya)).create();
                    dialog.show();
                }
            }
        });

        reDownloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null until the service connects; the call reuses the url, name and type fields
                // the service itself holds.
                if (downloadService != null) {
                    downloadService.startDownload(downloadService.downloadUrl, downloadService.downloadName, downloadService.downloadType);
                }
            }
        });


        //初始化ServiceConnection
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                //获得Service实例，用于下载
                downloadService = ((ServiceForDownLoad.LocalBinder) service).getService();
                // Assigning the listener replaces any listener set earlier on the same service
                // instance.
                downloadService.listener = new DownloadCallback() {
                    @Override
                    public void onProgress(final int current) {

                        if (progressBar != null) {
                            progressBar.setProgress(current);
                        }
                        progressBar.setProgress(current);
                        // Shows the value as a percentage; for example, 42 displays 42%.
                        numberText.setText(current + "%");
                        Log.e("============","回传下载进度:"+String.valueOf(current));
                    }

                    @Override
                    public void onDownloaderReady(BaseDownloadTask downloader) {
                        DownloadingPage.this.downloader = downloader;
                        // Shows the path from its last slash onward, slash included; for example,
                        // /dl/clip.mp4 displays /clip.mp4.
                        nameText.setText(DownloadingPage.this.downloader.getPath().substring(DownloadingPage.this.downloader.getPath().lastIndexOf("/"), DownloadingPage.this.downloader.getPath().length()));
                    }
                };
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        //绑定Service
        Intent intent = new Intent(this, ServiceForDownLoad.class);
        // The extras give the service a fixed url, a name beginning with a slash and the type MP4.
        intent.putExtra("download_url", "https://vdept.bdstatic.com/4c614c655673515950316e5655425748/6c48583966577833/6865bd010b453dec8cd1d3b26ae49b8b28f78fb2f20fdc7d63b8595cc5a26b33a5eeb3a45460bc02b03e89fd0ed24225.mp4?auth_key=1578548162-0-0-8e55b0040bceb47623925721408b3223");
        intent.putExtra("download_name", "/6865bd010b453dec8cd1d3b26ae49b8b28f78fb2f20fdc7d63b8595cc5a26b33a5eeb3a45460bc02b03e89fd0ed24225.mp4?auth_key=1578548162-0-0-8e55b0040bceb47623925721408b3223");
        intent.putExtra("download_type", "MP4");
        // BIND_AUTO_CREATE creates the service if it is not already running, so the connection
        // callback fires even on a cold start.
        bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);//绑定服务

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate.
        unbindService(serviceConnection);
    }


}

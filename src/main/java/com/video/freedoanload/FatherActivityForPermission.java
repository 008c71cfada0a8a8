/*
 * Base activity that forwards pause and resume to the Umeng analytics agent and offers a
 * storage-permission flow. Subclasses call checkStoragePermission. On Android 6.0 and later, it
 * requests write and read storage access when either is missing, sometimes after an explanation
 * dialog whose granted button calls requestStoragePermission. The system's answer arrives in
 * onRequestPermissionsResult under request code 0, where any denied entry shows a toast.
 * PermissionCallback declares no methods, and setCallback only stores it.
 */
package com.video.freedoanload;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

public class FatherActivityForPermission extends Activity {

    public interface PermissionCallback {

    }

    protected PermissionCallback callback;

    public FatherActivityForPermission() {

    }

    public final void setCallback(PermissionCallback callback){
        this.callback=callback;
    }

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 0;
    /**
     * Both permissions are requested in one call, so the result array lists them in this order.
     */
    protected String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE

    };

    /**
     * Does nothing below Android 6.0, where storage access is granted at install time. The
     * explanation dialog appears only when the rationale flag is true for write and read together.
     * Otherwise the system prompt is shown directly.
     */
    public final void checkStoragePermission() {
        // Check if we have read or write permission
        int writePermission;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {       // 判断android version
            writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            // Either permission missing starts the flow; when both are granted, nothing happens.
            if (writePermission != PackageManager.PERMISSION_GRANTED || readPermission != PackageManager.PERMISSION_GRANTED) {
                // 判断是否显示解释权限原因
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // when started explain
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // Refuse only closes the dialog and makes no request, so the permissions stay
                    // missing until the next check.
                    builder.setNegativeButton("refuse", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("granted", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestStoragePermission();
                        }
                    });
                    android.app.AlertDialog dialog = builder.create();
                    dialog.setTitle("Grant permissions to use app");
                    dialog.setMessage("These permissions make it easy to store resources to your device and operate flash.");
                    dialog.show();
                } else {
                    // directly request
                    requestStoragePermission();
                }
            }
        }
    }

    /**
     * request permission
     */
    protected final void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, storagePermissions, REQUEST_EXTERNAL_STORAGE);
    }

    @Override
    protected void onPause() {
        // Paired with onResume so the analytics agent sees each period the screen is visible.
        super.onPause();
        // 统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                    // An empty array means the request was cancelled and shows nothing. The first
                    // denied result shows the toast once and returns; if all are granted, the
                    // method finishes with no further action.
                    for (int result : grantResults) {
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            Toast.makeText(this, "You have denied permission!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                break;
            default:
        }
    }

    @Override
    protected void onResume() {
        // Reports the resume to the analytics agent, matching the onPause report.
        super.onResume();
        // 统计
        MobclickAgent.onResume(this);

    }
}

/*
 * Only one request can be pending, because pending is a static field shared by all instances. A
 * second request made before the answer arrives replaces the first callback. The hosting activity
 * must forward onRequestPermissionsResult, as BaseActivity does, or pending is never delivered.
 */
package com.evvelia.majiabao.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for storage access when it is not granted yet; the answer reaches the callback through
 * BaseActivity.onRequestPermissionsResult.
 */
public class PermissionUtils {

    private static final int REQUEST_STORAGE = 1001;
    private static PermissionCallBack pending;
    private final Activity activity;

    public interface PermissionCallBack {
        void success();

        void fail();
    }

    public PermissionUtils(Activity activity) {
        this.activity = activity;
    }

    public void applyStoragePermission(PermissionCallBack callBack) {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            // When access is already granted, success runs at once inside this call and no system
            // dialog appears.
            callBack.success();
        } else {
            pending = callBack;
            ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_STORAGE);
        }
    }

    public static void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        // Results for any other request code, or arriving with nothing pending, are ignored.
        if (requestCode != REQUEST_STORAGE || pending == null) {
            return;
        }
        PermissionCallBack callBack = pending;
        // pending is cleared before the callback runs. A callback that asks again can then set a
        // fresh pending, and a repeated result is not delivered twice.
        pending = null;
        // An empty grantResults, which Android sends when the request is cancelled, counts as a
        // refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callBack.success();
        } else {
            callBack.fail();
        }
    }
}

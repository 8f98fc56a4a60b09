/*
 * Requests external storage read and write permissions at run time, but only when at least one of
 * them is not yet granted. The request is asynchronous. Its result goes to the calling activity's
 * permission callback, tagged with request code 1.
 */
package com.brilavan.q2developercreateyourownmusic;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

    public class PermissionUtils {
        /**
         * Request code that the caller's result callback receives, so it can tell this request
         * apart from others.
         */
        public static final int PERM_REQUEST_ID_READ_WRITE_EXTERNAL_STORAGE = 1;
        public static void checkReadWriteExternalPermission(Activity activity) {
            int res1 = ContextCompat.checkSelfPermission(activity.getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int res2 = ContextCompat.checkSelfPermission(activity.getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
            // Both permissions are requested together even when only one is missing.
            if(res1 != PackageManager.PERMISSION_GRANTED || res2 != PackageManager.PERMISSION_GRANTED)
            {
                String[] permissions = new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(activity, permissions, PERM_REQUEST_ID_READ_WRITE_EXTERNAL_STORAGE);
            }
        }
    }

/*
 * Checks the storage read and write permissions, requests permissions from an Activity, and
 * decides whether a request result granted everything.
 */
package com.elrinex.bestmovies.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static final int REQUEST_CODE = 1001;

    public static boolean isReadable(Context context) {
        return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isWritable(Context context) {
        return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * context must be an Activity, or the cast throws ClassCastException.
     */
    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        ((Activity) context).requestPermissions(permissions, requestCode);
    }

    /**
     * An empty array counts as not granted. Otherwise every entry must be PERMISSION_GRANTED, so
     * the tests' {-1, -1} returns false at its first entry.
     */
    public static boolean isGranted(int[] grantResults) {
        if (grantResults.length == 0)
            return false;
        for (int result : grantResults)
            if (result != PackageManager.PERMISSION_GRANTED)
                return false;
        return true;
    }
}

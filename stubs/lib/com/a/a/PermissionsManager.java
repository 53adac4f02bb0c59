// Stand-in for the runtime permission helper library: asks for the missing permissions and reports the result.
package com.a.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

/**
 * Requests only ungranted permissions, calling onGranted if none are missing; otherwise holds one
 * callback, reporting onGranted or the first denial for its request code.
 */
public class PermissionsManager {
    private static final int REQUEST_CODE = 0x5e1;
    private static final PermissionsManager instance = new PermissionsManager();
    private PermissionsResultAction callback;

    public static PermissionsManager getInstance() {
        return instance;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionsResultAction callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions)
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        this.callback = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null)
            return;
        PermissionsResultAction done = callback;
        callback = null;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                done.onDenied(permissions[i]);
                return;
            }
        }
        done.onGranted();
    }
}

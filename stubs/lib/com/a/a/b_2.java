// Stand-in for the runtime permission helper library: asks for the missing permissions and reports the result.
package com.a.a;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

public class b_2 {
    private static final int REQUEST_CODE = 0x5e1;
    private static final b_2 instance = new b_2();
    private c_2 callback;

    public static b_2 a() {
        return instance;
    }

    public void a(Activity activity, String[] permissions, c_2 callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions)
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        if (missing.isEmpty()) {
            callback.a();
            return;
        }
        this.callback = callback;
        activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
    }

    public void a(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null)
            return;
        c_2 done = callback;
        callback = null;
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                done.a(permissions[i]);
                return;
            }
        }
        done.a();
    }
}

// Stand-in for the runtime permission helper library: the result callback.
package com.a.a;

public interface PermissionsResultAction {
    void onGranted();

    void onDenied(String permission);
}

/*
 * Shows a two-button AlertDialog about permissions and routes the clicks to a
 * PermissionDialogListener. The short show uses fixed storage-permission text and reports
 * onContinue or onCancel. The full show takes the caller's text and reports onAllow or onDeny.
 * Every listener method defaults to doing nothing, so callers implement only the pair that their
 * form uses.
 */
package com.elrinex.bestmovies.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class PermissionDialog {
    public interface PermissionDialogListener {
        default void onAllow() {}

        default void onDeny() {}

        default void onContinue() {}

        default void onCancel() {}
    }

    public static void show(Context context, int icon, PermissionDialogListener listener) {
        build(context, "Allow Permission", "App needs storage permission to play videos and save subtitles",
                "Continue", "Cancel", listener, false);
    }

    public static void show(Context context, String title, int icon, String message, String allowText, String denyText,
                            PermissionDialogListener listener) {
        build(context, title, message, allowText, denyText, listener, true);
    }

    /**
     * fullForm selects which pair of listener methods the two buttons call. The dialog is shown at
     * once and is not returned, so callers cannot dismiss it themselves.
     */
    private static void build(Context context, String title, String message, String allowText, String denyText,
                              final PermissionDialogListener listener, final boolean fullForm) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(allowText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (fullForm)
                            listener.onAllow();
                        else
                            listener.onContinue();
                    }
                })
                .setNegativeButton(denyText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (fullForm)
                            listener.onDeny();
                        else
                            listener.onCancel();
                    }
                })
                .show();
    }
}

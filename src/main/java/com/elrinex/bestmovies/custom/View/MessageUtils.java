/*
 * Toast helpers: showMessage and showError both use the long duration and look the same. showInfo
 * uses the short duration and also accepts a string resource id, which it resolves through the
 * context.
 */
package com.elrinex.bestmovies.custom.View;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showInfo(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showInfo(Context context, int resId) {
        showInfo(context, context.getString(resId));
    }
}

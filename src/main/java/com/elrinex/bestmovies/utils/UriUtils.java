/*
 * Turns a content URI into a file path by reading the MediaStore DATA column of the first row. It
 * falls back to uri.toString() when there is no cursor, no row or a null value, or when the query
 * throws a RuntimeException.
 */
package com.elrinex.bestmovies.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class UriUtils {
    public static String resolvePath(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null)
                return cursor.getString(0);
        }
        catch (RuntimeException e) {
            e.printStackTrace();
        }
        return uri.toString();
    }
}

/*
 * Returns a file with the given name inside a BestMovies folder on external storage, creating the
 * folder first and ignoring a failed mkdirs.
 */
package com.elrinex.bestmovies.utils;

import android.os.Environment;

import java.io.File;

public class AppStorage {

    public static File getFile(String name) {
        File folder = new File(Environment.getExternalStorageDirectory(), "BestMovies");
        folder.mkdirs();
        return new File(folder, name);
    }
}

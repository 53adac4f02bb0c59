/*
 * Stores the chosen theme index in the private "settings" preferences, defaulting to 0. It reaches
 * the preferences through AppSession.getInstance, so it works only after the Application's
 * onCreate; apply writes in the background.
 */
package com.elrinex.bestmovies.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrinex.bestmovies.AppSession;

public class ThemeSettings {

    private static SharedPreferences preferences() {
        return AppSession.getInstance().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public static int getThemeIndex() {
        return preferences().getInt("theme_index", 0);
    }

    public static void setThemeIndex(int index) {
        preferences().edit().putInt("theme_index", index).apply();
    }
}

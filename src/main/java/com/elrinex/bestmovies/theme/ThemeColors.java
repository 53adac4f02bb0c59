/*
 * Holds the theme colour palette and applies the stored theme index. applyTheme stores the index
 * in ThemeSettings and refreshes the navigation header when given a MainActivity. applyThemeColor
 * paints a view with the palette entry at the stored index.
 */
package com.elrinex.bestmovies.theme;

import android.content.Context;
import android.view.View;

import com.elrinex.bestmovies.activity.MainActivity;
import com.elrinex.bestmovies.data.ThemeSettings;

public class ThemeColors {

    public static int[] colors = {0xFF9E9E9E, 0xFFEF5350, 0xFF42A5F5, 0xFF66BB6A, 0xFFFFA726, 0xFFAB47BC};

    public static void applyTheme(Context context, int index) {
        ThemeSettings.setThemeIndex(index);
        if (context instanceof MainActivity) {
            ((MainActivity) context).updateNavHeader();
        }
    }

    public static void applyThemeColor(View view) {
        // The stored index must lie within 0 to 5, or the array access throws.
        view.setBackgroundColor(colors[ThemeSettings.getThemeIndex()]);
    }
}

/*
 * Picks one of two player hint strings and shows it as a long toast; show uses only the context
 * and which, and any value other than FULL_HINT gives the compact hint.
 */
package com.elrinex.bestmovies.activity.player;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.tubemovies.app.R;

public class PlayerHints {
    public static final int FULL_HINT = 0;
    public static final int COMPACT_HINT = 1;

    public static boolean fullHintShown = false;
    public static boolean compactHintShown = false;

    public static void show(Context context, View anchor, int which) {
        Toast.makeText(context, which == FULL_HINT ? R.string.hint_full : R.string.hint_compact, Toast.LENGTH_LONG).show();
    }
}

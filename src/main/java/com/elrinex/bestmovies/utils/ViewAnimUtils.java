/*
 * Fades views in and out with the view property animator. fadeIn sets alpha to zero before making
 * the view visible, so the view does not flash opaque. fadeOut sets the view to GONE only after
 * the fade ends, so the view keeps its layout space until then.
 */
package com.elrinex.bestmovies.utils;

import android.content.Context;
import android.view.View;

public class ViewAnimUtils {
    public enum AnimType {
        FADE
    }

    public static void fadeIn(Context context, View view, AnimType type) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f);
    }

    public static void fadeOut(Context context, final View view, AnimType type) {
        view.animate().alpha(0f).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        });
    }
}

/*
 * Launches system intents: viewing a URL, opening the app's store page, and sharing plain text
 * through a chooser titled with the subject.
 */
package com.elrinex.bestmovies.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class AppIntents {

    public static void rateApp(Context context) {
        openUrl(context, "market://details?id=" + context.getPackageName());
    }

    public static void share(Context context, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

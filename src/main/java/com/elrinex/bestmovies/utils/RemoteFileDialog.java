/*
 * Builds the dialogs for entering a media link, entering a subtitle search, and picking one
 * subtitle from a result list, and passes each choice to a caller callback. The link and search
 * dialogs use single-line fields from field, and their input is trimmed before it is handed over.
 * The search dialog stays open across searches, and the list dialog stays open after a row tap.
 * Each reports onDismiss when it finally closes, so the caller decides when to close them.
 */
package com.elrinex.bestmovies.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.d.a.SubtitleInfo;
import com.elrinex.bestmovies.subtitle.SubtitleSearcher;

import java.util.List;

public class RemoteFileDialog {
    public interface RemoteFileListener {
        void onFileSelected(String path);
    }

    public interface SubtitleSearchCallback {
        void onSubtitleChosen(String title, String imdbId);

        void onDismiss();
    }

    public interface SubtitleDownloadCallback {
        void onSubtitleSelected(SubtitleInfo subtitle);

        void onDismiss();
    }

    public static void show(Context context, final RemoteFileListener listener) {
        // The hint shows a scheme while the field starts empty. The URI input type asks the
        // keyboard for link-style text.
        final EditText link = field(context, "http://", "");
        link.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        new AlertDialog.Builder(context)
                .setTitle("Open link")
                .setView(link)
                .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed text is passed on as it is, even when empty.
                        listener.onFileSelected(link.getText().toString().trim());
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    public static void showSubtitleSearch(Activity activity, String title, SubtitleSearcher searcher,
                                          final SubtitleSearchCallback callback) {
        final EditText titleText = field(activity, "Movie title", title);
        final EditText imdbText = field(activity, "IMDb id (optional)", "");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(titleText);
        layout.addView(imdbText);

        // Search gets a null builder listener here and a View listener below. A builder click
        // listener would close the dialog, but the View listener replaces that handling, so Search
        // leaves the dialog open for repeated searches.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("Find subtitles")
                .setView(layout)
                .setPositiveButton("Search", null)
                .setNegativeButton("Close", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callback.onDismiss();
                    }
                })
                .show();
        // getButton returns the button only once the dialog is shown, so this must follow show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, and an empty IMDb id is passed as an empty string.
                callback.onSubtitleChosen(titleText.getText().toString().trim(), imdbText.getText().toString().trim());
            }
        });
    }

    /**
     * Adds one clickable row per subtitle inside a scroll view; an empty list gives an empty
     * dialog. A row tap reports the subtitle without closing the dialog, so the caller dismisses
     * the returned Dialog, which in turn calls onDismiss.
     */
    public static Dialog showSubtitleList(Activity activity, List<SubtitleInfo> subtitles, final SubtitleDownloadCallback callback) {
        LinearLayout rows = new LinearLayout(activity);
        rows.setOrientation(LinearLayout.VERTICAL);
        for (final SubtitleInfo subtitle : subtitles) {
            TextView row = new TextView(activity);
            row.setText(subtitle.getFileName());
            row.setPadding(32, 24, 32, 24);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onSubtitleSelected(subtitle);
                }
            });
            rows.addView(row);
        }
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(rows);

        Dialog dialog = new Dialog(activity);
        dialog.setTitle("Subtitles");
        dialog.setContentView(scroll);
        // Fires on every kind of dismissal, including one made by the caller through the returned
        // Dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                callback.onDismiss();
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Single-line field with a hint and preset text, shared by the link and search dialogs.
     */
    private static EditText field(Context context, String hint, String text) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setText(text);
        field.setSingleLine(true);
        return field;
    }
}

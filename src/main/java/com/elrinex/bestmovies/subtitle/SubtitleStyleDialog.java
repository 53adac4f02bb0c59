/*
 * Dialog that lets the player screen pick subtitle text colour, background colour and text size
 * from fixed lists. Each choice is a labelled Spinner built by addChoice and preselected to the
 * entry that matches the current value. OK copies the chosen values into the PlayerActivity fields
 * and calls applyTextStyle, while Cancel changes nothing.
 */
package com.elrinex.bestmovies.subtitle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elrinex.bestmovies.activity.player.PlayerActivity;

public class SubtitleStyleDialog extends AlertDialog {
    /**
     * Each name array runs parallel to the value array below it: one spinner position indexes
     * both, so paired arrays must keep the same order and length.
     */
    private static final String[] TEXT_NAMES = {"White", "Yellow", "Green", "Cyan", "Black"};
    private static final int[] TEXT_COLORS = {Color.WHITE, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLACK};
    private static final String[] BACKGROUND_NAMES = {"None", "Black", "Shadow", "White"};
    /**
     * 0 is fully transparent, which gives no background; 0x80000000 is black with alpha 0x80, 128
     * of 255.
     */
    private static final int[] BACKGROUND_COLORS = {0, Color.BLACK, 0x80000000, Color.WHITE};
    private static final String[] SIZE_NAMES = {"10", "12", "14", "16", "18", "20", "24"};
    private static final int[] SIZES = {10, 12, 14, 16, 18, 20, 24};

    private final LinearLayout layout;

    public SubtitleStyleDialog(final PlayerActivity activity, int textColor, int backgroundColor) {
        super(activity);
        setTitle("Subtitle style");
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(48, 16, 48, 0);
        final Spinner textChoice = addChoice("Text colour", TEXT_NAMES, TEXT_COLORS, textColor);
        final Spinner backgroundChoice = addChoice("Background colour", BACKGROUND_NAMES, BACKGROUND_COLORS, backgroundColor);
        // The size starts from the activity's own field, while both colours come from constructor
        // arguments.
        final Spinner sizeChoice = addChoice("Text size", SIZE_NAMES, SIZES, activity.subtitleTextSize);
        setView(layout);

        setButton(BUTTON_POSITIVE, "OK", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.subtitleTextColor = TEXT_COLORS[textChoice.getSelectedItemPosition()];
                activity.subtitleBackgroundColor = BACKGROUND_COLORS[backgroundChoice.getSelectedItemPosition()];
                activity.subtitleTextSize = SIZES[sizeChoice.getSelectedItemPosition()];
                activity.applyTextStyle();
            }
        });
        // A null listener still shows the button, and a click just closes the dialog.
        setButton(BUTTON_NEGATIVE, "Cancel", (OnClickListener) null);
    }

    /**
     * Appends a label and then a spinner to layout, so the call order sets the order on screen. If
     * current matches no value, for example Color.RED as text colour, no selection is made and the
     * first entry shows. If a value appears twice, the last match wins.
     */
    private Spinner addChoice(String label, String[] names, int[] values, int current) {
        TextView title = new TextView(getContext());
        title.setText(label);
        layout.addView(title);

        Spinner choice = new Spinner(getContext());
        choice.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));
        for (int i = 0; i < values.length; i++)
            if (values[i] == current)
                choice.setSelection(i);
        layout.addView(choice);
        return choice;
    }
}

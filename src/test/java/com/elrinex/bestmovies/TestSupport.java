/*
 * Helpers shared by the Robolectric tests. They start and reset StandInServer, open the dashboard
 * and detail screens, press buttons on the latest dialog, and poll the main looper until a
 * condition holds. texts joins the visible text of a view tree and find locates one view in it;
 * both walk the tree depth-first, and most assertions read screens through them. Several helpers
 * run the main looper themselves, so work posted back from background threads is seen without
 * extra idling.
 */
package com.elrinex.bestmovies;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.activity.details.DetailActivity;
import com.elrinex.bestmovies.activity.list.MovieListActivity;
import com.tubemovies.app.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

public class TestSupport {

    public static StandInServer server() {
        // Clearing down, feedback and reports gives each caller a server with no marked paths and
        // nothing recorded from earlier tests.
        StandInServer server = StandInServer.start();
        server.down.clear();
        server.feedback.clear();
        server.reports.clear();
        return server;
    }

    public static MovieListActivity dashboard() {
        server();
        MovieListActivity activity = Robolectric.buildActivity(MovieListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerMovies);
        // Waits only for an adapter, not for rows, so callers that read the list still wait for
        // its text.
        waitFor(() -> list.getAdapter() != null);
        return activity;
    }

    /**
     * Clicks the parent row of the TextView whose text equals name, then builds a DetailActivity
     * from the intent that the click started. If no such text is shown, find returns null and
     * getParent throws NullPointerException.
     */
    public static DetailActivity openDetails(Activity list, String name) {
        ((View) find(list.findViewById(R.id.recyclerMovies), TextView.class, name).getParent()).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /**
     * Works with both MaterialDialog and AlertDialog. On a MaterialDialog, any button other than
     * BUTTON_NEGATIVE maps to the positive action.
     */
    public static void answer(String text, int button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A null text leaves the fields alone; otherwise the first EditText found in the dialog
        // receives it.
        if (text != null) find(dialog.getWindow().getDecorView(), EditText.class, null).setText(text);
        (dialog instanceof MaterialDialog ? ((MaterialDialog) dialog).getActionButton(
                button == DialogInterface.BUTTON_NEGATIVE ? DialogAction.NEGATIVE : DialogAction.POSITIVE)
                : ((AlertDialog) dialog).getButton(button)).performClick();
        // Runs the main-looper tasks that are due, so the click's effects are visible when this
        // returns.
        idleFor(0);
    }

    public static void waitFor(BooleanSupplier condition) {
        // Ten-second limit. Each round runs ready main-looper work, then sleeps 20 ms so
        // background threads can post their results.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            idleFor(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void idleFor(long ms) {
        // Advances the paused main looper's clock by ms and runs everything due by then; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    public static String texts(View root, int id) {
        StringBuilder out = new StringBuilder();
        // id 0 matches any view, and visibility is checked only on the view itself, so a visible
        // TextView inside a hidden parent still counts. Parts are joined with a comma and space
        // only between non-empty pieces, so rows Orbit Cafe and Star Drift give Orbit Cafe, Star
        // Drift.
        if (root instanceof TextView && (id == 0 || root.getId() == id) && root.getVisibility() == View.VISIBLE) {
            out.append(((TextView) root).getText());
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            String inner = texts(((ViewGroup) root).getChildAt(i), id);
            out.append(out.length() > 0 && !inner.isEmpty() ? ", " : "").append(inner);
        }
        return out.toString();
    }

    public static <T extends View> T find(View root, Class<T> type, String text) {
        // Returns the first depth-first match. When text is given, the whole text must be equal,
        // and type must be a TextView subclass or the cast throws.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }
}

/*
 * Robolectric tests of drawer and back-press behaviour on MovieListActivity screens, which the tap
 * helper uses as MainActivity. They cover drawer entries that open lists, the store link, feedback
 * posting, theme changes and the double back press. Each test starts from dashboard, which also
 * resets StandInServer, then checks started intents, toasts, server records and view state.
 */
package com.elrinex.bestmovies.activity;

import static com.elrinex.bestmovies.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinex.bestmovies.activity.list.MovieListActivity;
import com.elrinex.bestmovies.data.ThemeSettings;
import com.elrinex.bestmovies.theme.ThemeColors;
import com.tubemovies.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clicks the parent of the entry's TextView, then runs 400 ms of main-looper time so the click
     * handling and the drawer slide can finish.
     */
    private static void tap(MainActivity activity, String entry) {
        ((View) find(activity.findViewById(R.id.nav_view), TextView.class, entry).getParent()).performClick();
        idleFor(400);
    }

    private static DrawerLayout drawer(MainActivity activity) {
        return activity.findViewById(R.id.drawer_layout);
    }

    /** Robolectric draws no frames, so one scroll step after the slide's time lets the drawer settle. */
    private static boolean drawerOpen(MainActivity activity) {
        idleFor(600);
        drawer(activity).computeScroll();
        idleFor(0);
        return drawer(activity).isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void drawerEntriesOpenTheirListsAndDashboardReturns() {
        MovieListActivity dashboard = dashboard();
        tap(dashboard, "TV shows");
        // The TV list is built from the intent that the dashboard started, so its title and rows
        // come from that intent.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        MovieListActivity tv = Robolectric.buildActivity(MovieListActivity.class, next).setup().get();
        waitFor(() -> !texts(tv.findViewById(R.id.recyclerMovies), 0).isEmpty());
        assertEquals("TV shows", tv.getSupportActionBar().getTitle());
        assertEquals("Night Shift, Harbor Lights, Orbit Cafe", texts(tv.findViewById(R.id.recyclerMovies), 0));

        // Opening without animation puts the drawer straight into the open state.
        drawer(tv).openDrawer(GravityCompat.START, false);
        // Tapping the entry for the current screen closes the drawer and starts nothing. Tapping
        // Dashboard finishes this screen without starting another.
        tap(tv, "TV shows");
        assertFalse(drawerOpen(tv));
        assertNull(shadowOf(tv).getNextStartedActivity());
        assertFalse(tv.isFinishing());
        tap(tv, "Dashboard");
        assertTrue(tv.isFinishing());
        assertNull(shadowOf(tv).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheStorePage() {
        MovieListActivity dashboard = dashboard();
        tap(dashboard, "Rate app");
        assertEquals("market://details?id=com.tubemovies.app", shadowOf(dashboard).getNextStartedActivity().getDataString());
    }

    @Test
    public void feedbackIsPostedOnlyWhenNotEmpty() {
        StandInServer server = server();
        MovieListActivity dashboard = dashboard();
        tap(dashboard, "Feedback");
        // The empty message is not sent, so the server's feedback list must hold only the second
        // message.
        answer("", DialogInterface.BUTTON_POSITIVE);
        tap(dashboard, "Feedback");
        answer("Great app", DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "Thank you! Your message was sent.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[Great app]", server.feedback.toString());
    }

    @Test
    public void pickedThemeIsStoredAndShown() {
        MovieListActivity dashboard = dashboard();
        ImageView header = dashboard.findViewById(R.id.imageView);
        TextView logo = dashboard.findViewById(R.id.textLogo);
        tap(dashboard, "Change theme");
        RecyclerView themes = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class, null);
        // Child 2 stores theme index 2, keeps the normal header image and colours the logo with
        // palette entry 2. Child 0 switches to the gray header and a fixed 0xFFCCCCCC logo colour.
        themes.getChildAt(2).performClick();
        assertEquals(2, ThemeSettings.getThemeIndex());
        assertEquals(R.drawable.nav_header, shadowOf(header.getDrawable()).getCreatedFromResId());
        assertEquals(ThemeColors.colors[2], logo.getCurrentTextColor());
        themes.getChildAt(0).performClick();
        assertEquals(R.drawable.nav_header_gray, shadowOf(header.getDrawable()).getCreatedFromResId());
        assertEquals(0xFFCCCCCC, logo.getCurrentTextColor());
    }

    @Test
    public void backClosesDrawerThenNeedsTwoPressesWithinWindowOnDashboard() {
        MovieListActivity dashboard = dashboard();
        drawer(dashboard).openDrawer(GravityCompat.START, false);
        // With the drawer open, the first back press only closes it.
        dashboard.onBackPressed();
        assertFalse(drawerOpen(dashboard));
        dashboard.onBackPressed();
        // The second press shows the press-again toast. After 1600 ms the window has passed, so
        // the third press does not finish, and a fourth press right after it does.
        assertEquals(dashboard.getString(R.string.click_back_again), ShadowToast.getTextOfLatestToast());
        idleFor(1600);
        dashboard.onBackPressed();
        assertFalse(dashboard.isFinishing());
        dashboard.onBackPressed();
        assertTrue(dashboard.isFinishing());

        MovieListActivity favorites = Robolectric.buildActivity(MovieListActivity.class,
                MovieListActivity.createFavoritesIntent(dashboard)).setup().get();
        // Lists other than the dashboard, such as favourites, finish on the first back press.
        favorites.onBackPressed();
        assertTrue(favorites.isFinishing());
    }
}

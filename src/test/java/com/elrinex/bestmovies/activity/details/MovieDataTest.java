/*
 * Robolectric tests of the movie detail screen and the lists it leads to, run against
 * StandInServer. They cover detail text, related and genre lists, search, favourites behind
 * storage permission, watch history, sharing, YouTube, reports and the play flow. The helpers read
 * view text, wait for a list to fill, build list screens from started intents, and press play then
 * answer the dialog that follows. Some tests add paths to server().down before checking a fallback
 * list or an error toast.
 */
package com.elrinex.bestmovies.activity.details;

import static com.elrinex.bestmovies.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.SearchView;

import com.elrinex.bestmovies.activity.list.MovieListActivity;
import com.elrinex.bestmovies.activity.util.MovieUtils;
import com.elrinex.bestmovies.data.AppDataManager;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.VideoModel;
import com.tubemovies.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.util.ArrayList;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class MovieDataTest {

    private static final int OK = Dialog.BUTTON_POSITIVE;
    private static final int CANCEL = Dialog.BUTTON_NEGATIVE;

    private static String text(Activity activity, int id) {
        return texts(activity.findViewById(id), 0);
    }

    private static String listed(Activity list) {
        // Waits until the recycler shows some text, because lists fill only after a network reply.
        waitFor(() -> !texts(list.findViewById(R.id.recyclerMovies), 0).isEmpty());
        return texts(list.findViewById(R.id.recyclerMovies), 0);
    }

    private static Activity list(Intent intent) {
        return Robolectric.buildActivity(MovieListActivity.class, intent).setup().get();
    }

    /**
     * Clicks play, then presses the given button on the dialog that appears, which also runs the
     * main looper.
     */
    private static void play(DetailActivity activity, int button) {
        activity.findViewById(R.id.buttonPlay).performClick();
        answer(null, button);
    }

    @Test
    public void detailsShowMovieRelatedGenreListAndSearch() {
        DetailActivity activity = openDetails(dashboard(), "Star Drift");
        assertEquals("Japan | 2021", text(activity, R.id.textInformation));
        assertEquals("Sci-Fi, Action", text(activity, R.id.textGenre));
        assertEquals("Orbit Cafe", listed(activity));
        // openDetails consumes the intent it started, so the next started activity is the share
        // chooser for Star Drift, and its inner EXTRA_INTENT holds the text.
        openDetails(activity, "Orbit Cafe");
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        assertTrue(shadowOf(activity).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT)
                .getStringExtra(Intent.EXTRA_TEXT).contains("Star Drift"));

        // More opens a list for the movie's first listed genre, here Sci-Fi.
        activity.findViewById(R.id.buttonMore).performClick();
        Activity genre = list(shadowOf(activity).getNextStartedActivity());
        assertEquals("Sci-Fi", ((AppCompatActivity) genre).getSupportActionBar().getTitle());
        assertEquals("Star Drift, Orbit Cafe", listed(genre));

        ((SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_search)
                .getActionView()).setQuery("harbor", true);
        // Submitting harbor in the toolbar search starts a list of the matching titles.
        assertEquals("The Silent Harbor, Harbor Lights", listed(list(shadowOf(activity).getNextStartedActivity())));
    }

    @Test
    public void relatedFallsBackToProxyAndUnresolvedGenresHide() {
        MovieListActivity dashboard = dashboard();
        // With /api/ added to down, the related list for The Silent Harbor must still load.
        server().down.add("/api/");
        assertEquals("Star Drift, Last Train North", listed(openDetails(dashboard, "The Silent Harbor")));
        DetailActivity activity = openDetails(dashboard, "Unknown Realm");
        // Unknown Realm's genre line is hidden, while its information line also shows a runtime.
        assertEquals(View.GONE, activity.findViewById(R.id.textGenre).getVisibility());
        assertEquals("France | 101 min | 2012", text(activity, R.id.textInformation));

        ModelMovie movie = new ModelMovie();
        // Of the entries 1, 2, x, 99 and 3, only two resolve, joined as USA, France, and the rest
        // are dropped without error. An empty genre string yields no names.
        movie.country = "1, 2,x,99,3";
        movie.genre = "";
        assertEquals("USA, France", MovieUtils.joinNames(MovieUtils.getCountries(movie)));
        assertEquals("", MovieUtils.joinNames(MovieUtils.getGenres(movie)));
    }

    @Test
    public void favoritesNeedStoragePermissionAndSurviveRestart() {
        DetailActivity activity = openDetails(dashboard(), "Laugh Track");
        activity.findViewById(R.id.buttonAdd).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Passing the denied result {-1, -1} back to the activity must show the permission toast
        // and leave the button at Add.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Please check WRITE PERMISSION"));
        assertEquals("Add to watch list", text(activity, R.id.textAdd));

        // Granting both storage permissions lets the next click add the movie without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.buttonAdd).performClick();
        assertEquals("Remove from watch list", text(activity, R.id.textAdd));
        // AppDataManager is initialised again before favourites are read, as after a restart.
        AppDataManager.init(RuntimeEnvironment.getApplication());
        assertEquals("Laugh Track", listed(list(MovieListActivity.createFavoritesIntent(activity))));
        activity.findViewById(R.id.buttonAdd).performClick();
        assertEquals("Add to watch list", text(activity, R.id.textAdd));
    }

    @Test
    public void playRecordsHistoryOnceNewestFirst() {
        MovieListActivity dashboard = dashboard();
        // Cancelling the dialog after play still records history. Night Shift is played twice but
        // listed once, newest first, ahead of Laugh Track.
        for (String name : new String[]{"Night Shift", "Laugh Track", "Night Shift"}) {
            play(openDetails(dashboard, name), CANCEL);
        }
        assertEquals("Night Shift, Laugh Track", listed(list(MovieListActivity.createHistoryIntent(dashboard))));
    }

    @Test
    public void shareYoutubeAndReport() {
        StandInServer server = server();
        DetailActivity activity = openDetails(dashboard(), "Night Shift");
        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Movie title: Night Shift"));
        activity.findViewById(R.id.buttonYoutube).performClick();
        assertEquals("https://youtu.be/standinV003", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.buttonReport).performClick();
        // The empty report is not sent, so the single report that reaches the server comes from
        // the second attempt.
        answer("", OK);
        activity.findViewById(R.id.buttonReport).performClick();
        answer("Wrong year", OK);
        waitFor(() -> server.reports.size() == 1);
        // A report holds the title, the video links joined with a comma, and the message.
        assertEquals("Night Shift|https://youtu.be/standinV003, https://www.youtube.com/watch?v=standinV001|Wrong year",
                String.join("|", server.reports.get(0)));

        // With playEnabled off, a freshly built detail screen hides the YouTube button.
        AppDataManager.getInstance().control.playEnabled = false;
        activity = Robolectric.buildActivity(DetailActivity.class, activity.getIntent()).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.buttonYoutube).getVisibility());
    }

    @Test
    public void playOpensPlayerWithLabelledQualitiesThenAtOnce() {
        DetailActivity activity = openDetails(dashboard(), "The Silent Harbor");
        // OK starts loading and the player intent arrives later, so the test waits for it.
        play(activity, OK);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals("The Silent Harbor", player.getStringExtra(Intent.EXTRA_SUBJECT));
        ArrayList<VideoModel> videos = player.getParcelableArrayListExtra("com.tubemovies.player.videos");
        // Exactly three qualities must be passed, in the order 720p60, 720p, 360p.
        assertEquals("720p60 720p 360p", videos.get(0).getKey() + " " + videos.get(1).getKey() + " " + videos.get(2).getKey());
        assertEquals(3, videos.size());
        // The second play is checked without waiting, so the player must start within the click
        // and the dialog answer.
        play(activity, OK);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void playWhileLoadingShowsTheLoadingDialogAgainAndCancelStartsNothing() {
        StandInServer server = server();
        DetailActivity activity = openDetails(dashboard(), "Laugh Track");
        play(activity, CANCEL);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // While the test thread holds the server's lock, it plays, hides the loading dialog and
        // plays again, and that same dialog must show again. The player start is awaited only
        // after the lock is released.
        synchronized (server) {
            play(activity, OK);
            Dialog loading = ShadowDialog.getLatestDialog();
            loading.hide();
            play(activity, OK);
            assertTrue(loading.isShowing());
        }
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void unavailableVideoAndNoConnectionSaySoAndNextPlayTriesAgain() {
        MovieListActivity dashboard = dashboard();
        DetailActivity activity = openDetails(dashboard, "Last Train North");
        String unavailable = "Video was removed or not supported in your country.";
        for (int i = 0; i < 2; i++) {
            // Toasts are reset each round so the wait sees only this round's message. The first
            // round runs without /youtube/ in down and the second with it; both must report the
            // video as unavailable, and neither starts the player.
            ShadowToast.reset();
            play(activity, OK);
            waitFor(() -> unavailable.equals(ShadowToast.getTextOfLatestToast()));
            server().down.add("/youtube/");
        }
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity = openDetails(dashboard, "Star Drift");
        // With no active network, play must show the no-connection toast at once, with no wait.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        play(activity, OK);
        assertEquals("Sorry, no internet connection", ShadowToast.getTextOfLatestToast());
    }
}

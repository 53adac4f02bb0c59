/*
 * Robolectric test that starts the app the way the launcher does and checks that the dashboard
 * lists the StandInServer movies in order.
 */
package com.elrinex.bestmovies;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.tubemovies.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start: launches the launcher activity with the stand-in server running and prints the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherShowsDashboardWithServerMovies() throws Exception {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the activity from the launch intent tests whichever activity the manifest
        // marks as launcher, instead of naming a class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> type = Class.forName(launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(type.asSubclass(Activity.class), launch).setup().get();
        // Movies arrive after a network reply, so the test waits until the list shows text before
        // it reads it.
        TestSupport.waitFor(() -> !TestSupport.texts(activity.findViewById(R.id.recyclerMovies), 0).isEmpty());
        String movies = TestSupport.texts(activity.findViewById(R.id.recyclerMovies), 0);
        // The printed title, drawer entries and movies only make the run's output readable; the
        // assertion checks just the movie list.
        System.out.println(((AppCompatActivity) activity).getSupportActionBar().getTitle() + "\nDrawer: "
                + TestSupport.texts(activity.findViewById(R.id.nav_view), 0) + "\nMovies: " + movies);
        assertEquals("Orbit Cafe, Star Drift, Harbor Lights, Laugh Track, Last Train North, Night Shift, "
                + "Unknown Realm, The Silent Harbor", movies);
    }
}

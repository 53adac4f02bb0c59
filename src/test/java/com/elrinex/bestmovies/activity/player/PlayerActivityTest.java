/*
 * Robolectric tests that drive PlayerActivity through its intents, buttons, dialogs and callbacks,
 * and check what it plays and shows. Every MediaPlayer goes through ShadowMediaPlayer, whose info
 * provider records each data source in played, so assertions read which source was opened and how
 * many times. Each test begins with start() or a helper built on it, which replaces the controller
 * and activity fields, so later helpers act on the newest activity. Timing is advanced with
 * idleFor, and subtitle tests poll with waitFor until the background work shows its dialog or
 * toast.
 */
package com.elrinex.bestmovies.activity.player;

import static com.elrinex.bestmovies.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.*;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.*;
import android.widget.*;

import com.awesomeplayer.GiraffePlayer;
import com.elrinex.bestmovies.AppSession;
import com.elrinex.bestmovies.model.VideoModel;
import com.elrinex.bestmovies.utils.AppStorage;
import com.google.android.gms.ads.AdView;
import com.tubemovies.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /**
     * The two qualities handed to startList; HD is first in the list and is what plays when the
     * activity opens.
     */
    private static final String HD = "http://localhost:8089/media/v/720p.mp4";
    private static final String SD = "http://localhost:8089/media/v/360p.mp4";
    /**
     * Positive button, used both with answer() and with AlertDialog.getButton.
     */
    private static final int OK = AlertDialog.BUTTON_POSITIVE;
    /**
     * Every data source given to a MediaPlayer in this test, in order; its size counts every open,
     * including restarts and reloads.
     */
    private final List<DataSource> played = new ArrayList<>();
    private ActivityController<PlayerActivity> controller;
    private PlayerActivity activity;
    /**
     * Shadow of the most recently created MediaPlayer, set by the create listener.
     */
    private ShadowMediaPlayer media;

    @Before
    public void registerMedia() {
        // Registered before each test so every source reports 600000 ms (ten minutes) of media
        // with no preparation delay, which leaves room for the multi-second idles below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(600000, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = shadow);
    }

    /**
     * With granted, both storage permissions are granted before setup so the activity plays at
     * once; without it, the activity must ask. A second call starts a new activity without
     * destroying the first.
     */
    private PlayerActivity start(Intent intent, boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        idleFor(100);
        return activity = controller.get();
    }

    private PlayerActivity startList() {
        ArrayList<VideoModel> videos = new ArrayList<>(Arrays.asList(new VideoModel("720p", HD), new VideoModel("360p", SD)));
        return start(PlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "The Silent Harbor", videos), true);
    }

    private PlayerActivity startShared(boolean granted) {
        return start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, SD), granted);
    }

    /**
     * count is the running total of opens in the test, e.g. 2 after the list and then a shared
     * link.
     */
    private void assertLastPlayed(String path, int count) {
        assertEquals(count, played.size());
        assertEquals(DataSource.toDataSource(path), played.get(count - 1));
    }

    private String text(int id) {
        return texts(activity.findViewById(id), 0);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idleFor(100);
    }

    @Test
    public void opensListSharedLinkAndVideoFromOtherApps() {
        // The list opens its first entry and titles the screen with the list name.
        startList();
        assertLastPlayed(HD, 1);
        assertEquals("The Silent Harbor", text(R.id.app_video_title));
        // A shared text link has one source, so the title is its file name and the quality button
        // is hidden.
        startShared(true);
        assertLastPlayed(SD, 2);
        assertEquals("360p.mp4", text(R.id.app_video_title));
        assertEquals(View.GONE, activity.findViewById(R.id.textQuality).getVisibility());
        // Destroying the activity must release the player, leaving its shadow in END.
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, media.getState());
    }

    @Test
    public void storagePermissionDenyPlaysNothingAndOnlyAGrantedResultPlaysResolvedContent() {
        startShared(false);
        // Refusing the explanation dialog must not reach the system permission request at all.
        answer(null, AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        Uri content = Uri.parse("content://files/video/7");
        start(new Intent(Intent.ACTION_VIEW).setDataAndType(content, "video/mp4"), false);
        // The cursor is installed after start because the content URI is only resolved once
        // permission is granted; it returns the same path for any column.
        shadowOf(activity.getContentResolver()).setCursor(content, new BaseCursor() {
            public boolean moveToFirst() {
                return true;
            }

            public String getString(int column) {
                return "/sdcard/Movies/seven.mp4";
            }

            public void close() {
            }
        });
        answer(null, OK);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 0 is PERMISSION_GRANTED and -1 PERMISSION_DENIED; one denied result of the two must play
        // nothing.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1});
        assertEquals(0, played.size());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, 0});
        idleFor(100);
        assertLastPlayed("/sdcard/Movies/seven.mp4", 1);
        assertEquals("seven.mp4", text(R.id.app_video_title));
    }

    @Test
    public void qualityPicksSwitchSourceOnSamePlayerAndKeepPosition() {
        GiraffePlayer player = startList().player;
        // 3000 ms of playback gives a position that a switch must carry over.
        idleFor(3000);
        click(R.id.textQuality);
        // Only one of these four picks opens a new source (count becomes 2): picking 720p or auto
        // while HD plays, and picking 360p a second time, do not reload.
        for (String pick : new String[]{"720p", "auto", "360p", "360p"}) {
            find(activity.qualityMenu.popup.getContentView(), TextView.class, pick).performClick();
            idleFor(100);
        }
        assertLastPlayed(SD, 2);
        assertSame(player, activity.player);
        // Same player object and a position of at least 2500 ms show the source changed in place
        // and seeked back.
        assertTrue(player.getCurrentPosition() >= 2500);
    }

    @Test
    public void openFileOnceFromStartThenLinkRestartAndErrorReplayAtKeptPosition() {
        startList();
        idleFor(3000);
        click(R.id.buttonOpenFile);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent picked = new Intent().setData(Uri.parse("file:///sdcard/Movies/home.mp4"));
        // The chooser result is delivered twice, yet only one new source is opened (count 2).
        for (int i = 0; i < 2; i++) shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, picked);
        idleFor(100);
        assertLastPlayed("file:///sdcard/Movies/home.mp4", 2);
        assertEquals("home.mp4", text(R.id.app_video_title));
        assertEquals(View.GONE, activity.findViewById(R.id.textQuality).getVisibility());
        // A picked file starts from the beginning, not at the kept position.
        assertTrue(activity.player.getCurrentPosition() < 1000);

        idleFor(3000);
        click(R.id.buttonRemoteFile);
        // The remote-link dialog receives SD typed in and confirmed; like a file, it starts near
        // zero.
        answer(SD, OK);
        idleFor(100);
        assertLastPlayed(SD, 3);
        assertTrue(activity.player.getCurrentPosition() < 1000);
        GiraffePlayer player = activity.player;
        click(R.id.app_video_restart);
        idleFor(3000);
        assertLastPlayed(SD, 4);
        // Restart builds a new player object, counted as a fifth source open below after the
        // error.
        assertNotSame(player, activity.player);
        // An error replays the same source and seeks back to the position reached before it.
        activity.onError(1, 0);
        idleFor(100);
        assertLastPlayed(SD, 5);
        assertTrue(activity.player.getCurrentPosition() >= 2500);
    }

    @Test
    public void finishTurnsLandscapeToPortraitAndBackShowsExitInterstitial() {
        dashboard();
        startList();
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(config);
        // In landscape the finish button asks for portrait instead of finishing.
        click(R.id.app_video_finish);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(activity.isFinishing());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(config);
        // Back in portrait does not finish at once; it finishes after a short delay with the
        // interstitial shown.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        idleFor(100);
        assertTrue(activity.isFinishing());
        assertTrue(AppSession.interstitialShown);
        // AppSession.interstitialShown is static and now true, so a fresh activity finishes on the
        // first back press.
        startList().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void controlsShowTheBarWithEachHintOnce() {
        // Reset because the flag is static and may have been set earlier.
        PlayerHints.compactHintShown = false;
        startList().player.pause();
        SurfaceView surface = find(activity.getWindow().getDecorView(), SurfaceView.class, null);
        View bar = activity.findViewById(R.id.layoutCustomActionBar);
        // Each surface click flips the bar; the first showing gives the compact hint.
        surface.performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(activity.getString(R.string.hint_compact), ShadowToast.getTextOfLatestToast());
        surface.performClick();
        assertEquals(View.GONE, bar.getVisibility());
        // After a restart the next showing gives the full hint, and later toggles add no toast, so
        // the total stays 2.
        click(R.id.app_video_restart);
        surface.performClick();
        assertEquals(activity.getString(R.string.hint_full), ShadowToast.getTextOfLatestToast());
        surface.performClick();
        surface.performClick();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void bannerLoadsOnFirstFrameWithHintsOnlyEveryIntervalLoads() {
        dashboard();
        View banners = startList().findViewById(R.id.bannerContainer);
        // The hide-ad hint follows after 10 s and the click-ad hint 5 s later.
        idleFor(10000);
        assertEquals(activity.getString(R.string.msg_hide_ad), ShadowToast.getTextOfLatestToast());
        idleFor(5000);
        assertEquals(activity.getString(R.string.msg_click_ad), ShadowToast.getTextOfLatestToast());
        // Clicking the banner removes it from the container.
        find(banners, AdView.class, null).performClick();
        idleFor(100);
        assertNull(find(banners, AdView.class, null));
        ShadowToast.reset();
        click(R.id.app_video_restart);
        // After a restart a banner loads again within 16 s, this time with no hint toast.
        idleFor(16000);
        assertNotNull(find(banners, AdView.class, null));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    /**
     * Opens the subtitle search dialog, replaces the query when title is not null and confirms it;
     * the dialog is returned for further checks.
     */
    private AlertDialog searchSubtitles(String title) {
        activity.findViewById(R.id.buttonChooseSubTitle).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (title != null) find(dialog.getWindow().getDecorView(), EditText.class, null).setText(title);
        dialog.getButton(OK).performClick();
        return dialog;
    }

    /**
     * Seeks, lets 200 ms pass so the cue label can update, and returns its text.
     */
    private String cueAt(int ms) {
        activity.player.seekTo(ms, true);
        idleFor(200);
        return text(R.id.textSubTitle);
    }

    private static void waitForToast(String start) {
        // String.valueOf turns a missing toast into "null" instead of throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(start));
    }

    @Test
    public void subtitleSearchDownloadAndCuesWhilePositionIsInside() {
        StandInServer server = server();
        startList();
        // The query and first confirmation are checked while this test holds the server object's
        // monitor.
        synchronized (server) {
            AlertDialog dialog = searchSubtitles(null);
            // With no title typed, the query defaults to the list name.
            assertEquals("The Silent Harbor", find(dialog.getWindow().getDecorView(), EditText.class, null).getText().toString());
            dialog.getButton(OK).performClick();
            assertEquals("Just a moment...", ShadowToast.getTextOfLatestToast());
        }
        // The exact class test tells the result list, a plain Dialog, from the AlertDialogs shown
        // before it.
        waitFor(() -> ShadowDialog.getLatestDialog().getClass() == Dialog.class);
        Dialog list = ShadowDialog.getLatestDialog();
        find(list.getWindow().getDecorView(), TextView.class, "The.Silent.Harbor.srt").performClick();
        waitFor(() -> !list.isShowing());
        // The download is saved with spaces in the title replaced by underscores.
        assertTrue(AppStorage.getFile("The_Silent_Harbor.srt").exists());
        assertTrue(activity.findViewById(R.id.app_video_subtitle).isClickable());
        // 1500 and 4500 ms fall inside cues; 3700 ms falls between them and must clear the label.
        assertEquals("The lamp is lit again.", cueAt(1500));
        assertEquals("", cueAt(3700));
        assertEquals("No ship has come in years.", cueAt(4500));
    }

    @Test
    public void subtitleFailuresSayWhatWentWrong() {
        StandInServer server = server();
        startList();
        searchSubtitles(null);
        waitFor(() -> ShadowDialog.getLatestDialog().getClass() == Dialog.class);
        // Paths added to down fail, first the download and then the search itself.
        server.down.add("/subtitles/");
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), TextView.class, "The.Silent.Harbor.srt").performClick();
        waitForToast("Failed download subtitles");
        searchSubtitles(null);
        waitForToast("Sorry, error occurred while getting subtitles.");
        server.down.clear();
        searchSubtitles("Nothing Like This");
        waitForToast("Not found subtitles list");
        // The password is put back in finally so the account is restored even when the wait fails.
        server.accounts.put("standin", "changed");
        try {
            searchSubtitles(null);
            waitForToast("Failed login to opensubtitles.org");
        } finally {
            server.accounts.put("standin", "standin-pass");
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void subtitleStyleDialogPausesAndAppliesColoursAndSize() {
        assertTrue(startList().player.isPlaying());
        click(R.id.buttonControlSubTitle);
        // Opening the style dialog pauses playback.
        assertFalse(activity.player.isPlaying());
        ViewGroup choices = (ViewGroup) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Spinner.class, null).getParent();
        int[] picks = {1, 1, 6};
        // Spinners are found in child order and take the picks in turn; other children are
        // skipped.
        for (int i = 0, n = 0; i < choices.getChildCount(); i++) {
            if (choices.getChildAt(i) instanceof Spinner) ((Spinner) choices.getChildAt(i)).setSelection(picks[n++]);
        }
        answer(null, OK);
        TextView text = activity.findViewById(R.id.textSubTitle);
        float density = activity.getResources().getDisplayMetrics().scaledDensity;
        assertEquals(Color.YELLOW, text.getCurrentTextColor());
        assertEquals(Color.BLACK, ((ColorDrawable) text.getBackground()).getColor());
        assertEquals(24 * density, text.getTextSize(), 0.01);
    }

    @Test
    public void malformedSubRipBlocksAreSkippedAndOffsetAppliesAtNextStart() throws Exception {
        startList();
        File file = AppStorage.getFile("offset.srt");
        // The middle block has no times and must be skipped without losing the third block.
        Files.write(file.toPath(), ("1\n00:00:01,000 --> 00:00:02,000\nOne\n\nno times here\n\n"
                + "3\n00:00:03,000 --> 00:00:04,000\nThree\n").getBytes("UTF-8"));
        activity.showSubtitle(file.getPath(), "offset.srt", activity.subtitleController);
        assertEquals("One", cueAt(1500));
        // The offset leaves the loaded track unchanged: at 6500 ms the label still reads One.
        activity.applySubtitleOffset(1, 2.0);
        assertEquals("One", cueAt(6500));
        // Reloading the file applies the offset, moving the cues later: nothing at 2500 ms, and
        // the third block at 6500 ms.
        activity.showSubtitle(file.getPath(), "offset.srt", activity.subtitleController);
        assertEquals("", cueAt(2500));
        assertEquals("Three", cueAt(6500));
    }
}

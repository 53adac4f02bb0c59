/*
 * Plays a video taken from the launching intent, the file chooser, a remote-file dialog or a
 * quality pick, once storage permissions are confirmed, through a GiraffePlayer that play rebuilds
 * for each new source. Progress updates keep savedPosition; isSeeking (set on error) and
 * restartPending (set by playDirect) freeze it, so playback seeks back there when the first frame
 * renders or buffering ends. SubtitleController finds and downloads subtitles, then calls
 * showSubtitle, which starts the SubtitleBuilder that draws onto textSubTitle. QualityMenu lists
 * alternate sources and switches between them with playDirect. A banner ad loads on first frame or
 * buffering end and is removed once the user opens, closes or leaves through it; exiting shows a
 * loaded interstitial before finishing.
 */
package com.elrinex.bestmovies.activity.player;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.awesomeplayer.GiraffePlayer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.elrinex.bestmovies.AppSession;
import com.elrinex.bestmovies.config.PlayerConfig;
import com.elrinex.bestmovies.custom.BaseActivity;
import com.elrinex.bestmovies.custom.View.MessageUtils;
import com.elrinex.bestmovies.data.AppDataManager;
import com.elrinex.bestmovies.subtitle.SubtitleBuilder;
import com.elrinex.bestmovies.subtitle.SubtitleCallback;
import com.elrinex.bestmovies.subtitle.SubtitleStyleDialog;
import com.elrinex.bestmovies.utils.CollectionUtils;
import com.elrinex.bestmovies.utils.PermissionDialog;
import com.elrinex.bestmovies.utils.PermissionUtils;
import com.elrinex.bestmovies.utils.RemoteFileDialog;
import com.elrinex.bestmovies.utils.UriUtils;
import com.elrinex.bestmovies.utils.ViewAnimUtils;
import com.elrinex.bestmovies.model.StartupControl;
import com.elrinex.bestmovies.model.VideoModel;
import com.tubemovies.app.R;

import java.util.ArrayList;

/**
 * Registered as the error listener in setupPlayerListeners, so each rebuilt player reports its
 * errors to onError.
 */
public class PlayerActivity extends BaseActivity implements GiraffePlayer.OnErrorListener
{
    /**
     * Static, so the value carries over to later instances of this activity; onAdLoaded sets it
     * true only when adCounter has wrapped to 0.
     */
    private static boolean showAdHints=true;
    /**
     * Set true when the banner is opened, closed or leaves the app; onResume then removes the
     * banner, and loadAd sets it back to false.
     */
    private static boolean adShown=false;

    private AdView bannerAd;
    private LinearLayout bannerContainer;

    private ImageButton openFileButton;
    private ImageButton chooseSubtitleButton;
    private ImageButton controlSubtitleButton;
    private ImageButton remoteFileButton;
    private ImageView subtitleToggleView;

    /**
     * Replaced on every play call; the instance made in onCreate is the one initSubtitles hands to
     * the SubtitleBuilder until play rebinds it.
     */
    GiraffePlayer player;
    private String subtitleName="";
    private String videoPath="";
    /**
     * Style fields read by applyTextStyle each time play runs; subtitleTextSize is multiplied by
     * scaledDensity there.
     */
    public int subtitleBackgroundColor=0;
    public int subtitleTextColor= Color.WHITE;
    public int subtitleTextSize=12;

    Handler handler=new Handler();
    /**
     * Counts loaded banners modulo the ad interval; see onAdLoaded.
     */
    int adCounter=0;
    /**
     * Set by onError; while true, progress updates leave savedPosition alone, so the position from
     * before the error is kept as the seek target.
     */
    boolean isSeeking=false;
    /**
     * Last path given to the player by play or playDirect; replayCurrent prefers it for http
     * sources and onActivityResult compares it to skip reloading the same file.
     */
    private String loadedPath="";
    /**
     * Set by playDirect; like isSeeking, it freezes savedPosition until the first frame or
     * buffering end clears it.
     */
    private boolean restartPending = false;
    /**
     * Last reported progress time and the seek target after a restart; picking a remote or chosen
     * file sets it to 0 so that file starts from its beginning.
     */
    private long savedPosition=0;
    /**
     * Filled only from the parcelable list extra; cleared when a file is picked through the
     * chooser.
     */
    ArrayList<VideoModel> videoList;

    SubtitleController subtitleController;
    SubtitleBuilder subtitleBuilder;
    PlayerSupport playerSupport;
    QualityMenu qualityMenu;
    /**
     * Carries no EXTRA_TEXT, so readTextIntent takes its list branch and the first VideoModel
     * becomes videoPath.
     */
    public static Intent createIntent(Context context,String title, ArrayList<VideoModel> urls)
    {
        Intent intent=new Intent(context, PlayerActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putParcelableArrayListExtra("com.tubemovies.player.videos", urls);
        return intent;
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Must come before setContentView, since window features can't be requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // Made before initSubtitles so the builder is given a player; play replaces this instance
        // later.
        player =new GiraffePlayer(PlayerActivity.this);

        bindViews();
        initSubtitles();

        subtitleController = new SubtitleController(this);
        playerSupport = new PlayerSupport(this);
        // QualityMenu looks up textQuality in its constructor, so it must be built after
        // setContentView.
        qualityMenu = new QualityMenu(this);

        // Playback starts here when both storage permissions are held, or later from
        // onRequestPermissionsResult.
        checkPermissions();
    }
    /**
     * hasIntentVideo fills videoPath, subtitleName and videoList as it reads the intent, so it
     * must run before setVideos and play. When the intent holds no video but the player is
     * playing, play gets the old videoPath and does nothing if it is empty.
     */
    private void startPlayback()
    {
        if(hasIntentVideo() || (player !=null && player.isPlaying()))
        {
            qualityMenu.setVideos(videoList);

            findViewById(R.id.app_video_restart).setOnClickListener(clickListener);
            loadedPath="";

            play(videoPath);
        }
    }

    /**
     * Full restart on a source: releases the old player, builds a new one with fresh listeners,
     * rebinds the subtitle builder and restyles the text. Empty paths are ignored. On first frame
     * the new player seeks to savedPosition if it is above 0, so replaying with savedPosition at
     * 42000 resumes there, while callers that zero it start from the beginning.
     */
    public void play(String currentPath)
    {
       if(!TextUtils.isEmpty(currentPath))
       {
            loadedPath=currentPath;

            if(player !=null)
            {
                player.release();
                player =null;
            }
            recreatePlayer();

            // Reset so the full hint shows again the next time controls appear while playing.
            PlayerHints.fullHintShown=false;
            // Goes through the setTitle override, which writes into app_video_title.
            setTitle(subtitleName);

            // A path containing "http" anywhere, https included, goes to live(true); everything else,
            // including resolved local paths, gets "wrapContent".
            if(currentPath.contains("http"))
                player.live(true);
            else
                player.setScaleType("wrapContent");

            // The builder still holds the released player, so it must be pointed at the new one.
            subtitleBuilder.setPlayer(player);
            setFinishVisible(true);
            applyTextStyle();
            player.play(currentPath);
       }
    }

    /**
     * Switches source on the current player without rebuilding it, so its listeners stay attached.
     * restartPending freezes savedPosition, so the new source seeks to where the old one stopped
     * once its first frame renders or buffering ends. QualityMenu calls this for each quality
     * pick.
     */
    public void playDirect(String path)
    {
        if (!TextUtils.isEmpty(path))
        {
            restartPending=true;
            loadedPath=path;
            player.play(path);
        }
    }

    /**
     * Only when a video list is present: fades imageYoutube in after 1000 ms and out again 5000 ms
     * later, both posted on a handler local to this call.
     */
    private void fadeYoutubeHint()
    {
        final Handler handler=new Handler();

        if(!CollectionUtils.isEmpty(videoList))
        {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    ViewAnimUtils.fadeIn(context, findViewById(R.id.imageYoutube), ViewAnimUtils.AnimType.FADE);
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ViewAnimUtils.fadeOut(context, findViewById(R.id.imageYoutube), ViewAnimUtils.AnimType.FADE);
                        }
                    }, 5000);

                }
            }, 1000);
        }
    }

    private void setupPlayerListeners()
    {
        // Options are applied before the listeners, on each freshly built player.
        player.setOptions(PlayerConfig.config);
        player.setOnErrorListener(this);

        player.setOnProgressListener(new GiraffePlayer.OnProgressListener() {
            @Override
            public void onProgress(long time) {
                // Skipped while either flag is set, so the position from before a restart survives
                // until it has been sought.
                if(!isSeeking && !restartPending)
                    savedPosition =time;
            }
        });
        player.setOnInfoListener(new GiraffePlayer.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                switch (what)
                {
                    // First frame: loads a banner if none exists, seeks to savedPosition whenever
                    // it is above 0, then clears both flags so progress is tracked again.
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:

                        if(bannerAd==null)
                            loadAd();
                        if(savedPosition >0)
                            player.seekTo((int) savedPosition, true);

                        isSeeking=restartPending=false;
                        fadeYoutubeHint();
                        break;

                    // Same as the first frame, minus the hint, seeking back only after a replay or
                    // source switch. Because destroyAd nulls bannerAd, a banner removed after being
                    // tapped or closed is loaded again here on the next buffering end.
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        if(bannerAd==null)
                            loadAd();
                        if((isSeeking || restartPending) && savedPosition >0)
                            player.seekTo((int) savedPosition, true);

                        isSeeking=restartPending=false;
                        break;
                    default:
                        break;
                }
            }
        });
        // The custom action bar follows the controls. While playing, the full hint shows once per
        // play call and also marks the compact hint as shown; when not playing, the compact hint
        // shows only if it is not yet marked.
        player.setOnControlsVisibilityListener(new GiraffePlayer.OnControlsVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean showing)
            {
                if(showing)
                {
                    findViewById(R.id.layoutCustomActionBar).setVisibility(View.VISIBLE);

                    if(player !=null && player.isPlaying())
                    {
                        if(!PlayerHints.fullHintShown)
                        {
                            PlayerHints.show(context, chooseSubtitleButton, PlayerHints.FULL_HINT);
                            PlayerHints.fullHintShown=true;
                        }

                        PlayerHints.compactHintShown=true;
                    }
                    else
                    {
                        if(!PlayerHints.compactHintShown)
                        {
                            PlayerHints.show(context, openFileButton, PlayerHints.COMPACT_HINT);
                            PlayerHints.compactHintShown=true;
                        }
                    }
                }
                else
                {
                    findViewById(R.id.layoutCustomActionBar).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A new GiraffePlayer carries none of the old listeners, so they are attached again here.
     */
    private void recreatePlayer()
    {
        player=new GiraffePlayer(PlayerActivity.this);
        setupPlayerListeners();
    }
    /**
     * Accepts SEND or VIEW with a non-null type: text/plain goes to readTextIntent, any video/
     * type to readVideoIntent, and every other case returns false.
     */
    private boolean hasIntentVideo()
    {
        /*
            Intent action = Intent.ACTION_SEND or Intent.ACTION_VIEW
            Intent type = text/plain or video/*
            Intent extra key movie title
            Intent extra key movie url or url array
         */

        Intent intent=getIntent();

        String action=intent.getAction();
        String type=intent.getType();

        if ((Intent.ACTION_SEND.equals(action) || Intent.ACTION_VIEW.equals(action)) && type != null)
        {
            if ("text/plain".equals(type))
            {
                // share single or multiple url/from browser
                return readTextIntent(intent);
            }
            else if (type.startsWith("video/"))
            {
                //video intent from other apps
                return readVideoIntent(intent);
            }
        }
        return false;
    }

    private boolean readTextIntent(Intent intent)
    {
        boolean hasVideo=false;
        String video = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (video != null)
        {
            videoPath=video;
            if(videoPath.contains("content://"))
                videoPath= UriUtils.resolvePath(this, Uri.parse(videoPath));

            subtitleName =intent.getStringExtra(Intent.EXTRA_SUBJECT);
            if(subtitleName ==null)
                subtitleName =videoPath.substring(videoPath.lastIndexOf('/')+1, videoPath.length());

            hasVideo=true;
        }
        else
        {
            //url array

            ArrayList<VideoModel> url=intent.getParcelableArrayListExtra("com.tubemovies.player.videos");
            // Only the first entry is played here; the whole list goes to QualityMenu in
            // startPlayback.
            if(!CollectionUtils.isEmpty(url))
            {
                videoList = url;
                //play the first link
                videoPath = url.get(0).getValue();

                if(videoPath.contains("content://"))
                    videoPath= UriUtils.resolvePath(this, Uri.parse(videoPath));

                subtitleName =intent.getStringExtra(Intent.EXTRA_SUBJECT);
                if(subtitleName ==null)
                    subtitleName =videoPath.substring(videoPath.lastIndexOf('/')+1, videoPath.length());
                hasVideo=true;
            }
        }
        return hasVideo;
    }

    private boolean readVideoIntent(Intent intent)
    {
        boolean hasVideo=false;
        Uri uri = intent.getData();
        if (uri != null)
        {
            videoPath =uri.toString();
            if(videoPath.contains("content://"))
                videoPath= UriUtils.resolvePath(this, uri);

            subtitleName =intent.getStringExtra(Intent.EXTRA_SUBJECT);
            if(subtitleName ==null)
                subtitleName =videoPath.substring(videoPath.lastIndexOf('/')+1, videoPath.length());
            hasVideo=true;
        }
        return hasVideo;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the player can adjust to the new configuration.
        if (player != null)
            player.onConfigurationChanged(newConfig);
    }
    /**
     * Finishes once the interstitial closes, or at once when there is no interstitial or it is not
     * loaded yet.
     */
    private void showExitAd()
    {
        if(interstitialAd!=null)
        {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    AppSession.onInterstitialClosed();
                    finish();
                }
            });

            if(interstitialAd.isLoaded())
                interstitialAd.show();
            else
                finish();
        }
        else
            finish();
    }

    /**
     * Initialised with the instance, before onCreate, so bindViews can attach it.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.app_video_finish:
                    // When the player is not locked to full screen and not in portrait, the first
                    // press rotates to portrait; otherwise it finishes the activity.
                    if(player!=null && !player.isFullScreenOnly() && !player.isPortrait())
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    else
                        finish();
                    break;

                case R.id.app_video_restart:
                    replayCurrent();
                    break;

                case R.id.textQuality:
                    if(CollectionUtils.isEmpty(videoList))
                    {
                    }
                    break;

                // Toggles the subtitle panel; the icon tint shows red while the panel is visible
                // and white while hidden.
                case R.id.app_video_subtitle:
                    View subLayout=findViewById(R.id.layoutSubtitle);
                    ImageView view = (ImageView) v;
                    if(subLayout.getVisibility()==View.VISIBLE)
                    {
                        subLayout.setVisibility(View.GONE);
                        view.setColorFilter(Color.WHITE);
                    }
                    else
                    {
                        subLayout.setVisibility(View.VISIBLE);
                        view.setColorFilter(Color.RED);
                    }
                    break;
                case R.id.buttonChooseSubTitle:
                    subtitleController.searchSubtitles(subtitleName);
                    break;
                case R.id.buttonRemoteFile:
                    RemoteFileDialog.show(context, new RemoteFileDialog.RemoteFileListener() {
                        @Override
                        public void onFileSelected(String path) {
                            if(!TextUtils.isEmpty(path))
                            {
                                videoPath=path;
                                // Zeroed so the remote file starts at its beginning instead of the
                                // old video's position.
                                savedPosition=0;
                                subtitleName = videoPath.substring(videoPath.lastIndexOf('/') + 1, videoPath.length());
                                play(path);
                            }
                        }
                    });

                    break;
                case R.id.buttonOpenFile:
                    openFileChooser();
                    break;
                case R.id.buttonControlSubTitle:
                    // Pauses playback, then opens the style dialog seeded with the builder's
                    // current colors.
                    player.pause();
                    new SubtitleStyleDialog(PlayerActivity.this, subtitleBuilder.getTextColor(), subtitleBuilder.getBackgroundColor()).show();
                    break;
            }
        }
    };

    /**
     * The subtitle toggle starts non-clickable with its panel hidden; showSubtitle enables both
     * once a subtitle has loaded.
     */
    private void bindViews()
    {
        chooseSubtitleButton=(ImageButton)findViewById(R.id.buttonChooseSubTitle);
        controlSubtitleButton=(ImageButton)findViewById(R.id.buttonControlSubTitle);
        openFileButton=(ImageButton)findViewById(R.id.buttonOpenFile);
        remoteFileButton=(ImageButton)findViewById(R.id.buttonRemoteFile);

        chooseSubtitleButton.setOnClickListener(clickListener);
        controlSubtitleButton.setOnClickListener(clickListener);
        openFileButton.setOnClickListener(clickListener);
        remoteFileButton.setOnClickListener(clickListener);

        findViewById(R.id.app_video_finish).setOnClickListener(clickListener);
        findViewById(R.id.app_video_subtitle).setOnClickListener(clickListener);

        subtitleToggleView=(ImageView)findViewById(R.id.app_video_subtitle);
        findViewById(R.id.layoutSubtitle).setVisibility(View.GONE);
        subtitleToggleView.setColorFilter(Color.parseColor("#808080"));
        subtitleToggleView.setClickable(false);
    }

    /**
     * Called by SubtitleController after a download; restarts the builder with the new file and
     * shows the panel in its active (red) state.
     */
    public void showSubtitle(String path, String name, SubtitleCallback callback)
    {
        subtitleBuilder.reset();
        subtitleBuilder.setPath(path).setName(name).setCallback(callback).start();

        subtitleToggleView.setClickable(true);
        findViewById(R.id.layoutSubtitle).setVisibility(View.VISIBLE);
        subtitleToggleView.setColorFilter(Color.RED);
    }

    /**
     * For http sources it prefers loadedPath, which may be a quality picked through playDirect, so
     * a replay keeps that choice; it falls back to videoPath when nothing has been loaded. Local
     * files always replay videoPath.
     */
    private void replayCurrent()
    {
        if(!TextUtils.isEmpty(videoPath))
        {
           if(videoPath.contains("http"))
           {
               if(TextUtils.isEmpty(loadedPath))
                    play(videoPath);
               else
                   play(loadedPath);
           }
           else
               play(videoPath);
        }
    }

    /**
     * Stops the builder and sets the new index and scale; it does not start it again.
     */
    public void applySubtitleOffset(int offsetIndex, double offsetTime)
    {
        subtitleBuilder.stop();
        subtitleBuilder.setIndex(offsetIndex);
        subtitleBuilder.setScale(offsetTime);
    }

    public void stopPlayer()
    {
        player.stop();
    }
    /**
     * Builds the subtitle builder around the player made in onCreate; play rebinds it on each new
     * source.
     */
    private void initSubtitles()
    {
        TextView textSubtitle=(TextView)findViewById(R.id.textSubTitle);
        subtitleBuilder=SubtitleBuilder.create(PlayerActivity.this)
                .setPlayer (player)
                .setView(textSubtitle);
    }

    /**
     * The size passed is the setting times scaledDensity in pixels: 12 at a scaledDensity of 2.0 gives 24.
     */
    public void applyTextStyle()
    {
        TextView textSubtitle=(TextView)findViewById(R.id.textSubTitle);
        textSubtitle.setTextColor(subtitleTextColor);
        textSubtitle.setBackgroundColor(subtitleBackgroundColor);
        float displayDensity= getResources().getDisplayMetrics().scaledDensity;
        textSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize*displayDensity);
    }

    /**
     * Resets adShown and builds a banner only when an ad unit is configured. Opening, closing or
     * leaving through the ad marks it shown and removes it.
     */
    private void loadAd()
    {
        adShown=false;
        // Looked up here because destroyAd detaches the banner from this container.
        bannerContainer =(LinearLayout)findViewById(R.id.bannerContainer);
        if(AppDataManager.getAdUnit() !=null)
        {
            bannerAd =createAdView();

            if(bannerAd !=null)
            {
                bannerAd.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdClosed()
                    {
                        adShown=true;
                        destroyAd();
                    }
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        adShown=true;
                        destroyAd();
                    }

                    @Override
                    public void onAdOpened() {
                        adShown=true;
                        destroyAd();
                    }
                    @Override
                    public void onAdLoaded() {
                        // With the default interval of 6, the counter values 0, 6, 12 and so on
                        // wrap to 0 and show the hints: the first message 10 s after load, the
                        // second 5 s after that. An interval of 0 or less leaves the counter
                        // untouched and posts no hints.
                        int adInterval=6;
                        if(AppDataManager.getStartup()!=null)
                        {
                            StartupControl adControl=AppDataManager.getStartup().control;
                            if(adControl!=null)
                                adInterval= adControl.adInterval;
                        }

                        if(adInterval>0)
                        {
                            adCounter%=adInterval;
                            showAdHints = adCounter==0;

                            if(showAdHints)
                            {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run()
                                    {
                                        MessageUtils.showInfo(PlayerActivity.this,
                                                R.string.msg_hide_ad);
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run()
                                            {
                                                MessageUtils.showInfo(PlayerActivity.this,
                                                        R.string.msg_click_ad);
                                            }
                                        }, 5000);
                                    }
                                }, 10000);
                            }
                            adCounter++;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if(bannerAd !=null)
            bannerAd.pause();

        if(player!=null)
            player.onPause();
    }
    @Override
    public void onResume()
    {
        super.onResume();

        if(bannerAd !=null)
            bannerAd.resume();

        // A banner used while the activity was away is removed on return.
        if(adShown)
            destroyAd();

        if(player!=null)
            player.onResume();
    }
    @Override
    protected void onDestroy()
    {
        // Player and banner are released before super.onDestroy.
        if(player!=null)
            player.release();
        if(bannerAd !=null)
        {
            bannerAd.destroy();
        }
        super.onDestroy();
    }
    /**
     * Destroys, hides and detaches the banner, then nulls it so a later first frame or buffering
     * end loads a fresh one. Exceptions are printed and swallowed, and bannerAd is left as it was
     * if one is thrown before it is nulled.
     */
    private void destroyAd()
    {
        try
        {
            if(bannerAd !=null)
            {
                bannerAd.destroy();
                bannerAd.setEnabled(false);
                bannerAd.setVisibility(View.GONE);
                bannerContainer.removeView(bannerAd);
                bannerContainer.invalidate();
                bannerAd =null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Resets the subtitle builder and releases the player before the exit ad, which finishes the
     * activity.
     */
    public void exitPlayer()
    {
        if(player != null)
        {
           if(subtitleBuilder!=null)
            subtitleBuilder.reset();

            player.release();
        }
        showExitAd();
    }
    @Override
    public void onBackPressed()
    {
        // The player gets the back press first; the activity exits only when the player returns
        // false or there is no player.
        if(player == null || !player.onBackPressed())
            exitPlayer();
    }

    //check storage permissions
    public void checkPermissions()
    {
        if (PermissionUtils.isReadable(context) && PermissionUtils.isWritable(context))
            startPlayback();
        else
        {
            // Denying does nothing, so no playback starts until permissions are granted.
            PermissionDialog.show(context, "Allow Permission", -1,
                    "App needs write storage permission to download subtitles", "Allow", "No Later",
                    new PermissionDialog.PermissionDialogListener()
                    {
                        @Override
                        public void onAllow()
                        {
                            PermissionUtils.requestPermissions(context,
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PermissionUtils.REQUEST_CODE);
                        }
                        @Override
                        public void onDeny() {
                        }
                    });
        }
    }

    //permission request result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only this request code is handled; a denial leaves the player idle.
        if(requestCode== PermissionUtils.REQUEST_CODE)
            if(PermissionUtils.isGranted(grantResults))
                startPlayback();
    }
    /**
     * Callback from GiraffePlayer.OnErrorListener: replays the current source once both name and path are
     * known. isSeeking stays true until the first frame or buffering end, so playback resumes at
     * the position kept from before.
     */
    @Override
    public void onError(int what, int extra)
    {
        if(!TextUtils.isEmpty(subtitleName) && !TextUtils.isEmpty(videoPath))
        {
            isSeeking=true;
            replayCurrent();
        }
    }

    /**
     * Request code 100 is the one onActivityResult checks.
     */
    public void openFileChooser()
    {
        Intent intent=new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Video"), 100);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (resultCode == Activity.RESULT_OK && requestCode == 100)
        {
            Uri selectedImageUri = data.getData();
            if (selectedImageUri != null)
            {
                videoPath = selectedImageUri.toString();
                if (videoPath.contains("content://"))
                    videoPath = UriUtils.resolvePath(this, selectedImageUri);

                // Picking the file already loaded does nothing. A different file gets a new title
                // from its last path segment, starts at position 0, and clears the video list,
                // which setVideos then treats as empty and hides the quality label.
                if(!TextUtils.equals(loadedPath,videoPath))
                {
                    subtitleName = videoPath.substring(videoPath.lastIndexOf('/') + 1, videoPath.length());
                    savedPosition = 0;
                    if(videoList!=null)
                        videoList.clear();
                    qualityMenu.setVideos(videoList);
                    play(videoPath);
                }
            }
        }
    }
    private AdView createAdView()
    {
        return createBanner(bannerContainer, 0);
    }
    /**
     * Shows or hides the finish button; play always shows it.
     */
    public void setFinishVisible(boolean show)
    {
        findViewById(R.id.app_video_finish).setVisibility(show?View.VISIBLE:View.GONE);
    }
    /**
     * Overridden so titles go to the player's title view instead of the window.
     */
    @Override
    public void setTitle(CharSequence title)
    {
        TextView videoTitle=(TextView)findViewById(R.id.app_video_title);
        videoTitle.setText(title);
    }
}

// Stand-in for GiraffePlayer: a plain player over android.media.MediaPlayer on the activity's first SurfaceView.
package com.awesomeplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

public class GiraffePlayer {
    public interface OnControlsVisibilityListener { void onVisibilityChanged(boolean showing); }

    public interface OnErrorListener { void onError(int what, int extra); }

    public interface OnInfoListener { void onInfo(int what, int extra); }

    public interface OnProgressListener { void onProgress(long time); }

    public static class Options { public boolean autoPlay = true; }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surface;
    private MediaPlayer mediaPlayer;
    private Options options = new Options();
    private boolean controlsShowing;
    private boolean resumePlaying;
    private OnControlsVisibilityListener controlsListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnProgressListener progressListener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                if (progressListener != null)
                    progressListener.onProgress(mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, 500);
            }
        }
    };

    public GiraffePlayer(Activity activity) {
        this.activity = activity;
        surface = findSurface(activity.findViewById(android.R.id.content));
        if (surface != null)
            surface.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    controlsShowing = !controlsShowing;
                    if (controlsListener != null)
                        controlsListener.onVisibilityChanged(controlsShowing);
                }
            });
    }

    private static SurfaceView findSurface(View view) {
        if (view instanceof SurfaceView)
            return (SurfaceView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SurfaceView found = findSurface(((ViewGroup) view).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    public void play(String path) {
        release();
        final MediaPlayer player = mediaPlayer = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (options.autoPlay) {
                    mp.start();
                    handler.post(progress);
                    if (infoListener != null)
                        infoListener.onInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (infoListener != null)
                    infoListener.onInfo(what, extra);
                return true;
            }
        });
        final MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (errorListener != null && mediaPlayer == mp)
                    errorListener.onError(what, extra);
                return true;
            }
        };
        player.setOnErrorListener(onError);
        Surface display = surface == null ? null : surface.getHolder().getSurface();
        if (display != null && display.isValid())
            player.setDisplay(surface.getHolder());
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException | IllegalStateException ex) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onError.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                }
            });
        }
    }

    /**
     * showControls is ignored in this stub; the real GiraffePlayer also shows its control panel
     * when it is true.
     */
    public void seekTo(int ms, boolean showControls) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(ms);
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void onPause() {
        resumePlaying = isPlaying();
        pause();
    }

    public void onResume() {
        if (resumePlaying && mediaPlayer != null) {
            resumePlaying = false;
            mediaPlayer.start();
            handler.post(progress);
        }
    }

    public void stop() {
        if (mediaPlayer != null)
            mediaPlayer.stop();
    }

    public void pause() {
        if (isPlaying())
            mediaPlayer.pause();
    }

    public void release() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
    }

    public boolean onBackPressed() {
        if (isPortrait() || isFullScreenOnly())
            return false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    /**
     * Empty in this stub, unlike the real player, which switches its layout between full screen
     * and portrait here.
     */
    public void onConfigurationChanged(Configuration newConfig) {}

    /**
     * Empty in this stub; the real player hides its seek controls for live streams.
     */
    public void live(boolean live) {}

    /**
     * Empty in this stub; the real player applies the scale type to its video view.
     */
    public void setScaleType(String scaleType) {}

    public void setOptions(Options options) {
        this.options = options;
    }

    public boolean isPortrait() {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Always false in this stub, where the real player returns the flag set through
     * setFullScreenOnly, so onBackPressed here turns any landscape screen to portrait.
     */
    public boolean isFullScreenOnly() {
        return false;
    }

    public void setOnControlsVisibilityListener(OnControlsVisibilityListener listener) {
        controlsListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        progressListener = listener;
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }
}

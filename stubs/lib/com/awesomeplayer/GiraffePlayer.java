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
    public interface a_2 { void a(boolean showing); }

    public interface b_2 { void a(int what, int extra); }

    public interface c_2 { void a(int what, int extra); }

    public interface d_2 { void a(long time); }

    public static class Options { public boolean autoPlay = true; }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SurfaceView surface;
    private MediaPlayer mediaPlayer;
    private Options options = new Options();
    private boolean controlsShowing;
    private boolean resumePlaying;
    private a_2 controlsListener;
    private b_2 errorListener;
    private c_2 infoListener;
    private d_2 progressListener;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (i()) {
                if (progressListener != null)
                    progressListener.a(mediaPlayer.getCurrentPosition());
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
                        controlsListener.a(controlsShowing);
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

    public void a(String path) {
        e();
        final MediaPlayer player = mediaPlayer = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (options.autoPlay) {
                    mp.start();
                    handler.post(progress);
                    if (infoListener != null)
                        infoListener.a(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (infoListener != null)
                    infoListener.a(what, extra);
                return true;
            }
        });
        final MediaPlayer.OnErrorListener onError = new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (errorListener != null && mediaPlayer == mp)
                    errorListener.a(what, extra);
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

    public void a(int ms, boolean showControls) {
        if (mediaPlayer != null)
            mediaPlayer.seekTo(ms);
    }

    public boolean i() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void c() {
        resumePlaying = i();
        g();
    }

    public void d() {
        if (resumePlaying && mediaPlayer != null) {
            resumePlaying = false;
            mediaPlayer.start();
            handler.post(progress);
        }
    }

    public void f() {
        if (mediaPlayer != null)
            mediaPlayer.stop();
    }

    public void g() {
        if (i())
            mediaPlayer.pause();
    }

    public void e() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = null;
    }

    public boolean h() {
        if (a() || b())
            return false;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return true;
    }

    public void a(Configuration newConfig) {}

    public void b(boolean live) {}

    public void b(String scaleType) {}

    public void a(Options options) {
        this.options = options;
    }

    public boolean a() {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean b() {
        return false;
    }

    public void a(a_2 listener) {
        controlsListener = listener;
    }

    public void a(b_2 listener) {
        errorListener = listener;
    }

    public void a(c_2 listener) {
        infoListener = listener;
    }

    public void a(d_2 listener) {
        progressListener = listener;
    }

    public long getCurrentPosition() {
        return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
    }
}

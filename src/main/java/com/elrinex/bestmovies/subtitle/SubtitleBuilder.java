/*
 * Shows SRT-style subtitles over a GiraffePlayer. Once the player, view, file path, name and
 * callback are set, start reads the whole file and splits it into blank-line-separated blocks.
 * Each block becomes a cue with start and end times in milliseconds plus its text. The player is
 * then polled every 100 ms on the main thread, and the matching cue's text is put in the view.
 * stop cancels the polling; reset also drops the cues and clears the view.
 */
package com.elrinex.bestmovies.subtitle;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.awesomeplayer.GiraffePlayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.BufferedSource;
import okio.Okio;

public class SubtitleBuilder {
    /**
     * Matches a timing line such as 00:01:02,500 --> 00:01:04,000. Groups 1–4 hold the start's
     * hours, minutes, seconds and milliseconds, and groups 5–8 hold the end's.
     */
    private static final Pattern TIMES = Pattern.compile(
            "(\\d+):(\\d\\d):(\\d\\d),(\\d{3})\\s*-->\\s*(\\d+):(\\d\\d):(\\d\\d),(\\d{3})");

    private static class Cue {
        long start;
        long end;
        String text;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Cue> cues = new ArrayList<>();
    private GiraffePlayer player;
    private TextView view;
    private String path;
    private String name;
    private SubtitleCallback callback;
    /**
     * First cue the lookup considers; cues before it are skipped.
     */
    private int index = 0;
    /**
     * Multiplies cue times before they are compared with the player position; at 2.0, a cue from
     * 1000 to 2000 ms shows from 2000 to 4000 ms.
     */
    private double scale = 1.0;

    private final Runnable showCue = new Runnable() {
        @Override
        public void run() {
            long position = player.getCurrentPosition();
            String text = "";
            // Takes the first cue whose range contains the position. When none does, the text
            // stays empty, so the view clears between cues.
            for (int i = index; i < cues.size(); i++) {
                Cue cue = cues.get(i);
                if (position >= cue.start * scale && position <= cue.end * scale) {
                    text = cue.text;
                    break;
                }
            }
            // Text is set only when it differs, so the same text is not reassigned on every tick.
            if (!TextUtils.equals(text, view.getText()))
                view.setText(text);
            // Reschedules itself, so polling continues until stop removes it.
            handler.postDelayed(this, 100);
        }
    };

    /**
     * The activity is not used; a fresh builder is returned.
     */
    public static SubtitleBuilder create(Activity activity) {
        return new SubtitleBuilder();
    }

    public SubtitleBuilder setPlayer(GiraffePlayer player) {
        this.player = player;
        return this;
    }

    public SubtitleBuilder setView(TextView view) {
        this.view = view;
        return this;
    }

    public SubtitleBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public SubtitleBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public SubtitleBuilder setCallback(SubtitleCallback callback) {
        this.callback = callback;
        return this;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    public void start() {
        // Cancels any earlier polling so that a repeated start leaves a single loop running.
        stop();
        cues.clear();
        String content;
        // The file is read synchronously on the calling thread. On failure the callback reports
        // false and no polling starts.
        try (BufferedSource in = Okio.buffer(Okio.source(new File(path)))) {
            content = in.readUtf8();
        }
        catch (IOException e) {
            callback.onDownloadFinished(false);
            return;
        }
        // Strips a byte order mark and carriage returns so that Windows line endings split the
        // same way. Blocks are separated by a line that is empty or holds only whitespace.
        for (String block : content.replace("\uFEFF", "").replace("\r", "").trim().split("\n\\s*\n"))
            parse(block);
        callback.onDownloadFinished(true);
        handler.post(showCue);
    }

    private void parse(String block) {
        Matcher times = TIMES.matcher(block);
        // A block without a timing line is reported through onSubtitleError and skipped; the
        // remaining blocks still load.
        if (!times.find()) {
            callback.onSubtitleError(name + ": no cue times in \"" + block + "\"");
            return;
        }
        Cue cue = new Cue();
        cue.start = millis(times, 1);
        cue.end = millis(times, 5);
        // The text is everything after the timing line, so a cue number above it is dropped;
        // multi-line text keeps its newlines.
        cue.text = block.substring(times.end()).trim();
        cues.add(cue);
    }

    /**
     * Converts one time to milliseconds; for example, 01:02:03,456 gives ((1×60+2)×60+3)×1000+456
     * = 3723456.
     */
    private static long millis(Matcher times, int group) {
        return ((Long.parseLong(times.group(group)) * 60 + Long.parseLong(times.group(group + 1))) * 60
                + Long.parseLong(times.group(group + 2))) * 1000 + Long.parseLong(times.group(group + 3));
    }

    public void stop() {
        handler.removeCallbacks(showCue);
    }

    public void reset() {
        stop();
        cues.clear();
        view.setText("");
    }

    public int getTextColor() {
        return view.getCurrentTextColor();
    }

    public int getBackgroundColor() {
        // Returns 0 when the view's background is not a plain colour.
        return view.getBackground() instanceof ColorDrawable ? ((ColorDrawable) view.getBackground()).getColor() : 0;
    }
}

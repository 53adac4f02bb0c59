/*
 * Searches a subtitle web service and downloads a chosen subtitle, reporting every outcome to a
 * SubtitleSearchListener through a main-looper Handler, so listener methods always run on the main
 * thread. search starts a thread that logs in with a POST, reads a token from the JSON reply and
 * sends a GET search. answer then turns the JSON array reply into SubtitleInfo items. download
 * starts its own thread, fetches the item's link and writes the bytes to the path stored by the
 * latest search, so search must be called before download.
 */
package com.elrinex.bestmovies.subtitle;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.d.a.SubtitleInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tubemovies.app.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SubtitleSearcher {
    public interface SubtitleSearchListener {
        void onSubtitlesFound(List<SubtitleInfo> subtitles);

        void onSubtitleDownloaded(boolean success, String path);

        void onLoginFailed(String message);

        void onSearchFailed(String message);
    }

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SubtitleSearchListener listener;
    private final String serviceUrl;
    /**
     * Built once from string resources and reused as the body of every login POST.
     */
    private final FormBody login;
    /**
     * Set by search and read by download as the file to write.
     */
    private String path;

    public SubtitleSearcher(Context context, SubtitleSearchListener listener) {
        this.listener = listener;
        serviceUrl = context.getString(R.string.subtitle_url);
        login = new FormBody.Builder().add("username", context.getString(R.string.subtitle_user))
                .add("password", context.getString(R.string.subtitle_password)).build();
    }

    public void search(String path, final String title, final String imdbId) {
        this.path = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // refused is true only when the login reply has a non-success status; found stays
                // null whenever a request fails or throws.
                boolean refused = false;
                byte[] found = null;
                try {
                    byte[] token = fetch(new Request.Builder().url(serviceUrl + "login").post(login));
                    refused = token == null;
                    if (!refused) {
                        // The token field of the login reply's JSON object goes in the token
                        // parameter, and the title goes in query.
                        HttpUrl.Builder url = HttpUrl.get(serviceUrl + "search").newBuilder().addQueryParameter("token",
                                JsonParser.parseString(new String(token, UTF_8)).getAsJsonObject().get("token").getAsString()).addQueryParameter("query", title);
                        // A null or empty IMDb id adds no imdbid parameter, so the search uses the
                        // title alone.
                        if (!TextUtils.isEmpty(imdbId))
                            url.addQueryParameter("imdbid", imdbId);
                        found = fetch(new Request.Builder().url(url.build()));
                    }
                }
                catch (IOException e) {
                    // Failures are only logged. refused stays false and found stays null, so the
                    // listener gets onSearchFailed.
                    e.printStackTrace();
                }
                answer(refused, found);
            }
        }).start();
    }

    /**
     * Refusal is checked before a missing reply. Each array element must be an object with string
     * link and fileName fields.
     */
    private void answer(final boolean refused, final byte[] found) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (refused) {
                    listener.onLoginFailed("Login refused");
                    return;
                }
                if (found == null) {
                    listener.onSearchFailed("No answer");
                    return;
                }
                List<SubtitleInfo> subtitles = new ArrayList<>();
                for (JsonElement result : JsonParser.parseString(new String(found, UTF_8)).getAsJsonArray()) {
                    JsonObject entry = result.getAsJsonObject();
                    subtitles.add(new SubtitleInfo(entry.get("link").getAsString(), entry.get("fileName").getAsString()));
                }
                listener.onSubtitlesFound(subtitles);
            }
        });
    }

    /**
     * Runs the call synchronously, so only the background threads call it. It returns the body
     * bytes for a success status and null otherwise, and try-with-resources closes the response
     * either way.
     */
    private byte[] fetch(Request.Builder request) throws IOException {
        try (Response response = client.newCall(request.build()).execute()) {
            return response.isSuccessful() ? response.body().bytes() : null;
        }
    }

    public void download(final SubtitleInfo subtitle) {
        // Read once at the start, so a search made during this download does not change which file
        // is written.
        final String target = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    byte[] content = fetch(new Request.Builder().url(subtitle.getLink()));
                    // A null body, from a non-success status, writes nothing and leaves success
                    // false.
                    if (content != null)
                        try (OutputStream out = new FileOutputStream(target)) {
                            out.write(content);
                            saved = true;
                        }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
                // saved is reassigned above, so the Runnable needs this final copy.
                final boolean success = saved;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSubtitleDownloaded(success, target);
                    }
                });
            }
        }).start();
    }
}

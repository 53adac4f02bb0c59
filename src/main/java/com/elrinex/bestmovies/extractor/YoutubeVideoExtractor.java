/*
 * Resolves a video URL into stream links by asking the service at baseUrl for the streams of the
 * video's id, then parsing the JSON reply into YtFragmentedVideo objects. The HTTP call runs on
 * OkHttp's threads, and every outcome is posted to the main thread. There, a released extractor
 * drops the outcome; otherwise the listener gets either the links or onVideoUnavailable.
 */
package com.elrinex.bestmovies.extractor;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.elrinex.bestmovies.model.YtFragmentedVideo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tubemovies.app.R;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YoutubeVideoExtractor extends VideoExtractor {
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String baseUrl;
    private boolean released = false;

    public YoutubeVideoExtractor(Context context) {
        baseUrl = context.getString(R.string.youtube_base_url);
    }

    @Override
    public void extract(final String url) {
        Uri uri = Uri.parse(url);
        // The id comes from the v query parameter, or else from the last path segment; both a URL
        // with ?v=abc and one ending in /abc give abc.
        String id = uri.getQueryParameter("v");
        if (id == null)
            id = uri.getLastPathSegment();

        client.newCall(new Request.Builder().url(baseUrl + "streams?v=" + Uri.encode(id)).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(url, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                List<YtFragmentedVideo> videos = null;
                // try-with-resources closes the response, and with it the body, on every path.
                try (Response streams = response) {
                    // A non-2xx status, a body read error or a JSON body of null leaves videos
                    // null, which answer turns into onVideoUnavailable.
                    if (streams.isSuccessful())
                        videos = new Gson().fromJson(streams.body().string(), new TypeToken<List<YtFragmentedVideo>>() {}.getType());
                }
                catch (IOException ignored) {
                }
                answer(url, videos);
            }
        });
    }

    /**
     * released is checked on the main thread when the posted task runs, so a release made on that
     * thread before the task runs drops the answer.
     */
    private void answer(final String url, final List<YtFragmentedVideo> videos) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released)
                    return;
                if (videos == null)
                    listener.onVideoUnavailable();
                else
                    listener.onVideoLinksLoaded(url, videos);
            }
        });
    }

    @Override
    public void release() {
        // Only sets the flag: an HTTP call already in flight still completes, but its result is
        // ignored.
        released = true;
    }
}

/*
 * Base for classes that turn a video URL into stream links and report the outcome to a listener
 * set beforehand. Subclasses implement extract and release and answer through exactly one of the
 * two listener methods.
 */
package com.elrinex.bestmovies.extractor;

import com.elrinex.bestmovies.model.YtFragmentedVideo;

import java.util.List;

public abstract class VideoExtractor {
    protected VideoExtractorListener listener;

    public void setListener(VideoExtractorListener listener) {
        this.listener = listener;
    }

    public abstract void extract(String url);

    public abstract void release();

    public interface VideoExtractorListener {
        void onVideoUnavailable();

        void onVideoLinksLoaded(String sourceUrl, List<YtFragmentedVideo> videos);
    }
}

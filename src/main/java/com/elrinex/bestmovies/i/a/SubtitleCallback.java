package com.elrinex.bestmovies.i.a;

public interface SubtitleCallback {
    void onDownloadFinished(boolean success);

    void onSubtitleError(String message);
}

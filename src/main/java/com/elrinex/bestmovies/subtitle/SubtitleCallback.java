/*
 * Callback contract that reports whether a subtitle download succeeded, or passes an error
 * message.
 */
package com.elrinex.bestmovies.subtitle;

public interface SubtitleCallback {
    void onDownloadFinished(boolean success);

    void onSubtitleError(String message);
}

/*
 * Runs the subtitle search and download flow for PlayerActivity: the search dialog calls
 * searcher.search, onSubtitlesFound shows a list dialog, a pick calls searcher.download, and
 * onSubtitleDownloaded passes the file to activity.showSubtitle with this object as its callback.
 * searchBusy and downloadBusy turn away a second request until a result, a failure or a dialog
 * dismissal clears them.
 */
package com.elrinex.bestmovies.activity.player;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;

import com.d.a.SubtitleInfo;
import com.elrinex.bestmovies.custom.View.MessageUtils;
import com.elrinex.bestmovies.subtitle.SubtitleSearcher;
import com.elrinex.bestmovies.subtitle.SubtitleCallback;
import com.elrinex.bestmovies.utils.AppStorage;
import com.elrinex.bestmovies.utils.CollectionUtils;
import com.elrinex.bestmovies.utils.RemoteFileDialog;

import java.util.List;

public class SubtitleController implements SubtitleSearcher.SubtitleSearchListener, SubtitleCallback
{
    private Dialog subtitleDialog;
    PlayerActivity activity;
    SubtitleSearcher searcher;
    private boolean searchBusy=false;
    private boolean downloadBusy=false;
    /**
     * Holds the chosen subtitle's file name from selection until the download result, where it is
     * passed as the name and then cleared.
     */
    String subtitlePath;
    /**
     * onLoginFailed posts through this handler, which belongs to the thread that built the
     * controller, the main thread in PlayerActivity.onCreate.
     */
    Handler handler=new Handler();

    public SubtitleController(PlayerActivity activity)
    {
        this.activity=activity;
        searcher=new SubtitleSearcher(activity,this);
    }

    public void searchSubtitles(String movieTitle)
    {
        RemoteFileDialog.showSubtitleSearch(activity, movieTitle, searcher, new RemoteFileDialog.SubtitleSearchCallback() {
            @Override
            public void onSubtitleChosen(String movieTitle, String imdbId)
            {
                if(searchBusy)
                    MessageUtils.showError(activity,"Just a moment...");
                else {
                    searchBusy = true;

                    // Spaces become underscores in the target file name: "The Movie" is saved as
                    // "The_Movie.srt" under AppStorage.
                    String path = AppStorage.getFile(movieTitle.replace(" ", "_") + ".srt").getAbsolutePath();
                    searcher.search(path, movieTitle,imdbId);
                    MessageUtils.showInfo(activity, "Starting find subtitles...");
                }
            }
            @Override
            public void onDismiss() {
                // Closing the search dialog allows a new search.
                searchBusy=false;
            }
        });
    }
    /**
     * On success only the list dialog is closed; errors from dismissing it are printed and
     * ignored.
     */
    @Override
    public void onDownloadFinished(boolean success)
    {
        if(!success)
            MessageUtils.showError(activity,"Failed to load subtitle");
        else
        {
            try
            {
                if(subtitleDialog !=null)
                    subtitleDialog.dismiss();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }
    @Override
    public void onSubtitleError(String message)
    {
    }
    @Override
    public void onSubtitlesFound(List<SubtitleInfo> subtitles) {
        // Cleared whether or not anything was found, so the user can search again.
        searchBusy=false;

        if (CollectionUtils.isEmpty(subtitles))
        {
            MessageUtils.showInfo(activity,
                    "Not found subtitles list for the title.\nPlease check movie title.");
        }
        else
        {
            subtitleDialog = RemoteFileDialog.showSubtitleList(activity, subtitles, new RemoteFileDialog.SubtitleDownloadCallback() {
                @Override
                public void onSubtitleSelected(SubtitleInfo subtitleInfo)
                {
                    if(downloadBusy)
                        MessageUtils.showError(activity,"Just a moment...");
                    else
                    {
                        downloadBusy=true;
                        subtitlePath= subtitleInfo.getFileName();
                        searcher.download(subtitleInfo);
                    }
                }
                @Override
                public void onDismiss() {
                    // Dismissal drops the dialog reference and allows a new download.
                    subtitleDialog=null;
                    downloadBusy=false;
                }
            });
        }
    }
    @Override
    public void onSubtitleDownloaded(boolean success, String subtitlePath)
    {
        // The parameter subtitlePath is the downloaded file, while this.subtitlePath is the name
        // saved when the item was picked.
        if(success && !TextUtils.isEmpty(subtitlePath))
            activity.showSubtitle(subtitlePath, this.subtitlePath, this);
        else
            MessageUtils.showError(activity, "Failed download subtitles");

        this.subtitlePath="";
        downloadBusy=false;
    }
    @Override
    public void onLoginFailed(final String message)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                MessageUtils.showError(activity,
                        "Failed login to opensubtitles.org.\nPlease check you user name and password");
            }
        });

    }
    @Override
    public void onSearchFailed(String message)
    {
        // Both flags are cleared, so search and download can be retried.
        searchBusy=false;
        downloadBusy=false;
        MessageUtils.showError(activity, "Sorry, error occurred while getting subtitles.");
    }
}

/*
 * Shows one movie, received in the launching intent, and plays it. onCreate reads the movie,
 * builds DetailViews, RelatedMoviesLoader and the video extractor, then fills the screen and asks
 * for related titles. When the user continues past a permission dialog, playVideo uses the links
 * already cached, reopens the loading dialog while an extraction runs, or starts a new extraction.
 * The extractor's listener callbacks fill videos and start PlayerActivity. Two flags share state
 * between playVideo and those callbacks: resumed stops the player from launching while the screen
 * is paused, and loadingStarted stops a second extraction from starting.
 */
package com.elrinex.bestmovies.activity.details;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.a.a.PermissionsManager;
import com.a.a.PermissionsResultAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.activity.list.MovieListActivity;
import com.elrinex.bestmovies.activity.player.PlayerActivity;
import com.elrinex.bestmovies.activity.util.MovieUtils;
import com.elrinex.bestmovies.custom.BaseActivity2;
import com.elrinex.bestmovies.custom.View.MessageUtils;
import com.elrinex.bestmovies.custom.search.MovieActionListener;
import com.elrinex.bestmovies.data.AppDataManager;
import com.elrinex.bestmovies.extractor.VideoExtractor;
import com.elrinex.bestmovies.extractor.YoutubeVideoExtractor;
import com.elrinex.bestmovies.utils.AppIntents;
import com.elrinex.bestmovies.utils.CollectionUtils;
import com.elrinex.bestmovies.utils.NetworkUtils;
import com.elrinex.bestmovies.utils.PermissionDialog;
import com.elrinex.bestmovies.model.IndexableString;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.VideoModel;
import com.elrinex.bestmovies.model.YtFragmentedVideo;
import com.tubemovies.app.R;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity2 implements VideoExtractor.VideoExtractorListener {

    /**
     * Set from the "movie" extra in onCreate. Every later method reads its fields without a null
     * check.
     */
    private ModelMovie movie;

    private LinearLayout bannerContainer;

    private DetailViews views;

    private RelatedMoviesLoader relatedLoader;

    private MaterialDialog loadingDialog;

    private VideoExtractor youtubeExtractor;

    private List<IndexableString> genres = new ArrayList<>();
    /**
     * Playable links built in onVideoLinksLoaded. It is kept for the life of the activity, so a
     * later play tap goes straight to the player without extracting again.
     */
    private ArrayList<VideoModel> videos = new ArrayList<>();
    /**
     * Cleared in onPause. Links that arrive while the screen is paused are stored but do not start
     * the player; the next play tap uses them.
     */
    private boolean resumed = true;
    /**
     * True from the start of an extraction until it succeeds or reports the video unavailable. It
     * keeps repeated taps from starting parallel extractions.
     */
    private boolean loadingStarted = false;

    // The movie is handed over through the intent extras
    public static Intent createIntent(Context context, ModelMovie modelMovie) {
        Intent intent = new Intent(context, DetailActivity.class);
        intent.putExtra("movie", modelMovie);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        setScreenTitle(getString(R.string.title_video_details));
        // Reads back the Serializable stored under the same "movie" key by createIntent.
        movie = (ModelMovie) getIntent().getSerializableExtra("movie");
        // Must come before loadRelatedMovies, which uses the views and relatedLoader created here.
        initViews();

        loadBanner(bannerContainer, 3);

        loadRelatedMovies();


    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onDestroy() {
        // Releases the extractor before the superclass teardown. The extractor is created in
        // initViews during onCreate.
        youtubeExtractor.release();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_details, menu);

        // Only a submitted query acts: it opens the search results list for the typed text. Text
        // changes and closing the search do nothing.
        setupSearch(menu, new MovieActionListener() {
            @Override
            public void onTextChanged(String value) {

            }

            @Override
            public void onSubmit(String value) {
                Intent intent = MovieListActivity.createSearchIntent(context, value);
                startActivity(intent);
            }

            @Override
            public void onClose() {

            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_share:
                // The shared text carries a fixed store link followed by the movie's name and
                // story.
                AppIntents.share(context, getString(R.string.app_name), "App URL: https://play.google.com/store/apps/details?id=com.example.videoapp\nMovie title: " + movie.name + "\nStory: " + movie.story);
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }


    /**
     * The views are built before the loader because the loader is handed those views. The
     * extractor reports back to this activity through its listener methods.
     */
    private void initViews() {
        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        views = new DetailViews(this).findViews().setMovie(movie);
        relatedLoader = new RelatedMoviesLoader(this).setViews(views);
        youtubeExtractor = new YoutubeVideoExtractor(this);
        youtubeExtractor.setListener(this);
    }

    /**
     * Fills the widgets, then asks for related titles for the first resolved genre only. If the
     * movie's genre ids resolve to nothing, no request is made and the related list stays empty.
     */
    private void loadRelatedMovies() {
        views.bindMovie();

        List<IndexableString> genres = MovieUtils.getGenres(movie);
        if (!CollectionUtils.isEmpty(genres)) {
            relatedLoader.loadRelatedMovies(genres.get(0));
        }
    }

    /**
     * Called from DetailViews. Once both storage permissions are granted, the movie is removed
     * from favorites if present and added otherwise, and the button is then refreshed. A denial
     * only shows a message and leaves favorites unchanged.
     */
    void requestFavoriteToggle() {
        PermissionsManager.getInstance()
                .requestPermissions(this, new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        if (AppDataManager.getFavorites().contains(movie)) {
                            AppDataManager.getFavorites().remove(movie);
                        } else {
                            AppDataManager.getFavorites().add(movie);
                        }
                        views.updateWatchListState();
                    }

                    @Override
                    public void onDenied(String permission) {
                        MessageUtils.showMessage(context, "Please check WRITE PERMISSION that app can save data into favorite file.");
                    }
                });
    }

    /**
     * The movie is added to history as soon as the dialog is shown, whether the user continues or
     * cancels. Example: a first tap while online builds the loading dialog and starts extracting.
     * A second tap during extraction only reshows that dialog. Once links have arrived, a later
     * tap opens the player directly.
     */
    void playVideo() {
        PermissionDialog.show(context, -1, new PermissionDialog.PermissionDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onContinue() {
                if (!CollectionUtils.isEmpty(videos)) {
                    startActivity(PlayerActivity.createIntent(context, movie.name, videos));
                } else if (loadingStarted) {
                    loadingDialog.show();
                } else if (NetworkUtils.isConnected(context)) {
                    loadingDialog = createLoadingDialog();
                    loadingDialog.show();
                    youtubeExtractor.extract(movie.getFirstUrl());
                    loadingStarted = true;
                } else {
                    MessageUtils.showMessage(context, "Sorry, no internet connection");
                }
            }
        });
        AppDataManager.getHistory().add(movie);
    }


    /**
     * Clearing loadingStarted lets the next play tap retry the extraction. The dialog check covers
     * the case where no loading dialog was ever built.
     */
    @Override
    public void onVideoUnavailable() {
        loadingStarted = false;
        MessageUtils.showMessage(context, "Video was removed or not supported in your country.");
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onVideoLinksLoaded(String sourceUrl, List<YtFragmentedVideo> videoList) {
        for (YtFragmentedVideo video : videoList) {
            if (video.getHeight() != -1) {
                String quality = "";
                if (video.getVideoFile().getFormat().getFps() == 60) {
                    quality = video.getHeight() + "p60";
                } else {
                    quality = video.getHeight() + "p";
                }
                String link = video.getVideoFile().getUrl();
                videos.add(new VideoModel(quality, link));
            }
        }
        // If filtering leaves no usable stream, the result is handled exactly like an unavailable
        // video.
        if (!CollectionUtils.isEmpty(videos)) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingStarted = false;
            if (resumed) {
                startActivity(PlayerActivity.createIntent(context, movie.name, videos));
            }
        } else {
            onVideoUnavailable();
        }
    }

    /**
     * Builds an indeterminate spinner that shows the first URL. Cancelling or pressing Close only
     * hides it: the extraction keeps running and loadingStarted stays true, so a later tap reshows
     * it.
     */
    MaterialDialog createLoadingDialog() {
        return new MaterialDialog.Builder(this)
                .title("Loading")
                .content("" + movie.getFirstUrl())
                .progress(true, 0)
                .cancelable(true)
                .negativeText("Close").build();
    }
}

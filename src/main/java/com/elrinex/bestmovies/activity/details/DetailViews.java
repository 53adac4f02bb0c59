/*
 * Holds the detail screen's widgets and fills them from a ModelMovie. DetailActivity builds it
 * with findViews and then setMovie, and calls bindMovie once. RelatedMoviesLoader calls
 * showRelatedMovies when related titles arrive. Taps on the play, add, report and external link
 * buttons come to onClick. Play and add are passed back to the activity's playVideo and
 * requestFavoriteToggle; the external link opens through an intent and report through a dialog.
 * updateWatchListState reads the favorites store, so the add button always reflects whether the
 * movie is in favorites.
 */
package com.elrinex.bestmovies.activity.details;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.elrinex.bestmovies.activity.list.MovieListActivity;
import com.elrinex.bestmovies.activity.util.MovieUtils;
import com.elrinex.bestmovies.adapter.MovieAdapter;
import com.elrinex.bestmovies.custom.recycler.ItemClickSupport;
import com.elrinex.bestmovies.theme.ThemeColors;
import com.elrinex.bestmovies.data.AppDataManager;
import com.elrinex.bestmovies.utils.AppIntents;
import com.elrinex.bestmovies.utils.CollectionUtils;
import com.elrinex.bestmovies.utils.ImageLoader;
import com.elrinex.bestmovies.model.IndexableString;
import com.elrinex.bestmovies.model.ModelMovie;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.tubemovies.app.R;

import java.util.ArrayList;

public class DetailViews implements View.OnClickListener {

    protected ImageView coverImage;
    protected ImageButton playButton;
    protected ImageView posterImage;
    protected TextView nameText;
    protected TextView informationText;
    protected TextView genreText;
    protected TextView ratingText;
    protected RatingBar ratingBar;
    protected LinearLayout addButton;

    protected TextView expandableHint;
    protected ImageButton expandCollapseButton;
    protected ExpandableTextView storyText;

    protected TextView titleText;
    protected Button moreButton;
    protected RecyclerView relatedList;

    protected ImageView addIcon;
    protected TextView addText;

    protected View reportButton;

    private ModelMovie movie;
    /**
     * The owning screen, package-private so that RelatedMoviesLoader's callbacks and this class's
     * click handlers can reach playVideo, requestFavoriteToggle and sendReport.
     */
    DetailActivity activity;

    public DetailViews(DetailActivity a) {
        activity = a;
    }

    public DetailViews setMovie(ModelMovie m) {
        movie = m;
        return this;
    }

    /**
     * The activity's content view must already be set, since every widget is looked up from it.
     * Returns this so the call can be chained with setMovie.
     */
    public DetailViews findViews() {
        coverImage = (ImageView) activity.findViewById(R.id.imageVideoCover);
        playButton = (ImageButton) activity.findViewById(R.id.buttonPlay);
        posterImage = (ImageView) activity.findViewById(R.id.imageVideoPoster);
        nameText = (TextView) activity.findViewById(R.id.textName);
        informationText = (TextView) activity.findViewById(R.id.textInformation);
        genreText = (TextView) activity.findViewById(R.id.textGenre);
        ratingText = (TextView) activity.findViewById(R.id.textRating);
        ratingBar = (RatingBar) activity.findViewById(R.id.ratingBarVideo);
        addButton = (LinearLayout) activity.findViewById(R.id.buttonAdd);
        addIcon = (ImageView) activity.findViewById(R.id.imageAdd);
        addText = (TextView) activity.findViewById(R.id.textAdd);


        expandableHint = (TextView) activity.findViewById(R.id.expandable_text);
        expandCollapseButton = (ImageButton) activity.findViewById(R.id.expand_collapse);
        storyText = (ExpandableTextView) activity.findViewById(R.id.textStory);
        reportButton = activity.findViewById(R.id.buttonReport);

        titleText = (TextView) activity.findViewById(R.id.textTitle);

        playButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        View buttonYoutube = activity.findViewById(R.id.buttonYoutube);
        buttonYoutube.setOnClickListener(this);
        // The external link button is hidden only when control data is loaded and has playEnabled
        // false. With control still null, the button stays visible.
        if (AppDataManager.getInstance().control != null && !AppDataManager.getInstance().control.playEnabled) {
            buttonYoutube.setVisibility(View.GONE);
        }
        moreButton = (Button) activity.findViewById(R.id.buttonMore);
        ThemeColors.applyThemeColor(moreButton);
        ThemeColors.applyThemeColor(addButton);
        return this;
    }

    /**
     * Example of the information line: a country "France", a duration "120 min" and year 2015 give
     * "France | 120 min | 2015". With no country and no duration, only the year is shown.
     */
    void bindMovie() {
        ImageLoader.load(movie.poster, coverImage);
        ImageLoader.load(movie.poster, posterImage);

        titleText.setText(activity.getString(R.string.string_related_movie));

        nameText.setText(movie.name);

        String country = MovieUtils.joinNames(MovieUtils.getCountries(movie));
        String genre = MovieUtils.joinNames(MovieUtils.getGenres(movie));
        // When the movie's genre ids resolve to no names, the genre line is hidden.
        if (!TextUtils.isEmpty(genre)) {
            genreText.setText(genre);
        } else {
            genreText.setVisibility(View.GONE);
        }

        String duration = movie.duration;
        // TextUtils.isEmpty also treats null as empty, so a missing duration becomes "" and is
        // left out below.
        if (TextUtils.isEmpty(duration)) duration = "";

        String information = "";
        if (!TextUtils.isEmpty(country)) {
            information += country + " | ";
        }
        if (!TextUtils.isEmpty(duration)) {
            information += duration + " | ";
        }
        information += movie.year;

        informationText.setText(information);
        // Shows one decimal in the device's default locale, for example 7.46 becomes "7.5". The
        // bar gets the same value as a float.
        ratingText.setText(String.format("%.1f", movie.rating));
        ratingBar.setRating((float) movie.rating);
        storyText.setText(movie.story);
        updateWatchListState();

    }

    /**
     * Whether the movie counts as a favorite depends on the favorites collection's contains check
     * for this ModelMovie.
     */
    void updateWatchListState() {

        if (AppDataManager.getFavorites().contains(movie)) {
            addIcon.setImageResource(R.drawable.ic_remove);
            addText.setText(activity.getString(R.string.string_remove_watch_list));
        } else {
            addIcon.setImageResource(R.drawable.ic_add);
            addText.setText(activity.getString(R.string.string_add_watch_list));
        }
    }

    /**
     * A null or empty list returns before any adapter is set, so the More button gets no click
     * handler in that case.
     */
    void showRelatedMovies(final ArrayList<ModelMovie> movies, final IndexableString genre) {
        relatedList = (RecyclerView) activity.findViewById(R.id.recyclerMovies);

        if (CollectionUtils.isEmpty(movies)) return;
        // Leave the movie being shown out of its own related list
        for (int i = 0; i < movies.size(); i++) {
            // Ids are compared with ==. Only the first match is removed, and the loop stops there.
            if (movies.get(i).id == movie.id) {
                movies.remove(i);
                break;
            }
        }
        MovieAdapter adapter = new MovieAdapter(activity, movies);
        relatedList.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickSupport.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Looks up the tapped position in the same movies list after the removal above.
                ModelMovie m = movies.get(pos);
                activity.startActivity(DetailActivity.createIntent(activity, m));
            }
        });

        // More opens the full list for the genre that the related query used.
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = MovieListActivity.createGenreIntent(activity, genre);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonPlay) {
            activity.playVideo();
        } else if (view.getId() == R.id.buttonAdd) {
            activity.requestFavoriteToggle();
        } else if (view.getId() == R.id.buttonYoutube) {
            // Opens the movie's first URL outside the app.
            AppIntents.openUrl(activity, movie.getFirstUrl());
        } else if (view.getId() == R.id.buttonReport) {
            // Blank report text is dropped. Other text is sent with the movie's name and URL
            // through the activity's sendReport.
            new MaterialDialog.Builder(activity)
                    .title("Report")
                    .content("Please describe the issue here for \"" + movie.name + "\"")
                    .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE)
                    .input("Report content", "", new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            if (!TextUtils.isEmpty(input)) {
                                activity.sendReport(movie.name, movie.url, String.valueOf(input));
                            }
                        }
                    }).show();
        }
    }
}

/*
 * Fetches up to 10 movies of one genre and passes them to DetailViews.showRelatedMovies. A direct
 * request goes first, and if it fails the same search is sent to a proxy endpoint. If the proxy
 * request also fails, nothing is shown. setViews must be called before any response can arrive,
 * because both success paths use views.
 */
package com.elrinex.bestmovies.activity.details;

import com.elrinex.bestmovies.model.IndexableString;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.ModelSearch;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class RelatedMoviesLoader {

    DetailActivity activity;
    DetailViews views;

    public RelatedMoviesLoader(DetailActivity a) {
        activity = a;
    }

    public RelatedMoviesLoader setViews(DetailViews v) {
        views = v;
        return this;
    }

    /**
     * Example: a genre whose getId is g produces a search with genre g and count 10. After
     * showRelatedMovies removes the current movie, up to 9 or 10 titles remain.
     */
    public void loadRelatedMovies(final IndexableString genre) {
        final ModelSearch search = new ModelSearch();
        search.genre = genre.getId();
        search.count = 10;

        Call<ArrayList<ModelMovie>> call = search.createMoviesCall();
        call.enqueue(new Callback<ArrayList<ModelMovie>>() {
            // Only onFailure starts the proxy request. A response that
            // fails this check is dropped with no fallback.
            @Override
            public void onResponse(Call<ArrayList<ModelMovie>> call, Response<ArrayList<ModelMovie>> response) {
                if (response.isSuccessful()) {
                    ArrayList<ModelMovie> results = response.body();
                    views.showRelatedMovies(results, genre);
                }
            }

            // Fall back to the proxy endpoint when the direct request fails
            @Override
            public void onFailure(Call<ArrayList<ModelMovie>> call, Throwable t) {
                Call<ArrayList<ModelMovie>> call2 = search.createMoviesProxyCall();
                call2.enqueue(new Callback<ArrayList<ModelMovie>>() {
                    @Override
                    public void onResponse(Call<ArrayList<ModelMovie>> call, Response<ArrayList<ModelMovie>> response) {
                        if (response.isSuccessful()) {
                            ArrayList<ModelMovie> results = response.body();
                            views.showRelatedMovies(results, genre);
                        }
                    }

                    // A second failure is ignored, so the related list stays empty and More has no
                    // handler.
                    @Override
                    public void onFailure(Call<ArrayList<ModelMovie>> call, Throwable t) {

                    }
                });
            }
        });
    }
}

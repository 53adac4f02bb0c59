package com.elrinex.bestmovies.activity.details;

import com.elrinex.bestmovies.model.IndexableString;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.ModelSearch;

import d.b_2;
import d.d_2;
import d.l;

import java.util.ArrayList;

/**
 * Fetches movies of one genre for the detail screen's related list.
 */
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

    public void loadRelatedMovies(final IndexableString genre) {
        final ModelSearch search = new ModelSearch();
        search.genre = genre.getId();
        // The proxy request below reuses this search, so it asks for the same genre and count.
        search.count = 10;

        b_2<ArrayList<ModelMovie>> call = search.createMoviesCall();
        call.a(new d_2<ArrayList<ModelMovie>>() {
            // Only the overload receiving a Throwable starts the proxy request. A response that
            // fails this check is dropped with no fallback.
            @Override
            public void a(b_2<ArrayList<ModelMovie>> call, l<ArrayList<ModelMovie>> response) {
                if (response.a()) {
                    ArrayList<ModelMovie> results = response.b();
                    views.showRelatedMovies(results, genre);
                }
            }

            // Fall back to the proxy endpoint when the direct request fails
            @Override
            public void a(b_2<ArrayList<ModelMovie>> call, Throwable t) {
                b_2<ArrayList<ModelMovie>> call2 = search.createMoviesProxyCall();
                call2.a(new d_2<ArrayList<ModelMovie>>() {
                    @Override
                    public void a(b_2<ArrayList<ModelMovie>> call, l<ArrayList<ModelMovie>> response) {
                        if (response.a()) {
                            ArrayList<ModelMovie> results = response.b();
                            views.showRelatedMovies(results, genre);
                        }
                    }

                    @Override
                    public void a(b_2<ArrayList<ModelMovie>> call, Throwable t) {

                    }
                });
            }
        });
    }
}

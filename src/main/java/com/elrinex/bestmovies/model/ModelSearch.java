/*
 * Query holder that is turned into a movies call against either the main API or the proxy, using
 * the same parameters.
 */
package com.elrinex.bestmovies.model;

import com.elrinex.bestmovies.data.AppDataManager;
import com.elrinex.bestmovies.data.MovieApi;

import java.util.ArrayList;

import retrofit2.Call;

public class ModelSearch {

    public String type;
    public String keyword;
    public int genre;
    public int count;

    public Call<ArrayList<ModelMovie>> createMoviesCall() {
        return createCall(AppDataManager.getInstance().api);
    }

    public Call<ArrayList<ModelMovie>> createMoviesProxyCall() {
        return createCall(AppDataManager.getInstance().proxy);
    }

    private Call<ArrayList<ModelMovie>> createCall(MovieApi api) {
        // 0 means unset for genre and count and becomes null, so that parameter is left out. For
        // example, genre 0 with count 20 sends count=20 and no genre; a null type or keyword is
        // omitted in the same way.
        return api.movies(type, keyword, genre == 0 ? null : genre, count == 0 ? null : count);
    }
}

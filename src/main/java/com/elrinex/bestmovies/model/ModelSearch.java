package com.elrinex.bestmovies.model;

import com.elrinex.bestmovies.data.AppDataManager;
import com.elrinex.bestmovies.data.MovieApi;

import java.util.ArrayList;

import d.b_2;

public class ModelSearch {

    public String type;
    public String keyword;
    public int genre;
    public int count;

    public b_2<ArrayList<ModelMovie>> createMoviesCall() {
        return createCall(AppDataManager.getInstance().api);
    }

    public b_2<ArrayList<ModelMovie>> createMoviesProxyCall() {
        return createCall(AppDataManager.getInstance().proxy);
    }

    private b_2<ArrayList<ModelMovie>> createCall(MovieApi api) {
        return new b_2<>(api.movies(type, keyword, genre == 0 ? null : genre, count == 0 ? null : count));
    }
}

/*
 * Finds a RecyclerView by id, gives it a one-column list layout or a grid with a chosen number of
 * columns, marks it as fixed-size and returns it.
 */
package com.elrinex.bestmovies.activity.util;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class RecyclerViews {

    public static RecyclerView setupLinearRecycler(Activity activity, int idRes) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(idRes);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        return recyclerView;
    }

    /**
     * span is the number of grid columns; for example, 3 lays items out three to a row.
     */
    public static RecyclerView setupGridRecycler(Activity activity, int idRes, int span) {
        RecyclerView recyclerView = (RecyclerView) activity.findViewById(idRes);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, span));
        recyclerView.setHasFixedSize(true);
        return recyclerView;
    }
}

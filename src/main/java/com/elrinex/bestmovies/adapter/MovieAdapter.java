/*
 * Grid adapter that fills each item_movie row with the movie's name and its poster, fetched
 * through ImageLoader; row inflation and click reporting come from ItemClickSupport.
 */
package com.elrinex.bestmovies.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinex.bestmovies.custom.recycler.ItemClickSupport;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.utils.ImageLoader;
import com.tubemovies.app.R;

import java.util.ArrayList;

public class MovieAdapter extends ItemClickSupport<ModelMovie> {

    public MovieAdapter(Activity activity, ArrayList<ModelMovie> movies) {
        super(activity, R.layout.item_movie, movies);
    }

    @Override
    protected void bind(View view, ModelMovie movie) {
        ((TextView) view.findViewById(R.id.textMovieName)).setText(movie.name);
        // bind runs on every rebind, so a recycled row requests the new movie's poster.
        ImageLoader.load(movie.poster, (ImageView) view.findViewById(R.id.imagePoster));
    }
}

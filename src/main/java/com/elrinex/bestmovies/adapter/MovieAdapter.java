package com.elrinex.bestmovies.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrinex.bestmovies.custom.recycler.ItemClickSupport;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.utils.ImageLoader;
import com.tubemovies.app.R;

import java.util.ArrayList;

public class MovieAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Activity activity;
    private final ArrayList<ModelMovie> movies;
    private ItemClickSupport.ItemClickListener listener;

    public MovieAdapter(Activity activity, ArrayList<ModelMovie> movies) {
        this.activity = activity;
        this.movies = movies;
    }

    public void setOnItemClickListener(ItemClickSupport.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(activity.getLayoutInflater().inflate(R.layout.item_movie, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        ModelMovie movie = movies.get(position);
        ((TextView) holder.itemView.findViewById(R.id.textMovieName)).setText(movie.name);
        ImageLoader.load(movie.poster, (ImageView) holder.itemView.findViewById(R.id.imagePoster));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return movies.size();
    }
}

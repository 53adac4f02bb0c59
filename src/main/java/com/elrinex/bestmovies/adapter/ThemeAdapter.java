package com.elrinex.bestmovies.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elrinex.bestmovies.custom.recycler.ItemClickSupport;
import com.elrinex.bestmovies.model.ModelTheme;
import com.tubemovies.app.R;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<ModelTheme> themes;
    private ItemClickSupport.ItemClickListener listener;

    public ThemeAdapter(Context context, ArrayList<ModelTheme> themes) {
        this.context = context;
        this.themes = themes;
    }

    public void setOnItemClickListener(ItemClickSupport.ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_theme, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setBackgroundColor(themes.get(position).color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }
}

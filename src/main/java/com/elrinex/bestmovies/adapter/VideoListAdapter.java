package com.elrinex.bestmovies.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrinex.bestmovies.custom.recycler.ItemClickSupport;
import com.elrinex.bestmovies.model.VideoModel;
import com.tubemovies.app.R;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity activity;
    private final ArrayList<VideoModel> videos;
    private ItemClickSupport.ItemClickListener listener;

    public VideoListAdapter(Activity activity, ArrayList<VideoModel> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    public void setOnItemClickListener(ItemClickSupport.ItemClickListener listener) {
        this.listener = listener;
    }

    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((TextView) holder.itemView).setText(videos.get(position).getKey());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }
}

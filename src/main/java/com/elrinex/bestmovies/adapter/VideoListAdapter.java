/*
 * Adapter that lists videos by key, writing each key into an item_video row. The root view of that
 * row must itself be a TextView for the cast in bind to succeed.
 */
package com.elrinex.bestmovies.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elrinex.bestmovies.custom.recycler.ItemClickSupport;
import com.elrinex.bestmovies.model.VideoModel;
import com.tubemovies.app.R;

import java.util.ArrayList;

public class VideoListAdapter extends ItemClickSupport<VideoModel> {

    public VideoListAdapter(Activity activity, ArrayList<VideoModel> videos) {
        super(activity, R.layout.item_video, videos);
    }

    /**
     * Returns the item at a position from the shared list; an out-of-range position throws, as
     * List.get does.
     */
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    protected void bind(View view, VideoModel video) {
        ((TextView) view).setText(video.getKey());
    }
}

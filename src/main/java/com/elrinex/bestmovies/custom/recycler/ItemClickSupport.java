/*
 * Subclasses supply a row layout, the item list and a bind method. This class inflates one plain
 * ViewHolder per row, binds the item at each position and sends row taps to the single listener
 * set after construction. The list is kept as given rather than copied, so later changes to it
 * show only once the adapter is notified.
 */
package com.elrinex.bestmovies.custom.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * An adapter whose rows, one layout each, report their tapped position to the listener.
 */
public abstract class ItemClickSupport<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int pos);
    }

    private final Context context;
    private final int layout;
    /**
     * Shared with subclasses such as VideoListAdapter.getItem, and read directly by getItemCount.
     */
    protected final List<T> items;
    private ItemClickListener listener;

    protected ItemClickSupport(Context context, int layout, List<T> items) {
        this.context = context;
        this.layout = layout;
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    protected abstract void bind(View view, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract; inflating
        // with attachToRoot false leaves RecyclerView to attach the row itself.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {};
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bind(holder.itemView, items.get(position));
        // The click listener is set again on every bind, replacing the one left from the row's
        // previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so a row that
                // has moved since binding reports its current position.
                listener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}

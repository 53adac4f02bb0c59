package com.elrinex.bestmovies.custom.recycler;

public class ItemClickSupport {

    public interface ItemClickListener {
        void onItemClick(int pos);
    }
}

/*
 * Loads an image from a URL into an ImageView with Picasso, using the view's own context.
 */
package com.elrinex.bestmovies.utils;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageLoader {

    public static void load(String url, ImageView imageView) {
        Picasso.with(imageView.getContext()).load(url).into(imageView);
    }
}

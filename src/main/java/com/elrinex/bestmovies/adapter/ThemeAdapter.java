/*
 * Adapter that shows each theme as a colour swatch by painting the whole item_theme row with that
 * colour; row inflation and click reporting come from ItemClickSupport.
 */
package com.elrinex.bestmovies.adapter;

import android.content.Context;
import android.view.View;

import com.elrinex.bestmovies.custom.recycler.ItemClickSupport;
import com.elrinex.bestmovies.model.ModelTheme;
import com.tubemovies.app.R;

import java.util.ArrayList;

public class ThemeAdapter extends ItemClickSupport<ModelTheme> {

    public ThemeAdapter(Context context, ArrayList<ModelTheme> themes) {
        super(context, R.layout.item_theme, themes);
    }

    @Override
    protected void bind(View view, ModelTheme theme) {
        view.setBackgroundColor(theme.color);
    }
}

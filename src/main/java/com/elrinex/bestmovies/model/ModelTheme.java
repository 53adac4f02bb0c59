/*
 * Wraps one colour per theme. getThemeList builds a new list in the order of ThemeColors.colors,
 * so a stored theme index refers to a position in that array.
 */
package com.elrinex.bestmovies.model;

import com.elrinex.bestmovies.theme.ThemeColors;

import java.util.ArrayList;

public class ModelTheme {

    public int color;

    public ModelTheme(int color) {
        this.color = color;
    }

    public static ArrayList<ModelTheme> getThemeList() {
        ArrayList<ModelTheme> list = new ArrayList<>();
        for (int color : ThemeColors.colors) {
            list.add(new ModelTheme(color));
        }
        return list;
    }
}

/*
 * Startup document parsed by Gson: genre and country lists, control settings and an ad unit id.
 */
package com.elrinex.bestmovies.model;

import java.util.ArrayList;

public class ModelStartup {

    ArrayList<IndexableString> genres;
    ArrayList<IndexableString> countries;
    public StartupControl control;
    public String adUnit;

    public IndexableString getGenre(int id) {
        return find(genres, id);
    }

    public IndexableString getCountry(int id) {
        return find(countries, id);
    }

    /**
     * Linear search by id. It returns null when the list is missing or has no match, and the first
     * match when ids repeat.
     */
    private static IndexableString find(ArrayList<IndexableString> list, int id) {
        if (list != null) {
            for (IndexableString item : list) {
                if (item.id == id) return item;
            }
        }
        return null;
    }
}

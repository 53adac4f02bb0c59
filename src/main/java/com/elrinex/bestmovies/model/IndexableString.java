/*
 * Id and name pair, filled by Gson from startup data and used for genres and countries.
 */
package com.elrinex.bestmovies.model;

public class IndexableString {

    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

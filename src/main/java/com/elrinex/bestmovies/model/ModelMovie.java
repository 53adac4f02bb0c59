/*
 * Movie record parsed by Gson. Equality and hash code use only id, which lets MovieStore and
 * List.contains match separately parsed copies of the same movie.
 */
package com.elrinex.bestmovies.model;

public class ModelMovie implements java.io.Serializable {

    public int id;
    public String name;
    public String story;
    public String url;
    public String poster;
    public String country;
    public String genre;
    public String duration;
    public int year;
    public double rating;

    public String getFirstUrl() {
        // url may hold several comma-separated links; for example, "a.mp4, b.mp4" gives "a.mp4".
        return url == null ? null : url.split(",")[0].trim();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModelMovie && ((ModelMovie) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}

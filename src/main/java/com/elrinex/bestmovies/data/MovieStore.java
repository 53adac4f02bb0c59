/*
 * Keeps an ordered list of movies in a JSON file under AppStorage. The list is loaded lazily on
 * first access and written back in full after every change. Movies are matched by id through
 * ModelMovie.equals, so add keeps each id at most once, with the newest addition first.
 */
package com.elrinex.bestmovies.data;

import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.utils.AppStorage;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;

public class MovieStore {

    private final String fileName;
    private ArrayList<ModelMovie> movies;

    public MovieStore(String fileName) {
        this.fileName = fileName;
    }

    /**
     * A missing, unreadable, malformed or literally null file leaves an empty list. A file that
     * failed to read is kept on disk until the next save overwrites it.
     */
    public ArrayList<ModelMovie> getMovies() {
        if (movies == null) {
            movies = new ArrayList<>();
            File file = AppStorage.getFile(fileName);
            if (file.exists()) {
                try (Reader reader = new FileReader(file)) {
                    ArrayList<ModelMovie> saved = new Gson().fromJson(reader,
                            new TypeToken<ArrayList<ModelMovie>>() {}.getType());
                    if (saved != null) movies = saved;
                } catch (IOException | JsonParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return movies;
    }

    public boolean contains(ModelMovie movie) {
        return getMovies().contains(movie);
    }

    public void add(ModelMovie movie) {
        // Removing first moves an existing entry to the front instead of duplicating it; for
        // example, adding id 7 to [3, 7, 9] gives [7, 3, 9].
        getMovies().remove(movie);
        // movies is non-null here because getMovies on the line above has loaded it.
        movies.add(0, movie);
        save();
    }

    public void remove(ModelMovie movie) {
        getMovies().remove(movie);
        save();
    }

    /**
     * Rewrites the whole file from the in-memory list. A write error is only printed, and the
     * in-memory list keeps the change either way.
     */
    private void save() {
        try (Writer writer = new FileWriter(AppStorage.getFile(fileName))) {
            new Gson().toJson(movies, writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

/*
 * Turns a movie's comma-separated country and genre id strings into name objects looked up in
 * AppDataManager's statics, and joins their names for display. Ids that do not parse or that have
 * no match are skipped. The order of the source string is kept.
 */
package com.elrinex.bestmovies.activity.util;

import android.text.TextUtils;

import com.elrinex.bestmovies.data.AppDataManager;
import com.elrinex.bestmovies.utils.CollectionUtils;
import com.elrinex.bestmovies.model.IndexableString;
import com.elrinex.bestmovies.model.ModelMovie;

import java.util.ArrayList;

public class MovieUtils {

    /**
     * Example: country "3,x,7" looks up 3 and 7 and logs a NumberFormatException for "x". An entry
     * such as " 7" with a space also fails to parse and is skipped.
     */
    public static ArrayList<IndexableString> getCountries(ModelMovie movie) {
        ArrayList<IndexableString> result = new ArrayList<>();
        String[] array = TextUtils.split(movie.country, ",");
        for (int i = 0; i < array.length; i++) {
            String item = array[i];
            try {
                int id = Integer.parseInt(item);
                IndexableString country = AppDataManager.getInstance().statics.getCountry(id);
                if (country != null) {
                    result.add(country);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    /**
     * Same parsing for genres. DetailActivity uses the first entry of the result for the related
     * query.
     */
    public static ArrayList<IndexableString> getGenres(ModelMovie movie) {
        ArrayList<IndexableString> result = new ArrayList<>();
        String[] array = TextUtils.split(movie.genre, ",");
        for (int i = 0; i < array.length; i++) {
            String item = array[i];
            try {
                int id = Integer.parseInt(item);
                IndexableString genre = AppDataManager.getInstance().statics.getGenre(id);
                if (genre != null) {
                    result.add(genre);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Example: names Drama and Crime give "Drama, Crime". An empty list gives "".
     */
    public static String joinNames(ArrayList<IndexableString> list) {
        String result = "";
        if (CollectionUtils.isEmpty(list)) return result;
        result = list.get(0).getName();
        for (int i = 1; i < list.size(); i++) {
            result += ", " + list.get(i).getName();
        }
        return result;
    }
}

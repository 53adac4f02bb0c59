/*
 * Screen that shows a two-column grid of movies, chosen by the extras that the static factory
 * methods put into its Intent. onCreate reads the type, title, menu item and search terms back
 * out. Favorites and history come straight from local stores, and everything else comes from the
 * movies API. When the screen opens with no type and no startup data is cached yet, startup data
 * is loaded first. Results, or an error toast, arrive through Retrofit callbacks, and a tapped row
 * opens the detail screen for that movie.
 */
package com.elrinex.bestmovies.activity.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.elrinex.bestmovies.activity.MainActivity;
import com.elrinex.bestmovies.activity.details.DetailActivity;
import com.elrinex.bestmovies.activity.util.RecyclerViews;
import com.elrinex.bestmovies.adapter.MovieAdapter;
import com.elrinex.bestmovies.custom.View.MessageUtils;
import com.elrinex.bestmovies.custom.recycler.ItemClickSupport;
import com.elrinex.bestmovies.data.AppDataManager;
import com.elrinex.bestmovies.model.IndexableString;
import com.elrinex.bestmovies.model.ModelMovie;
import com.elrinex.bestmovies.model.ModelSearch;
import com.tubemovies.app.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MovieListActivity extends MainActivity {

    private RecyclerView recyclerView;

    /**
     * Each factory pairs a query type string with the title to show and the drawer menu item to
     * mark; search and genre pass 0 as the menu item and add their own extra.
     */
    public static Intent createAllVideosIntent(Context context) {
        return createIntent(context, "all", context.getString(R.string.menu_allvideo), R.id.menu_allvideo);
    }

    public static Intent createTvShowsIntent(Context context) {
        return createIntent(context, "tv", context.getString(R.string.menu_all_tv_show), R.id.menu_all_tv_show);
    }

    public static Intent createFavoritesIntent(Context context) {
        return createIntent(context, "favorites", context.getString(R.string.menu_favorites), R.id.menu_favorites);
    }

    public static Intent createHistoryIntent(Context context) {
        return createIntent(context, "history", context.getString(R.string.menu_history), R.id.menu_history);
    }

    public static Intent createSearchIntent(Context context, String keyword) {
        return createIntent(context, "search", keyword, 0).putExtra("keyword", keyword);
    }

    public static Intent createGenreIntent(Context context, IndexableString genre) {
        return createIntent(context, "genre", genre.getName(), 0).putExtra("genre", genre.getId());
    }

    /**
     * Builds the common Intent; onCreate reads these same three keys back, so renaming one here
     * must be matched there.
     */
    private static Intent createIntent(Context context, String type, String title, int menuItem) {
        return new Intent(context, MovieListActivity.class)
                .putExtra("type", type)
                .putExtra("title", title)
                .putExtra("menu", menuItem);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_list);
        recyclerView = RecyclerViews.setupGridRecycler(this, R.id.recyclerMovies, 2);

        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        // With no menu extra the dashboard item is marked as current.
        currentMenuItem = intent.getIntExtra("menu", R.id.menu_dashboard);
        // An Intent without a type is the home screen: it shows the app name as title and queries
        // with type "new".
        setTitleText(type == null ? getString(R.string.app_name) : intent.getStringExtra("title"));

        final ModelSearch search = new ModelSearch();
        search.type = type == null ? "new" : type;
        search.keyword = intent.getStringExtra("keyword");
        // A missing genre extra gives 0, which ModelSearch turns into an omitted query parameter.
        search.genre = intent.getIntExtra("genre", 0);

        // Local lists skip the network: getMovies reads the JSON file once and then returns the
        // cached list.
        if ("favorites".equals(type) || "history".equals(type)) {
            showMovies(("history".equals(type) ? AppDataManager.getHistory() : AppDataManager.getFavorites()).getMovies());
        } else if (type == null && AppDataManager.getStartup() == null) {
            AppDataManager.getInstance().loadStartup(new Runnable() {
                @Override
                public void run() {
                    loadMovies(search);
                }
            });
        } else {
            loadMovies(search);
        }
    }

    private void loadMovies(ModelSearch search) {
        // Callbacks arrive on the main thread because AppDataManager builds Retrofit with a
        // main-looper executor, so they can touch views directly.
        search.createMoviesCall().enqueue(new Callback<ArrayList<ModelMovie>>() {
            @Override
            public void onResponse(Call<ArrayList<ModelMovie>> call, Response<ArrayList<ModelMovie>> response) {
                // Any non-2xx status is treated as a load error.
                if (response.isSuccessful()) {
                    showMovies(response.body());
                } else {
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Call<ArrayList<ModelMovie>> call, Throwable t) {
                showLoadError();
            }
        });
    }

    private void showLoadError() {
        MessageUtils.showError(context, "Sorry, the movies could not be loaded.");
    }

    /**
     * A new adapter replaces the old one on each call. The click listener reads from the same list
     * given to the adapter, so a tapped position pos maps to movies.get(pos).
     */
    private void showMovies(final ArrayList<ModelMovie> movies) {
        MovieAdapter adapter = new MovieAdapter(this, movies);
        adapter.setOnItemClickListener(new ItemClickSupport.ItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                startActivity(DetailActivity.createIntent(context, movies.get(pos)));
            }
        });
        recyclerView.setAdapter(adapter);
    }
}

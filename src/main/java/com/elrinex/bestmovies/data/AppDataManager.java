/*
 * Process-wide holder, set up once by init from AppSession.onCreate, of two Retrofit clients (the
 * movie API and its proxy), the favorites and history stores, and the startup data. The startup
 * data stays null until loadStartup gets a successful response with a body, and until then
 * getAdUnit returns null. The static getters read fields that init assigns, so calling them before
 * init yields null.
 */
package com.elrinex.bestmovies.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elrinex.bestmovies.model.ModelStartup;
import com.elrinex.bestmovies.model.StartupControl;
import com.tubemovies.app.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppDataManager {

    private static AppDataManager instance;
    /**
     * Static and separate from statics: null here means startup data has not been loaded, while
     * statics always holds an object.
     */
    private static ModelStartup startup;
    private static MovieStore favorites;
    private static MovieStore history;

    public MovieApi api;
    public MovieApi proxy;
    /**
     * Starts as an empty ModelStartup, so readers get an object before startup data arrives;
     * loadStartup replaces it with the loaded data.
     */
    public ModelStartup statics = new ModelStartup();
    public StartupControl control;

    public static void init(Context context) {
        instance = new AppDataManager();
        instance.api = createApi(context.getString(R.string.api_base_url));
        // Both clients use the MovieApi interface and differ only in the base URL taken from
        // string resources.
        instance.proxy = createApi(context.getString(R.string.proxy_base_url));
        // Cleared on each init, so a new Application instance starts without startup data.
        startup = null;
        favorites = new MovieStore("favorites.json");
        history = new MovieStore("history.json");
    }

    private static MovieApi createApi(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(MovieApi.class);
    }

    public static AppDataManager getInstance() {
        return instance;
    }

    public static ModelStartup getStartup() {
        return startup;
    }

    public static String getAdUnit() {
        return startup == null ? null : startup.adUnit;
    }

    public static MovieStore getFavorites() {
        return favorites;
    }

    public static MovieStore getHistory() {
        return history;
    }

    /**
     * Runs asynchronously. done runs on the main thread once, whether the call succeeds, returns
     * an error status or fails, so callers always get to continue.
     */
    public void loadStartup(final Runnable done) {
        api.startup().enqueue(new Callback<ModelStartup>() {
            @Override
            public void onResponse(Call<ModelStartup> call, Response<ModelStartup> response) {
                // On an error status or an empty body, startup keeps its previous value (for
                // example null on first launch), and the ad unit stays unavailable.
                if (response.isSuccessful() && response.body() != null) {
                    startup = response.body();
                    statics = startup;
                    control = startup.control;
                }
                done.run();
            }

            @Override
            public void onFailure(Call<ModelStartup> call, Throwable t) {
                done.run();
            }
        });
    }
}

package com.elrinex.bestmovies.data;

import android.content.Context;

import com.elrinex.bestmovies.model.ModelStartup;
import com.elrinex.bestmovies.model.StartupControl;
import com.tubemovies.app.R;

import d.b_2;
import d.d_2;
import d.l;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppDataManager {

    private static AppDataManager instance;
    private static ModelStartup startup;
    private static MovieStore favorites;
    private static MovieStore history;

    public MovieApi api;
    public MovieApi proxy;
    public ModelStartup statics = new ModelStartup();
    public StartupControl control;

    public static void init(Context context) {
        instance = new AppDataManager();
        instance.api = createApi(context.getString(R.string.api_base_url));
        instance.proxy = createApi(context.getString(R.string.proxy_base_url));
        startup = null;
        favorites = new MovieStore("favorites.json");
        history = new MovieStore("history.json");
    }

    private static MovieApi createApi(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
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

    public void loadStartup(final Runnable done) {
        new b_2<>(api.startup()).a(new d_2<ModelStartup>() {
            @Override
            public void a(b_2<ModelStartup> call, l<ModelStartup> response) {
                if (response.a() && response.b() != null) {
                    startup = response.b();
                    statics = startup;
                    control = startup.control;
                }
                done.run();
            }

            @Override
            public void a(b_2<ModelStartup> call, Throwable t) {
                done.run();
            }
        });
    }
}

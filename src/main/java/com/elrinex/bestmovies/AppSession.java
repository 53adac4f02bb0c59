/*
 * Application subclass that, on process start, records itself for static lookup, clears the
 * interstitial flag and initializes the data manager; getInstance returns null until onCreate has
 * run.
 */
package com.elrinex.bestmovies;

import android.app.Application;

import com.elrinex.bestmovies.data.AppDataManager;

public class AppSession extends Application {

    private static AppSession instance;
    public static boolean interstitialShown;

    public static AppSession getInstance() {
        return instance;
    }

    public static void onInterstitialClosed() {
        interstitialShown = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        interstitialShown = false;
        AppDataManager.init(this);
    }
}

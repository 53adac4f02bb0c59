/*
 * Base activity that stores itself as context for subclasses and can add banner ads. It starts
 * loading an interstitial ad when startup data has supplied an ad unit and no interstitial has
 * been closed in this process. Permission results are handed on after the framework has handled
 * them.
 */
package com.elrinex.bestmovies.custom;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.a.a.PermissionsManager;
import com.elrinex.bestmovies.AppSession;
import com.elrinex.bestmovies.data.AppDataManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class BaseActivity extends AppCompatActivity {

    protected Activity context;
    protected InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // context is assigned before super.onCreate, so it is already non-null when any subclass
        // code runs.
        context = this;
        super.onCreate(savedInstanceState);
        // getAdUnit stays null until loadStartup succeeds, so screens opened before then load no
        // interstitial. Once AppSession.onInterstitialClosed has run, no later screen loads one.
        if (AppDataManager.getAdUnit() != null && !AppSession.interstitialShown) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AppDataManager.getAdUnit());
            interstitialAd.loadAd();
        }
    }

    public AdView createBanner(LinearLayout container, int type) {
        // With no ad unit, nothing is added to the container and null is returned, so callers must
        // handle a null banner.
        if (AppDataManager.getAdUnit() == null) return null;
        AdView adView = new AdView(this);
        adView.setAdUnitId(AppDataManager.getAdUnit());
        container.addView(adView);
        adView.loadAd();
        return adView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

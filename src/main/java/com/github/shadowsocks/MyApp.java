/*
 * Sets up app-wide state and manages one app-open ad. onCreate publishes this Application in
 * AppContextHolder.context, which AppSettings needs before any store access, and starts the
 * Facebook SDK. loadOpenAd fills the single appOpenAd field and showOpenAd uses it up, so a load
 * must come before each show. Both report through a callback that fires on success and failure
 * alike, so callers always move on.
 */
package com.github.shadowsocks;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.FacebookAdsInitializer;
import app.settings.AppSettings;
import core.AppContextHolder;

/**
 * The application: holds the context, starts the Facebook SDK, and loads and shows the app-open ad.
 */
public class MyApp extends Application {
    /**
     * At most one ready ad; null when none has loaded or the last one was shown or failed.
     */
    private AppOpenAd appOpenAd;

    /** Hears that the app-open ad loaded or failed to. */
    public interface OpenAdLoadCallback {
        void onLoadFinished();
    }

    /** Hears that the app-open ad is done (closed, failed, or there was none). */
    public interface OpenAdShowCallback {
        void onShowFinished();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.context = this;
        FacebookAdsInitializer.initialize(this);
    }

    public void loadOpenAd(Activity activity, OpenAdLoadCallback callback) {
        // The ad unit id is taken from the stored AdvertSetting at load time.
        AppOpenAd.load(activity, AppSettings.getUserAdvertSetting().getOpenadId(), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        callback.onLoadFinished();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // A failed load also drops any ad loaded earlier.
                        appOpenAd = null;
                        callback.onLoadFinished();
                    }
                });
    }

    public void showOpenAd(Activity activity, OpenAdShowCallback callback) {
        if (appOpenAd == null) {
            callback.onShowFinished();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                callback.onShowFinished();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                callback.onShowFinished();
            }
        });
        // Showing does not clear the field; the callbacks above do, once the ad closes or fails.
        appOpenAd.show(activity);
    }
}

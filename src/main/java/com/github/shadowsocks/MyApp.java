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
    private AppOpenAd appOpenAd;

    /** Hears that the app-open ad loaded or failed to. */
    public interface c_2 {
        void a();
    }

    /** Hears that the app-open ad is done (closed, failed, or there was none). */
    public interface d_2 {
        void a();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.context = this;
        FacebookAdsInitializer.initialize2(this);
    }

    public void a(Activity activity, c_2 callback) {
        AppOpenAd.load(activity, AppSettings.getUserAdvertSetting().getOpenadId(), new AdRequest.Builder().build(),
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        callback.a();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        appOpenAd = null;
                        callback.a();
                    }
                });
    }

    public void h(Activity activity, d_2 callback) {
        if (appOpenAd == null) {
            callback.a();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                callback.a();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                appOpenAd = null;
                callback.a();
            }
        });
        appOpenAd.show(activity);
    }
}

// Stand-in for Facebook Audience Network's interstitial: a set placement id loads (on the main
// looper), show() displays it and reports its dismissal; a shown ad is used up (invalidated).
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public static class InterstitialLoadAdConfig {
        final InterstitialAdListener listener;

        InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }

    public static class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener listener;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(placementId)) {
                if (listener != null) listener.onError(this, new AdError());
                return;
            }
            loaded = true;
            invalidated = false;
            if (listener != null) listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        if (!loaded || invalidated) return false;
        invalidated = true;
        if (listener != null) {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            // The dismissal is posted straight after display, so the next main-looper step closes
            // the ad; the SDK reports it only when the user closes it.
            new Handler(Looper.getMainLooper()).post(() -> listener.onInterstitialDismissed(this));
        }
        return true;
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}

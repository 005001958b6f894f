// Stand-in for Google Mobile Ads' banner view: a plain view of the ad size that loads from the
// stand-in network (StandInNetwork).
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class AdView extends View {
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void setAdSize(AdSize adSize) {
        float d = getResources().getDisplayMetrics().density;
        // Overwrites any layout params with LinearLayout ones, in px: BANNER at density 2 gives
        // 640 by 100.
        setLayoutParams(new LinearLayout.LayoutParams((int) (adSize.getWidth() * d), (int) (adSize.getHeight() * d)));
    }

    public void loadAd(AdRequest request) {
        StandInNetwork.load(adUnitId, () -> {
            listener.onAdLoaded();
            listener.onAdImpression();
        }, listener::onAdFailedToLoad);
    }
}

// Stand-in for Google Mobile Ads (not served by the registries here): initialization completes at once.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Completes on the next main-looper pass, contacting nothing.
        StandInNetwork.post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }
}

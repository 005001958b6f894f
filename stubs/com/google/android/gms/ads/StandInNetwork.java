// Stand-in for Google Mobile Ads: the network of this stand-in. A unit id that is set has inventory,
// an empty or missing one fails; answers come on the main looper, as the SDK's do.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class StandInNetwork {
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Posts loaded, or failed with a LoadAdError, after the unit id. */
    public static void load(String adUnitId, Runnable loaded, java.util.function.Consumer<LoadAdError> failed) {
        if (TextUtils.isEmpty(adUnitId)) {
            post(() -> failed.accept(new LoadAdError()));
        } else {
            post(loaded);
        }
    }

    /** A full-screen ad is displayed, then the user closes it. */
    public static void showFullScreen(FullScreenContentCallback callback) {
        if (callback == null) return;
        callback.onAdShowedFullScreenContent();
        // Showed runs at once on the caller's thread, and dismissal follows on a later main-looper
        // turn.
        post(callback::onAdDismissedFullScreenContent);
    }
}

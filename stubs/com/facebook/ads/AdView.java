// Stand-in for Facebook Audience Network's banner view: a plain view of the banner height; a set
// placement id has inventory.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

public class AdView extends View implements Ad {
    private final String placementId;
    private boolean loaded;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        setBackgroundColor(Color.LTGRAY);
        float d = getResources().getDisplayMetrics().density;
        setLayoutParams(new LinearLayout.LayoutParams(-1, (int) (adSize.getHeight() * d)));
    }

    /**
     * Only flags a non-empty placement id as loaded; the SDK fetches an ad.
     */
    public void loadAd() {
        loaded = !TextUtils.isEmpty(placementId);
    }

    public void destroy() {
        loaded = false;
    }
}

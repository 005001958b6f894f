// Stand-in for Google's User Messaging Platform (consent, not served here): consent updates succeed
// and no form is required, so the dismissed listener hears no error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    private static final ConsentInformation INFORMATION = new ConsentInformation();

    public static ConsentInformation getConsentInformation(Context context) {
        return INFORMATION;
    }

    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        activity.runOnUiThread(() -> listener.onConsentFormDismissed(null));
    }
}

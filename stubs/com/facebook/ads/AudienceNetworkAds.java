// Stand-in for Facebook Audience Network's SDK entry: initialize() succeeds and tells its listener.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static class InitResult {
    }

    public static class InitSettingsBuilder {
        private InitListener listener;

        public InitSettingsBuilder withInitListener(InitListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Succeeds at once on the calling thread; the SDK initializes asynchronously and can fail.
         */
        public void initialize() {
            initialized = true;
            if (listener != null) listener.onInitialized(new InitResult());
        }
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder();
    }
}

/*
 * Shows a connection report while the VPN is active: the selected server's name and flag, the
 * connected time taken from a broadcast, live download and upload rates, an optional store-rating
 * card and, for user level 0, one banner ad. onCreate builds the views, picks one of two ad paths,
 * registers the uptime receiver, subscribes to VpnStatus byte counts and fills the traffic fields
 * with zeros, and onDestroy unsubscribes. onStart closes the screen once the VPN is no longer
 * active. The adScheduled and ratingPending flags stop ads and ratings from being handled twice.
 */
package com.py.eu.ui;

import app.R;

import app.util.AppNavigator;
import app.util.TimeFormatter;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.valtavo.ui.BaseActivity;

import androidx.constraintlayout.widget.ConstraintLayout;

import ads.AdmobBanner;

import com.github.shadowsocks.bg.Ms;
import com.google.android.gms.ads.AdSize;
import com.willy.ratingbar.BaseRatingBar;

import app.settings.AppSettings;

import databinding.ActivityConnectReportBinding;

import de.blinkt.openvpn.core.VpnStatus;

import model.AdvertConfig;

import core.AppContextHolder;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ConnectReportActivity extends BaseActivity implements VpnStatus.ByteCountListener {

    private ActivityConnectReportBinding binding;

    /**
     * Set by the first user rating change and cleared by applyRating 200 ms later, so further
     * rating changes in that window are dropped.
     */
    private final AtomicBoolean ratingPending = new AtomicBoolean(false);
    /**
     * Checked and set by both schedulers, so only one ad load is ever posted for this activity.
     */
    private boolean adScheduled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityConnectReportBinding.inflate(getLayoutInflater());
        ConstraintLayout root = binding.getRoot();
        setupEdgeToEdge(root, R.id.rootLayout);
        setContentView(root);
        setupViews();

        // Ads are shown only at user level 0; a banner2 ad_param of 1 picks the banner sized to
        // the ad area, and any other value picks the full-width banner.
        if (AppSettings.getUserLevel() == 0) {
            if (AppSettings.getUserAdvertSetting().getAdParam().banner2.ad_param == 1) {
                scheduleBannerAd();
            } else {
                scheduleFirstAd();
            }
        }

        registerUptimeReceiver();

        try {
            // A NullPointerException here is swallowed, so the screen still opens, just without
            // live rates.
            VpnStatus.addByteCountListener(this);
        } catch (NullPointerException ignored) {
        }

        // Zero counts give the traffic fields their first text before any callback arrives.
        updateByteCount(0, 0, 0, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            // This runs on every start, including a return from the background, so the report
            // closes once the VPN has disconnected.
            if (!isFinishing() && !isDestroyed() && !VpnStatus.isVPNActive()) {
                finish();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops VpnStatus from calling updateByteCount on this
        // activity's views after it is destroyed.
        VpnStatus.removeByteCountListener(this);
        super.onDestroy();
    }

    private void scheduleFirstAd() {
        if (adScheduled) return;
        adScheduled = true;
        // Posting defers the load until onCreate has returned; with no looper on this thread
        // nothing is scheduled, yet adScheduled stays true.
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(() -> loadFirstAd(this));
        }
    }

    /**
     * Loads the banner1 unit at full screen width into adLayout; any exception leaves the screen
     * without an ad.
     */
    private static void loadFirstAd(ConnectReportActivity activity) {
        try {
            if (AppSettings.isAdsEnabled()) {
                AdSize size = activity.getAdSize();
                String unitId = AppSettings.getUserAdvertSetting().getBanner1Id();
                AdmobBanner manager = new AdmobBanner(activity, unitId, size);
                manager.setContainer(activity.findViewById(R.id.adLayout));
                manager.load();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A banner as wide as the screen.
     */
    private AdSize getAdSize() {
        // Width in dp, for example 1080 px at density 3.0 gives 360 dp, with the standard banner
        // height.
        float density = getResources().getDisplayMetrics().density;
        return new AdSize((int) (getResources().getDisplayMetrics().widthPixels / density), AdSize.BANNER.getHeight());
    }

    private void scheduleBannerAd() {
        if (adScheduled) return;
        adScheduled = true;
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(() -> loadBannerAd(this));
        }
    }

    private static void loadBannerAd(ConnectReportActivity activity) {
        try {
            if (AppSettings.isAdsEnabled()) {
                // Posting to adArea runs after layout, so its measured height is known when the
                // size is chosen.
                activity.binding.adArea.post(() -> loadSizedBannerAd(activity));
            }
        } catch (Exception ignored) {
        }
    }

    private static void loadSizedBannerAd(ConnectReportActivity activity) {
        // For example, 900 px at density 3.0 is 300 dp, which is over 260 and gives a medium
        // rectangle with the banner2 unit; 600 px is 200 dp and gives a standard banner with the
        // banner1 unit.
        int bannerHeightDp = (int) (activity.binding.adArea.getHeight()
                / activity.getResources().getDisplayMetrics().density);

        AdSize size;
        String unitId;
        if (bannerHeightDp > 260) {
            size = AdSize.MEDIUM_RECTANGLE;
            unitId = AppSettings.getUserAdvertSetting().getBanner2Id();
        } else {
            size = AdSize.BANNER;
            unitId = AppSettings.getUserAdvertSetting().getBanner1Id();
        }

        AdmobBanner manager = new AdmobBanner(activity, unitId, size);
        manager.setContainer(activity.binding.adContainer);
        manager.load();
    }

    private void setupViews() {
        if (context == null) return;

        setToolbarTitle(getString(R.string.connectionReport), true);

        AdvertConfig lastConnected = AppContextHolder.instance.getSelectedServer();
        // With no selected server, or the top entry selected, the screen shows the auto flag and
        // the text "Auto".
        if (lastConnected != null && !lastConnected.isTopEntry()) {
            binding.serverName.setText(lastConnected.getName());
            binding.serverFlag.setImageResource(lastConnected.getFlagRes());
        } else {
            binding.serverFlag.setImageResource(R.drawable.autoFlag);
            binding.serverName.setText("Auto");
        }

        try {
            // The rating card is made visible only when the store is available; on an exception
            // its visibility is left unchanged.
            if (AppNavigator.isStoreAvailable()) {
                binding.rateCard.setVisibility(View.VISIBLE);
            }
        } catch (Exception ignored) {
        }

        binding.ratingBar.setEmptyDrawableRes(R.drawable.starEmpty);
        binding.ratingBar.setFilledDrawableRes(R.drawable.starFilled);
        binding.ratingBar.setOnRatingChangeListener((bar, rating, fromUser) ->
                onRatingChanged(this, bar, rating, fromUser));
    }

    private static void onRatingChanged(
            ConnectReportActivity activity,
            BaseRatingBar bar,
            float rating,
            boolean fromUser
    ) {
        // getAndSet(true) checks and claims the flag in one step, so programmatic changes and
        // changes made while one is pending are ignored.
        if (!fromUser || activity.ratingPending.getAndSet(true)) return;
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> applyRating(rating, activity), 200);
    }

    private static void applyRating(float rating, ConnectReportActivity activity) {
        // Any rating of 1 or more marks the app as rated and opens the store listing; both
        // branches clear the flag.
        if (rating >= 1) {
            AppSettings.setRated();
            AppNavigator.openStoreListing(activity.context, "com.halleyvpn.freevpn", "");
            activity.ratingPending.getAndSet(false);
        } else {
            activity.ratingPending.getAndSet(false);
        }
    }

    private void registerUptimeReceiver() {
        registerActionReceiver("com.halleyvpn.freevpnBC_UPDATE_TIME",
                intent -> updateUptime(this, intent));
    }

    private static void updateUptime(ConnectReportActivity activity, Intent intent) {
        try {
            // The start time comes from the "uptime" extra and is 0 when the extra is missing.
            long startTime = intent.getLongExtra("uptime", 0);
            activity.binding.connectionTime.setText(new TimeFormatter(startTime).formatDuration());
        } catch (Exception ignored) {
        }
    }

    @Override
    public void updateByteCount(long inBytes, long outBytes, long diffIn, long diffOut) {
        Resources res = getResources();

        // Only the second argument reaches the string: the outbound delta halved and formatted
        // with the rate flag, so a diffOut of 2048 formats 1024.
        String upRate = String.format("%2$s",
                Ms.Companion.humanReadableByteCount(outBytes, false, res),
                Ms.Companion.humanReadableByteCount(diffOut / 2, true, res));

        String downRate = String.format("%2$s",
                Ms.Companion.humanReadableByteCount(inBytes, false, res),
                Ms.Companion.humanReadableByteCount(diffIn / 2, true, res));

        try {
            if (binding.downloadSpeed.getText() != null && binding.uploadSpeed.getText() != null) {
                // The callback may arrive off the main thread, so the text is set through
                // runOnUiThread.
                runOnUiThread(() -> updateTrafficText(this, downRate, upRate));
            }
        } catch (Exception ignored) {
        }
    }

    private static void updateTrafficText(
            ConnectReportActivity activity, String downRate, String upRate) {
        activity.binding.downloadSpeed.setText(downRate);
        activity.binding.uploadSpeed.setText(upRate);
    }
}

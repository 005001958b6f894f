package com.py.eu.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.dialogs.NoticeDialog;

import app.R;

import app.util.SystemUtils;

import com.valtavo.ui.BaseActivity;
import com.valtavo.ui.SplashActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Entry screen that decides between a notice dialog, the consent flow, and direct ads setup
 * followed by navigation to SplashActivity.
 */
public class Cm extends BaseActivity {

    private ConsentInformation consentInformation;
    /**
     * This is set on the first navigation. The consent callbacks and the canRequestAds check can
     * all fire, and this flag keeps SplashActivity from starting twice.
     */
    private final AtomicBoolean adsNavigated = new AtomicBoolean(false);

    /**
     * MobileAds.initialize runs asynchronously. SplashActivity starts without waiting for it to complete.
     */
    private void initAdsAndNavigate() {
        MobileAds.initialize(this, Cm::onAdsInitialized);
        startActivity(new Intent(getApplicationContext(), SplashActivity.class));
        finish();
    }

    private static void onAdsInitialized(InitializationStatus status) {
    }

    /**
     * getAndSet is atomic, so only the first caller gets past this check.
     */
    private void navigateOnce() {
        if (adsNavigated.getAndSet(true)) return;
        initAdsAndNavigate();
    }

    /**
     * The update request is asynchronous. The canRequestAds check after it reads the consent state
     * already stored at that moment.
     */
    private void requestConsent() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                this::loadConsentForm,
                this::onConsentError
        );
        // If ads can already be requested, proceed immediately
        if (consentInformation.canRequestAds()) {
            navigateOnce();
        }
    }
    private void loadConsentForm() {
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this, this::onConsentUpdated);
    }
    /**
     * A form error is only logged. Navigation still happens.
     */
    private void onConsentUpdated(FormError formError) {
        if (formError != null) {
            Log.w("test000", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
        }
        // Whether error or success, proceed.
        navigateOnce();
    }
    /**
     * Consent failure must not block the app, so the error is logged and navigation continues.
     */
    private void onConsentError(FormError error) {
        Log.e("test000", "Consent info update failed: " + error.getMessage());
        navigateOnce();
    }
    private void exitApp() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consent);

        // When isVpnServiceRunning is false but hasVpnInterface is true, a dialog that cannot be
        // cancelled is shown. Its callback only finishes this activity, and no consent or ads
        // setup runs.
        if (!SystemUtils.isVpnServiceRunning(context) && SystemUtils.hasVpnInterface()) {
            Dialog dialog = new NoticeDialog(context, this::exitApp);
            dialog.setCancelable(false);
            dialog.show();
        } else if (!SystemUtils.isVpnServiceRunning(context)) {
            // Proceed with consent flow; navigation happens after consent handling
            requestConsent();
        } else {
            // Skip consent and initialize ads directly
            initAdsAndNavigate();
        }
    }
}

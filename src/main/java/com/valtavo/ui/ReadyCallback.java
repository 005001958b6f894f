package com.valtavo.ui;

import com.github.shadowsocks.MyApp;

class ReadyCallback implements MyApp.OpenAdLoadCallback {
    final SplashActivity splash;

    ReadyCallback(SplashActivity a) {
        splash = a;
    }

    @Override
    public void onLoadFinished() {
        splash.onAdLoadFinished();
    }
}

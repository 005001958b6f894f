package com.valtavo.ui;

import com.github.shadowsocks.MyApp;

class ReadyCallback implements MyApp.c_2 {
    final SplashActivity splash;

    ReadyCallback(SplashActivity a) {
        splash = a;
    }

    @Override
    public void a() {
        splash.onAdLoaded2();
    }
}

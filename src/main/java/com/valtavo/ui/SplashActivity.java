package com.valtavo.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;


import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.shadowsocks.MyApp;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.py.eu.models.AdvertSetting;
import com.py.eu.models.FBInfo;
import com.py.eu.models.IspInfo;
import com.py.eu.models.Update;

import app.settings.AppSettings;
import app.util.CryptoUtils;
import app.util.Logger;
import app.util.SystemUtils;

import ads.AdmobInterstitialPrimary;
import ads.AdmobInterstitialSecondary;
import ads.FacebookInterstitial;
import ads.FacebookInterstitialSecondary;


import core.AppContextHolder;
import server.ServerRepository;
import client.ClientInfo;
import network.IspRepository;
import config.AdvertConfig;
import de.blinkt.openvpn.core.VpnStatus;

import app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    public static int adPlatformFlag;
    public static Object launchToken;
    static final Object adLock = new Object();
    TextView statusText;
    ImageView logoImage;
    ArrayList serverList = new ArrayList<>();

    private int tryCount = 0;
    private Boolean proceedDone;
    ArrayList profileList = new ArrayList<>();
    boolean adShown = false;
    boolean useAdMob = true;
    int readyCount = 0;
    Boolean counterLock = false;
    boolean adsEnabled = false;
    com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    InterstitialAd fbInterstitial;
    private final AtomicBoolean showAdStarted = new AtomicBoolean(false);
    private final AtomicBoolean timeoutExpired = new AtomicBoolean(false);

    private boolean isRestrictedRegion(String country) {
        String c = country.toLowerCase();
        return c.contains(CryptoUtils.unscramble(""))
                || c.contains(CryptoUtils.unscramble(""))
                || c.contains(CryptoUtils.unscramble(""))
                || c.contains(CryptoUtils.unscramble(""))
                || c.contains(CryptoUtils.unscramble(""))
                || c.contains(CryptoUtils.unscramble(""));
    }

    private boolean isAdMobCountry(String country) {
        String c = country.toLowerCase();
        return c.contains(CryptoUtils.unscramble(""))
                || c.contains(CryptoUtils.unscramble(""));
    }

    private static void onAdsInitialized(InitializationStatus status) {
    }

    private void waitForAppReady() {
        MyApp app = (MyApp) getApplication();
        app.loadOpenAd(this, new ReadyCallback(this));
    }

    private void startConfigFetch() {
        fetchRemoteConfig();
    }

    private void onTimeoutReached() {
        synchronized (proceedDone) {
            if (context != null) {
                if (!proceedDone) {
                    proceedDone = true;
                    Logger.log("next2");
                    prepareRouting();
                }
            }
        }
    }

    private void updateLogoAlpha(ValueAnimator animation) {
        float alphaValue = ((float) animation.getAnimatedValue());
        logoImage.setAlpha(alphaValue);
    }

    private void fetchRemoteConfig() {
        proceedDone = false;
        Handler h = new Handler();
        h.postDelayed(() -> onTimeoutReached(), 24000);
        try {
            AppSettings.setRetryTime(System.currentTimeMillis() / 1000);
            FirebaseFirestore db = FirebaseFirestore.getInstance();
            FirebaseFirestoreSettings.Builder settings = new FirebaseFirestoreSettings.Builder();
            settings.setPersistenceEnabled(false);
            db.setFirestoreSettings(settings.build());
            db.collection("main").whereEqualTo("flag2", Boolean.TRUE).get().addOnCompleteListener(new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    if (context == null) {
                        return;
                    }
                    synchronized (proceedDone) {
                        if (proceedDone) {
                            return;
                        }
                        proceedDone = true;
                    }
                    if (task.isSuccessful()) {
                        Logger.log("next1");
                        QuerySnapshot snap = (QuerySnapshot) task.getResult();
                        for (DocumentSnapshot p : (List<DocumentSnapshot>) snap.getDocuments()) {
                            if ("info".equals(p.getId())) {
                                Map mm = p.getData();
                                FBInfo info = new FBInfo();
                                info.server_list = (String) mm.get("realserver_list");
                                try {
                                    info.update_message = (String) mm.get("update_message");
                                    info.update_path = (String) mm.get("update_path");
                                    info.version_code = (String) mm.get("version_code");
                                    String um = (String) mm.get("update_mode");
                                    String pw = (String) mm.get("u_p");
                                    String ud = (String) mm.get("u_d");
                                    AppSettings.saveUpdateMode(um);
                                    AppSettings.saveClientKey(ud);
                                    AppSettings.saveAccountName(pw);
                                    if (!TextUtils.isEmpty(info.update_message) && !TextUtils.isEmpty(info.update_path) && !TextUtils.isEmpty(info.version_code)) {
                                        Update update = new Update();
                                        update.setVersionCode(info.version_code);
                                        update.setUpdateMessage(info.update_message);
                                        update.setUpdatePath(info.update_path);
                                        AppSettings.saveUpdate(update);
                                    }
                                } catch (Exception e) {
                                }
                                String sl = CryptoUtils.decrypt(info.server_list);
                                if (!TextUtils.isEmpty(sl)) {
                                    String[] sll = sl.split(";");
                                    serverList = new ArrayList<>();
                                    for (String s : sll) {
                                        if (!TextUtils.isEmpty(s) && s.startsWith("http")) {
                                            serverList.add(s);
                                        }
                                    }
                                    Collections.shuffle(serverList);
                                    AppSettings.saveItemList(serverList);
                                }
                                try {
                                    AppSettings.saveEmail((String) mm.get("ai_mm"));
                                } catch (Exception e) {
                                }
                                try {
                                    AppSettings.saveCarrierName((String) mm.get("ai_pf"));
                                } catch (Exception e) {
                                }
                                try {
                                    String durl = (String) mm.get("iac_k");
                                    if (!TextUtils.isEmpty(durl)) {
                                        AppSettings.saveServerDomain(durl);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    String tlist = (String) mm.get("t_list");
                                    String modeFlag = (String) mm.get("ps_mode");
                                    String lf = (String) mm.get("");
                                    AppSettings.saveAllowedPackages(tlist);
                                    AppSettings.saveLoginState(lf, "1".equals(modeFlag), false);
                                    String fbmode = (String) mm.get("fb_mode");
                                    AppSettings.setWelcomeShown("1".equals(fbmode));
                                    lf = CryptoUtils.decrypt(lf);
                                    if (TextUtils.isEmpty(lf)) {
                                        AppSettings.setArcocEnabled(false);
                                    } else {
                                        JSONArray arr = new JSONArray(lf);
                                        for (int i = 0; i < arr.length(); i++) {
                                            JSONObject obj = arr.getJSONObject(i);
                                            AdvertConfig pp = new AdvertConfig();
                                            pp.setId(obj.getString("p_i"));
                                            pp.setPriority(obj.getInt("p_p"));
                                            pp.setEndpoint(obj.getString("p_e"));
                                            pp.setPassword(obj.getString("p_pw"));
                                            pp.setLimit(obj.getInt("l_p"));
                                            profileList.add(pp);
                                        }
                                        Collections.shuffle(profileList);
                                    }
                                } catch (Exception e) {
                                }
                            } else if ("slist".equals(p.getId())) {
                                Map mm = p.getData();
                                String s1 = (String) mm.get("kl1_1");
                                String s2 = (String) mm.get("kl2_1");
                                String s3 = (String) mm.get("kl3_1");
                                if (s1 == null) {
                                    s1 = "";
                                }
                                AppSettings.saveSessionToken(s1);
                                if (s2 == null) {
                                    s2 = "";
                                }
                                AppSettings.saveServerAddress(s2);
                                if (s3 == null) {
                                    s3 = "";
                                }
                                AppSettings.saveApiUrl(s3);
                                String appid = (String) mm.get("a_i1");
                                String b1 = (String) mm.get("b_11");
                                String b2 = (String) mm.get("b_21");
                                String b3 = (String) mm.get("b_31");
                                String i1 = (String) mm.get("i_01");
                                String i2 = (String) mm.get("i_11");
                                String i3 = (String) mm.get("i_21");
                                String status = (String) mm.get("a_type1");
                                String param = (String) mm.get("a_param");
                                AdvertSetting setting = new AdvertSetting();
                                setting.ad_appid = appid;
                                setting.banner1_id = b1;
                                setting.banner2_id = b2;
                                setting.banner3_id = b3;
                                setting.interstitial1_id = i1;
                                setting.interstitial3_id = i2;
                                setting.interstitial4_id = i3;
                                setting.ad_source = "0".equals(status) ? AdvertSetting.AD_GOOGLE : AdvertSetting.AD_FACEBOOK;
                                AppSettings.saveAdvertSetting(setting);
                                AppSettings.saveCountryName(param);
                                buildServerPool(true);
                            }
                        }
                    }
                    statusText.setAllCaps(true);
                    prepareRouting();
                }
            });
        } catch (Exception e) {
        }
    }

    private void onConfigLoaded() {
        synchronized (counterLock) {
            readyCount++;
        }
        tryShowAd();
    }

    private void buildServerPool(boolean useEmail) {
        String raw = AppSettings.getSessionToken();
        if (!useEmail) {
            raw = AppSettings.getServerAddress();
        }
        if (AppSettings.isRatingPrompted()) {
            raw = AppSettings.getApiUrl();
        }
        ArrayList<String> poolList = new ArrayList<>();
        String[] entries = raw.split(",");
        for (String entry : entries) {
            if (!TextUtils.isEmpty(entry)) {
                try {
                    String[] parts = entry.split(":");
                    String addr = parts[0];
                    if (!TextUtils.isEmpty(addr)) {
                        int weight = Integer.parseInt(parts[1]);
                        for (int i = 0; i < weight; i++) {
                            poolList.add(addr);
                        }
                    }
                } catch (Exception e) {
                    // ignore malformed entries
                }
            }
        }
        Collections.shuffle(poolList);
        AppSettings.saveItemPool(poolList);
    }

    private void showAdOrContinue() {
        try {
            synchronized (adLock) {
                if (showAdStarted.get()) {
                    return;
                }
                showAdStarted.set(true);
            }
            if (adsEnabled) {
                if (AppSettings.isAdsEnabled()) {
                    if (AppSettings.getAdNetwork() == AdvertSetting.AD_GOOGLE) {
                        if (useAdMob) {
                            MyApp app = (MyApp) getApplication();
                            app.showOpenAd(this, new MyApp.OpenAdShowCallback() {
                                @Override
                                public void onShowFinished() {
                                    openMainActivity();
                                }
                            });
                        } else {
                            if (admobInterstitial != null) {
                                admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        admobInterstitial = null;
                                        openMainActivity();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                        admobInterstitial = null;
                                        openMainActivity();
                                    }
                                });
                                admobInterstitial.show(this);
                            } else {
                                openMainActivity();
                            }
                        }
                    } else if (AppSettings.getAdNetwork() == AdvertSetting.AD_FACEBOOK) {
                        if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                            fbInterstitial.show();
                        } else {
                            openMainActivity();
                        }
                    } else {
                        openMainActivity();
                    }
                } else {
                    openMainActivity();
                }
            } else {
                openMainActivity();
            }
        } catch (Exception e) {
            openMainActivity();
        }
    }

    void onAdLoadFinished() {
        synchronized (counterLock) {
            readyCount++;
        }
        tryShowAd();
    }

    private void initAds() {
        MobileAds.initialize(this, status -> onAdsInitialized(status));
        try {
            if (AppSettings.getAdNetwork() == AdvertSetting.AD_GOOGLE) {
                AdmobInterstitialPrimary.preload(context);
                AdmobInterstitialSecondary.preload(context);
            } else if (AppSettings.getAdNetwork() == AdvertSetting.AD_FACEBOOK) {
                FacebookInterstitial.createAd();
                FacebookInterstitialSecondary.createAd();
            }
            if (AppSettings.isInterstitial6Enabled()) {
                adsEnabled = true;
                if (AppSettings.getAdNetwork() == AdvertSetting.AD_GOOGLE) {
                    AdvertSetting advertSetting = AppSettings.getUserAdvertSetting();
                    IspInfo ii = AppSettings.getIspInfo();
                    String cc = ii.country_name;
                    if (isAdMobCountry(cc)) {
                        useAdMob = false;
                        AdRequest adRequest = new AdRequest.Builder().build();
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(this,
                                advertSetting.getInterstitial1Id(),
                                adRequest,
                                new InterstitialAdLoadCallback() {
                                    @Override
                                    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd o) {
                                        onLoaded(o);
                                    }

                                    public void onLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                                        admobInterstitial = interstitialAd;
                                        onAdLoadFinished();
                                    }

                                    @Override
                                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                                        admobInterstitial = null;
                                        onAdLoadFinished();
                                    }
                                });
                    } else {
                        useAdMob = true;
                        runOnUiThread(() -> waitForAppReady());
                    }
                    adPlatformFlag = 1;
                } else if (AppSettings.getAdNetwork() == AdvertSetting.AD_FACEBOOK) {
                    AdvertSetting setting = AppSettings.getUserAdvertSetting();
                    fbInterstitial = new InterstitialAd(this, setting.getInterstitial1Id());
                    InterstitialAdListener adListener = new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            onAdLoadFinished();
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            onAdLoadFinished();
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            openMainActivity();
                        }
                    };
                    InterstitialAd.InterstitialLoadAdConfig loadAdConfig = fbInterstitial.buildLoadAdConfig().withAdListener(adListener).build();
                    fbInterstitial.loadAd(loadAdConfig);
                } else {
                    ++readyCount;
                }
            } else {
                ++readyCount;
            }
        } catch (Exception e) {
            ++readyCount;
        }
    }

    private void tryShowAd() {
        if (readyCount > 1) {
            showAdOrContinue();
        }
    }

    private void prepareRouting() {
        statusText.setVisibility(View.VISIBLE);
        if (SystemUtils.hasVpnInterface()) {
            applyRegionPolicy();
        } else {
            IspInfo isp = AppSettings.getIspInfo();
            String ipAddr = isp.ip;
            if (TextUtils.isEmpty(ipAddr)) {
                IspRepository.fetchIsp(new ServerRepository.IspCallback() {
                    @Override
                    public void onFailure() {
                        if (context == null) {
                            return;
                        }
                        applyRegionPolicy();
                    }

                    @Override
                    public void onSuccess(IspInfo ispInfo) {
                        if (context == null) {
                            return;
                        }
                        AppSettings.refreshIspInfo(ispInfo);
                        AppSettings.setUpgradeRequired(true);
                        applyRegionPolicy();
                    }
                });
            } else {
                applyRegionPolicy();
            }
        }
        AppContextHolder.instance.flush();
    }

    private void applyRegionPolicy() {
        if (AppSettings.isWelcomeShown()) {
            IspInfo isp = AppSettings.getIspInfo();
            AppSettings.setRatingPrompted(false);
            AppSettings.setAdsBlocked(false);
            String country = isp.country_name.toLowerCase();
            if (country.contains(CryptoUtils.unscramble(""))) {
                String org = isp.org.toLowerCase();
                if (org.contains(CryptoUtils.unscramble(""))) {
                    AppSettings.setRatingPrompted(true);
                }
                buildServerPool(true);
            } else if (!TextUtils.isEmpty(isp.country_name)) {
                if (isp.country_name.toLowerCase().contains(CryptoUtils.unscramble(""))) {
                    buildServerPool(false);
                    AppSettings.setAdsBlocked(true);
                } else {
                    buildServerPool(false);
                }
            } else {
                buildServerPool(true);
            }
            String countryCheck = isp.country_name.toLowerCase();
            if (isRestrictedRegion(countryCheck)) {
                AppSettings.setRestrictedRegion(true);
            } else {
                AppSettings.setRestrictedRegion(false);
            }
            onConfigLoaded();
        } else {
            fetchServerList();
        }
    }

    private void openMainActivity() {
        launchToken = new Object();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            }
        }, 1200);
    }

    protected void fetchServerList() {
        final String androidId = SystemUtils.getDeviceId();
        final String userKey = ClientInfo.getClientId();
        if (context != null && !isDestroyed()) {
            Logger.log("server");
            ServerRepository.fetchServers(context, userKey, androidId, new ServerRepository.ServerCallback() {
                @Override
                public void onFailure() {
                    if (context == null) {
                        return;
                    }
                    onConfigLoaded();
                }

                @Override
                public void onSuccess() {
                    if (context == null) {
                        return;
                    }
                    onConfigLoaded();
                }
            });
        }
    }


    void startFadeAnimation() {
        PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("visible", 0, 1);
        ValueAnimator animator = ValueAnimator.ofPropertyValuesHolder(p1);
        animator.addUpdateListener(animation -> updateLogoAlpha(animation));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {
                logoImage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {

            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(2000);
        animator.setRepeatCount(0);
        animator.setTarget(logoImage);
        animator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        statusText = findViewById(R.id.status_text);
        logoImage = findViewById(R.id.logo_image);
        readyCount = 0;
        startLoading();
    }

    public Handler timeoutHandler = new Handler();
    public Runnable timeoutTask = new TimeoutRunnable();

    @Override
    protected void onDestroy() {
        // A screen that is gone no longer times out into the home screen.
        timeoutHandler.removeCallbacks(timeoutTask);
        super.onDestroy();
    }

    protected void startLoading() {
        initAds();
        timeoutHandler.postDelayed(timeoutTask, 32000);
        if (VpnStatus.isVPNActive()) {
            statusText.setVisibility(View.VISIBLE);
            synchronized (counterLock) {
                ++readyCount;
            }
            onConfigLoaded();
        } else {
            try {
                startFadeAnimation();
            } catch (Exception e) {
            }
            Handler h = new Handler();
            h.postDelayed(() -> startConfigFetch(), 100);
        }
    }

    public class TimeoutRunnable implements Runnable {
        @Override
        public void run() {
            timeoutExpired.set(true);
            timeoutHandler.removeCallbacks(timeoutTask);
            showAdOrContinue();
        }
    }
}

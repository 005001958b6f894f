/*
 * Robolectric tests for the ad wrappers: banner, interstitials, Facebook interstitial, app-open
 * ad, tick timer and topics provider, each run against a freshly set-up activity. Tests flip
 * AppSettings flags such as ads-blocked, agreement time and restricted region before calling the
 * static ad classes. The main looper is then idled so the callbacks the ad code posts have run
 * before asserting. For interstitial listeners the tests expect true when no ad was shown and
 * false after a shown ad closed.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.ext.SdkExtensions;
import android.widget.LinearLayout;

import com.github.shadowsocks.MyApp;
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest;

import com.google.android.gms.ads.AdSize;
import com.py.eu.models.AdvertSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import ads.AdmobBanner;
import ads.AdmobInterstitialPrimary;
import ads.AdmobInterstitialTertiary;
import ads.FacebookInterstitial;
import ads.TickTimer;
import ads.topics.TopicsProvider;
import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Runs everything queued on the main looper; without it, assertions would see the state from
     * before the load or close callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerLandsOnlyInASetContainerWithAdsEnabled() {
        LinearLayout container = new LinearLayout(activity);
        // Without a container, load returns false whatever the flags.
        assertFalse(new AdmobBanner(activity, "banner-1", AdSize.BANNER).load());

        AppSettings.setAdsBlocked(true);
        // With ads blocked, a container is not enough: nothing is added.
        assertFalse(new AdmobBanner(activity, "banner-1", AdSize.BANNER).setContainer(container).load());
        assertEquals(0, container.getChildCount());

        AppSettings.setAdsBlocked(false);
        // Ads on and a container set: load succeeds and adds exactly one view.
        assertTrue(new AdmobBanner(activity, "banner-1", AdSize.BANNER).setContainer(container).load());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void interstitialShowsThenWaitsOutItsCooldown() {
        // Agreement time is stored in epoch seconds.
        AppSettings.setAgreementTime(System.currentTimeMillis() / 1000); // installed just now
        List<Boolean> closed = new ArrayList<>();
        AppSettings.setAdsBlocked(true);
        AdmobInterstitialPrimary.show(activity, closed::add);
        assertEquals("ads off, so no ad", List.of(true), closed);
        AppSettings.setAdsBlocked(false);
        AdmobInterstitialPrimary.preload(activity);
        // A second preload right after the first must not stop the ad from becoming ready.
        AdmobInterstitialPrimary.preload(activity);
        idle();
        assertTrue(AdmobInterstitialPrimary.isReady());

        AdmobInterstitialPrimary.show(activity, closed::add);
        idle();
        assertEquals(List.of(true, false), closed);
        assertFalse(AdmobInterstitialPrimary.isReady());
        // The close time is stored in seconds and must be within 2 s of now.
        assertTrue(System.currentTimeMillis() / 1000 - AppSettings.getLastInterstitialClose() < 2);

        AdmobInterstitialPrimary.load(activity);
        idle();
        // A show just after a close falls inside the cooldown: the listener gets true at once and
        // the loaded ad is kept.
        AdmobInterstitialPrimary.show(activity, closed::add);
        assertEquals(List.of(true, false, true), closed);
        assertTrue("skipped within the cooldown, so still held", AdmobInterstitialPrimary.isReady());

        AppSettings.setRestrictedRegion(true); // no cooldown then
        // With the restricted-region flag the cooldown no longer applies, so this show uses up the
        // held ad.
        AdmobInterstitialPrimary.show(activity, closed::add);
        idle();
        assertFalse(AdmobInterstitialPrimary.isReady());
    }

    @Test
    public void failedLoadLetsTheNextLoadTryAgain() {
        AdvertSetting setting = new AdvertSetting();
        // An empty unit id makes the load fail. The second load below succeeding shows that a
        // failed load leaves nothing that blocks the next try.
        setting.interstitial4_id = "";
        AppSettings.saveAdvertSetting(setting);
        AdmobInterstitialTertiary.load(activity);
        idle();
        assertFalse(AdmobInterstitialTertiary.isReady());

        setting.interstitial4_id = "inter-4";
        AppSettings.saveAdvertSetting(setting);
        AdmobInterstitialTertiary.load(activity);
        idle();
        assertTrue(AdmobInterstitialTertiary.isReady());
    }

    @Test
    public void facebookInterstitialShowsAndReportsItsDismissal() {
        List<Boolean> closed = new ArrayList<>();
        AppSettings.setAdsBlocked(true);
        // Ads blocked, so the listener is called with true immediately and no ad is involved.
        FacebookInterstitial.show(closed::add);
        AppSettings.setAdsBlocked(false);
        FacebookInterstitial.createAd();
        idle();
        assertTrue(FacebookInterstitial.isReady());
        FacebookInterstitial.show(closed::add);
        idle();
        assertEquals("ads off at first, so no ad", List.of(true, false), closed);
        assertFalse(FacebookInterstitial.isReady());
    }

    @Test
    public void appOpenAdLoadsThenShows() {
        MyApp app = (MyApp) activity.getApplication();
        List<String> calls = new ArrayList<>();
        // With no ad loaded yet, showOpenAd calls its callback at once; the expected order proves
        // it ran before the load finished.
        app.showOpenAd(activity, () -> calls.add("none to show"));
        app.loadOpenAd(activity, () -> calls.add("loaded"));
        idle();
        app.showOpenAd(activity, () -> calls.add("closed"));
        idle();
        assertEquals(List.of("none to show", "loaded", "closed"), calls);
    }

    @Test
    public void tickTimerReportsElapsedSeconds() throws Exception {
        // A thread-safe list, because ticks may be added from another thread while the test thread
        // polls it.
        List<Long> ticks = new CopyOnWriteArrayList<>();
        TickTimer timer = new TickTimer(1);
        timer.setListener(ticks::add);
        timer.start();
        // A single 3-second wall-clock deadline bounds both polling loops, so the test cannot
        // hang.
        long end = System.currentTimeMillis() + 3000;
        while (ticks.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10);
        // Advances the main looper's clock by 2 seconds and runs whatever falls due in that
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        while (!ticks.contains(2L) && System.currentTimeMillis() < end) Thread.sleep(50);
        timer.stop();
        // The first reported value must be 0, and a value of 2 must appear later.
        assertEquals(Long.valueOf(0), ticks.get(0));
        assertTrue(ticks.contains(2L));
    }

    /** A device whose AdServices extension is at version 5 has the Topics API. */
    @Implements(SdkExtensions.class)
    public static class ShadowTopicsDevice {
        @Implementation
        protected static int getExtensionVersion(int extension) {
            // Returns 5 for every extension argument, not only AdServices.
            return 5;
        }
    }

    @Test
    @Config(shadows = ShadowTopicsDevice.class)
    public void topicsFetchReachesTheTopicsManager() throws Exception {
        TopicsProvider provider = TopicsProvider.create(activity);
        Future<?> future = provider.fetchTopics(new GetTopicsRequest.Builder().setAdsSdkName("sdk").build());
        try {
            // Waits at most 10 seconds. A timeout is not caught, so it fails the test.
            future.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            // Robolectric has no AdServices service: the host's own answer, not a missing class
            assertFalse(e.getCause().toString(), e.getCause() instanceof LinkageError);
        }
    }
}

/*
 * Runs the splash screen against a local BackendServer and a written remote config, waits for it
 * to open Home, then checks what it stored. setUp starts a fresh backend for each test. tearDown
 * stops that backend and clears the remote-config system property, which is process-wide and would
 * otherwise reach the next test. TestEnv.next gives the splash up to 40 000 ms of main-looper time
 * while its background work talks to the backend.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;

import com.py.eu.models.AdvertSetting;
import com.py.eu.models.RespRegister;
import com.py.eu.models.Update;
import com.valtavo.ui.HomeActivity;
import com.valtavo.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.settings.AppSettings;
import server.ServerRepository;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestEnv.backend();
    }

    @After
    public void tearDown() {
        backend.stop();
        TestEnv.noRemoteConfig();
    }

    @Test
    public void storesTheRemoteConfigLooksUpTheIspFetchesServersAndOpensHome() throws Exception {
        TestEnv.remoteConfig(TestEnv.info(backend), TestEnv.slist());
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity next = TestEnv.next(splash, 40_000);
        assertTrue(next instanceof HomeActivity);

        Update update = AppSettings.getUpdate();
        // The update fields come from the info document; version_code is written as the string "9"
        // and read back as the int 9.
        assertEquals("Version 9 is out", update.getUpdateMessage());
        assertEquals("https://example.com/app.apk", update.getUpdatePath());
        assertEquals(9, update.getVersionCode());
        assertEquals("1", AppSettings.getUpdateMode());

        AdvertSetting ads = AppSettings.getUserAdvertSetting();
        // slist's b_11, i_01 and i_21 supply banner 1, interstitial 1 and interstitial 4, and
        // a_type1 "0" gives AD_GOOGLE.
        assertEquals("banner-1", ads.getBanner1Id());
        assertEquals("inter-1", ads.getInterstitial1Id());
        assertEquals("inter-4", ads.getInterstitial4Id());
        assertEquals(AdvertSetting.AD_GOOGLE, AppSettings.getAdNetwork());

        // realserver_list held, encrypted, the /servers address and an ftp address separated by
        // ';'. Only the /servers address is kept.
        assertEquals(List.of(backend.url() + "/servers"), AppSettings.getItemList());
        assertEquals(List.of("com.allowed.one", "com.allowed.two"), AppSettings.getAllowedPackages());
        assertEquals(backend.url(), AppSettings.getServerDomain());

        // the ISP lookup stored what the backend answered
        assertEquals("Testland", AppSettings.getIspInfo().country_name);
        assertEquals("127.0.0.2", AppSettings.getIspInfo().ip);

        // the server fetch sent the client and device ids, and its answer was stored
        assertEquals(1, backend.serverRequests.size());
        // The query of the single /servers request carried a 16-character uid and a 32-character
        // did.
        assertEquals(16, backend.serverRequests.get(0).get("uid").length());
        assertEquals(32, backend.serverRequests.get(0).get("did").length());
        RespRegister resp = (RespRegister) AppSettings.getStore().getObject(ServerRepository.REGISTER_KEY, RespRegister.class);
        // The stored register answer holds the server id 7 that the backend was given.
        assertEquals(7, resp.servers.get(0).server_id);
    }

    @Test
    public void withoutRemoteConfigStillOpensHome() throws Exception {
        TestEnv.noRemoteConfig();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(TestEnv.next(splash, 40_000) instanceof HomeActivity);
        // With no remote config nothing points at the backend, so no server request is made and
        // the ISP country stays empty.
        assertEquals("", AppSettings.getIspInfo().country_name);
        assertEquals(0, backend.serverRequests.size());
    }
}

/*
 * Robolectric tests of app-wide basics. It checks the application class and context holder, and
 * the encrypted PrefsStore round trip together with the raw prefs files. It also checks device-id
 * caching, CryptoUtils, ClickThrottle, MiscUtils, network-type codes, the signature hash and
 * TimeFormatter. Each test reads results back through a separate instance, the raw XML or the
 * system shadows, not only the object that wrote them.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.github.shadowsocks.MyApp;
import com.py.eu.models.IspInfo;
import com.valtavo.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import app.settings.AppSettings;
import app.util.ClickThrottle;
import app.util.CryptoUtils;
import app.util.MiscUtils;
import app.util.PrefsStore;
import app.util.SystemUtils;
import app.util.TimeFormatter;
import core.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {

    @Test
    public void appStartsAndHomeOpensWithItsActionBar() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApp);
        // The holder must point at the application once it has started.
        assertEquals(app, AppContextHolder.context);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(home.getSupportActionBar());
        assertEquals("VPN", home.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void prefsStoreRoundTripsEncrypted() throws Exception {
        PrefsStore store = AppSettings.getStore();
        store.putStringValue("s", "plain-secret-value");
        store.putInt("i", 42);
        store.putBoolean("b", true);
        store.putLong("l", 1234567890123L);
        store.putStringList("list", new ArrayList<>(Arrays.asList("alpha", "beta")));
        IspInfo isp = new IspInfo();
        isp.country_name = "Wonderland";
        store.putObject("o", isp);

        // A second PrefsStore instance must see every value written through AppSettings' store.
        PrefsStore fresh = new PrefsStore(AppContextHolder.context);
        assertEquals("plain-secret-value", fresh.getString("s"));
        assertEquals(42, fresh.getInt("i"));
        assertTrue(fresh.getBoolean("b"));
        assertEquals(1234567890123L, fresh.getLongOrDefault("l", 0));
        assertEquals(Arrays.asList("alpha", "beta"), fresh.getStringList("list"));
        assertEquals("Wonderland", ((IspInfo) fresh.getObject("o", IspInfo.class)).country_name);
        // missing keys read as the defaults
        assertEquals("", fresh.getString("none"));
        assertEquals(7, fresh.getIntOrDefault("none", 7));
        assertFalse(fresh.getBoolean("none"));
        assertNull(fresh.getObject("none", IspInfo.class));

        String xml = "";
        // Concatenates every shared-prefs XML file in the app's data directory.
        for (File f : new File(AppContextHolder.context.getApplicationInfo().dataDir, "shared_prefs").listFiles()) {
            xml += new String(Files.readAllBytes(f.toPath()));
        }
        // At least one string entry must exist, since stored values are expected in string form.
        assertTrue(xml.contains("<string"));
        // No written value may appear in plain text, including the int and boolean as bare element
        // text.
        for (String plain : new String[]{"plain-secret-value", "1234567890123", "alpha", "Wonderland", ">42<", ">true<"}) {
            assertFalse(plain, xml.contains(plain));
        }
    }

    @Test
    public void deviceIdIsComputedOnceThenReadBack() {
        String id = SystemUtils.getDeviceId();
        // The id must be exactly 32 uppercase hex digits.
        assertTrue(id.matches("[0-9A-F]{32}"));
        Settings.Secure.putString(AppContextHolder.context.getContentResolver(), Settings.Secure.ANDROID_ID, "changed-id");
        // Changing ANDROID_ID after the first call does not change the id, because it is read back
        // from the store.
        assertEquals(id, SystemUtils.getDeviceId());
        AppSettings.getStore().remove("UNQIDS");
        // Removing the stored "UNQIDS" entry forces a new computation, which gives a different id
        // from the changed ANDROID_ID.
        assertNotEquals(id, SystemUtils.getDeviceId());
    }

    @Test
    public void cryptoUtilsEncryptThenDecryptGivesTheInput() {
        String text = "http://127.0.0.1:1/servers;http://127.0.0.1:2/servers";
        String sealed = CryptoUtils.encrypt(text);
        // Sealed text must be non-empty and differ from the input, yet decrypt back to it exactly.
        assertFalse(sealed.isEmpty());
        assertNotEquals(text, sealed);
        assertEquals(text, CryptoUtils.decrypt(sealed));
    }

    @Test
    public void utilitiesFollowTheirRules() throws Exception {
        assertFalse(ClickThrottle.isDuplicateTap());
        Thread.sleep(5);
        assertTrue("a second tap within 700 ms is a duplicate", ClickThrottle.isDuplicateTap());
        // Twelve letters, upper or lower case only.
        assertTrue(MiscUtils.randomString(12).matches("[A-Za-z]{12}"));
        assertEquals("UTF-8", MiscUtils.randomString(-1));

        Context c = AppContextHolder.context;
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default Robolectric network reports "m"; adding a connected Wi-Fi network gives "w";
        // with no networks left the result is "u".
        assertEquals("m", SystemUtils.getNetworkType(c));
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(77), ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("wifi wins over mobile", "w", SystemUtils.getNetworkType(c));
        shadowOf(cm).clearAllNetworks();
        assertEquals("u", SystemUtils.getNetworkType(c));

        // No signatures give an empty array, and one signature gives a 20-byte hash.
        assertEquals(0, SystemUtils.getSignatureHash(c).length);
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).signatures =
                new Signature[]{new Signature("0a0b0c")};
        assertEquals(20, SystemUtils.getSignatureHash(c).length);
    }

    @Test
    public void timeFormatterShowsHoursOnlyWhenThereAreAny() {
        // 125 s is 2 min 5 s, giving "02:05". 3725 s is 1 h 2 min 5 s, giving "01:02:05". Zero
        // still shows "00:00".
        assertEquals("02:05", new TimeFormatter(125).formatDuration());
        assertEquals("01:02:05", new TimeFormatter(3725).formatDuration());
        assertEquals("00:00", new TimeFormatter(0).formatDuration());
    }
}

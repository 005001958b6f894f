/*
 * Checks the VPN path through the Ms service: picking a server from Home, the connection report's
 * live rates, uptime and rating, and the connect screen's stop and cancel. Robolectric only
 * records startService calls, so runStartedService takes the recorded intent and runs Ms itself.
 * Once started, Ms marks VpnStatus active and stores the connected flag. tearDown destroys that
 * service and clears the static VPN flag, so that neither carries into the next test.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;


import com.github.shadowsocks.bg.Ms;
import com.py.eu.ui.ConnectReportActivity;
import com.py.ovpn.VpnConnectActivity;
import com.valtavo.ui.HomeActivity;
import com.valtavo.ui.ServerListActivity;

import de.blinkt.openvpn.core.VpnStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.settings.AppSettings;
import core.AppContextHolder;
import model.AdvertConfig;

@RunWith(RobolectricTestRunner.class)
public class VpnTest {
    private Application app;
    private ServiceController<Ms> service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        if (service != null) service.destroy();
        VpnStatus.setVPNActive(false);
    }

    /** The system starts the service that the app asked for. */
    private void runStartedService() {
        // Takes the oldest recorded startService intent, which must name Ms. startCommand then
        // runs with flags 0 and start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(Ms.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(Ms.class, started).create().startCommand(0, 1);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(ConnectReportActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pickingAServerMakesHomeStartTheVpn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.pick_server).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(ServerListActivity.class.getName(), opened.getComponent().getClassName());
        // Built with the intent Home sent, then idled 2 s so that the server list loads before row
        // 2 is clicked.
        ServerListActivity list = Robolectric.buildActivity(ServerListActivity.class, opened).setup().get();
        idle(2000);
        TestEnv.list(list).findViewHolderForAdapterPosition(2).itemView.performClick();

        // No idling happens between the click and here, so the request for Ms must have been made
        // during the click.
        runStartedService();
        assertTrue(VpnStatus.isVPNActive());
        assertTrue(AppSettings.getStore().getBoolean(AppContextHolder.CONNECTED_KEY));
    }

    @Test
    public void reportShowsServerRatesAndUptimeAndRatingOpensTheStore() {
        AdvertConfig germany = new AdvertConfig();
        germany.setData(3, "Germany", "deu.jpg");
        AppContextHolder.instance.setSelectedServer(germany);
        app.startService(new Intent(app, Ms.class).setAction(Ms.ACTION_START));
        runStartedService();

        // The controller is kept so that the screen can be destroyed near the end of the test.
        ActivityController<ConnectReportActivity> screen = Robolectric.buildActivity(ConnectReportActivity.class).setup();
        ConnectReportActivity report = screen.get();
        assertFalse(report.isFinishing());
        assertEquals("Connection report", report.getSupportActionBar().getTitle());
        assertEquals("Germany", text(report, R.id.server_name));
        // Before any byte count arrives, the speed shows zero.
        assertEquals("0 B/s", text(report, R.id.download_speed));

        VpnStatus.updateByteCount(10_000, 4_096);
        VpnStatus.updateByteCount(20_000, 8_192);
        // The shown rates match half of each difference: (20 000 − 10 000) / 2 = 5000 B, and 5000
        // / 1024 ≈ 4.88 gives "4.9 KB/s"; (8192 − 4096) / 2 = 2048 gives "2.0 KB/s".
        assertEquals("4.9 KB/s", text(report, R.id.download_speed));
        assertEquals("2.0 KB/s", text(report, R.id.upload_speed));

        // Sent as Ms's timer would send it: 3725 s is 1 h 2 min 5 s, shown as "01:02:05" once a
        // short idle lets the broadcast be delivered.
        app.sendBroadcast(new Intent(Ms.ACTION_UPDATE_TIME).setPackage(app.getPackageName()).putExtra("uptime", 3725L));
        idle(10);
        assertEquals("01:02:05", text(report, R.id.connection_time));

        RatingListener rate = new RatingListener(report);
        // Zero stars start nothing; four stars open the store page.
        rate.rate(0);
        assertNull(shadowOf(report).getNextStartedActivity());
        rate.rate(4);
        assertEquals("market://details?id=com.halleyvpn.freevpn", shadowOf(report).getNextStartedActivity().getDataString());

        screen.destroy();
        VpnStatus.updateByteCount(40_000, 8_192);
        // A still-listening report would now show (40 000 − 20 000) / 2 = 10 000 B ≈ 9.8 KB/s, so
        // the unchanged 4.9 shows that it stopped listening on destroy.
        assertEquals("a closed report hears no more", "4.9 KB/s", text(report, R.id.download_speed));
    }

    /** The user moves the report's rating bar. */
    private static class RatingListener {
        private final android.widget.RatingBar bar;

        RatingListener(ConnectReportActivity report) {
            bar = report.findViewById(R.id.rating_bar);
        }

        void rate(float stars) {
            // Calls the bar's listener directly with fromUser true, as a touch would, then idles
            // 300 ms for any delayed step.
            bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
            idle(300);
        }
    }

    @Test
    public void reportShowsAutoWithNothingSelectedAndClosesWithoutAVpn() {
        VpnStatus.setVPNActive(true);
        ConnectReportActivity report = Robolectric.buildActivity(ConnectReportActivity.class).setup().get();
        // An active VPN with no selected server shows "Auto"; with no VPN, the report finishes
        // during setup.
        assertEquals("Auto", text(report, R.id.server_name));
        VpnStatus.setVPNActive(false);
        assertTrue(Robolectric.buildActivity(ConnectReportActivity.class).setup().get().isFinishing());
    }

    @Test
    public void connectScreenWithParamStopsTheVpnThroughTheBoundService() {
        app.startService(new Intent(app, Ms.class).setAction(Ms.ACTION_START));
        runStartedService();
        // Makes bindService for Ms hand back the running service's binder, whose stopVPN(false)
        // disconnects.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, Ms.class), service.get().onBind(null));

        VpnConnectActivity screen = Robolectric.buildActivity(VpnConnectActivity.class,
                new Intent(app, VpnConnectActivity.class).putExtra("param", true)).setup().get();
        // 400 ms of looper time lets the bind complete and the stop run.
        idle(400);
        assertFalse(VpnStatus.isVPNActive());
        // Ms's disconnect does not touch the stored flag, so the false here is written elsewhere.
        // The default of true makes a missing key fail the check too.
        assertFalse(AppSettings.getStore().getBooleanOrDefault(AppContextHolder.CONNECTED_KEY, true));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void connectScreenWithoutParamAsksAndItsCancelCloses() {
        VpnConnectActivity screen = Robolectric.buildActivity(VpnConnectActivity.class).setup().get();
        // The screen shows its dialog during setup, and the dialog's negative button closes the
        // screen after a short idle.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative_button).performClick();
        idle(10);
        assertTrue(screen.isFinishing());
    }
}

/*
 * Drives the server list, agreement and Mo screens under Robolectric and checks what they show,
 * store and post. The server list fills only after the main looper's clock moves on, so open()
 * idles the looper two seconds after setup before any row is read. Rows are read and clicked
 * through TestEnv.list, which lays the list out so that each row has a view. A pick is checked
 * three ways: through AppSettings' config list, AppContextHolder's selected server, and the
 * ConnectionRequestEvents this test receives from the default EventBus between setUp and tearDown.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;


import com.py.eu.ui.Mo;
import com.valtavo.ui.AgreementActivity;
import com.valtavo.ui.HomeActivity;
import com.valtavo.ui.ServerListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.settings.AppSettings;
import app.util.ConnectionRequestEvent;
import core.AppContextHolder;
import model.AdvertConfig;

@RunWith(RobolectricTestRunner.class)
public class ServerListTest {
    /**
     * Every ConnectionRequestEvent posted while this test is registered, in posting order; a pick
     * that only closes the screen adds none.
     */
    private final List<ConnectionRequestEvent> requests = new ArrayList<>();

    @Subscribe
    public void onConnectionRequest(ConnectionRequestEvent event) {
        requests.add(event);
    }

    @Before
    public void setUp() {
        // Registering makes EventBus deliver to onConnectionRequest. The default bus is shared by
        // the whole process, so tearDown must unregister, or the bus keeps calling this instance
        // in later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static List<String> names(Activity a) {
        return TestEnv.rowTexts(a, R.id.server_name);
    }

    private static ServerListActivity open() {
        ServerListActivity a = Robolectric.buildActivity(ServerListActivity.class).setup().get();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        return a;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a row that has not been laid out, so the
     * layout done by TestEnv.list must come first.
     */
    private static void pick(Activity a, int index) {
        TestEnv.list(a).findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    @Test
    public void firstOpenLoadsAutoAndTenServersAndTheNextOpenKeepsTheOrder() {
        ServerListActivity first = open();
        List<String> shown = names(first);
        // There are eleven rows: "Auto" first, then ten servers. The stored config list holds the
        // same eleven, with the Auto entry flagged as top entry.
        assertEquals(11, shown.size());
        assertEquals("Auto", shown.get(0));
        assertEquals(11, AppSettings.getConfigList().size());
        assertTrue(((AdvertConfig) AppSettings.getConfigList().get(0)).isTopEntry());
        assertEquals("Select a server", first.getSupportActionBar().getTitle());
        // Row 1 is the first real server, and its flag image has a drawable once the row is bound.
        assertNotNull(((ImageView) TestEnv.list(first).getChildAt(1).findViewById(R.id.server_flag)).getDrawable());

        // A second screen shows the same names in the same order as the first.
        assertEquals(shown, names(open()));

        // Refresh empties the list at once and refills it only after the looper's clock moves on.
        shadowOf(first).clickMenuItem(R.id.action_refresh);
        assertEquals(0, names(first).size());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(11, names(first).size());
    }

    @Test
    public void pickingAServerSelectsItAndRequestsAConnection() {
        ServerListActivity a = open();
        // Row positions match config list indexes, Auto included, so row 3 is entry 3.
        AdvertConfig third = (AdvertConfig) AppSettings.getConfigList().get(3);
        pick(a, 3);
        assertTrue(a.isFinishing());
        assertEquals(1, requests.size());
        assertEquals(third.getId(), AppContextHolder.instance.getSelectedServer().getId());

        // Picking the server that is already selected closes the screen without posting a second
        // request.
        ServerListActivity again = open();
        pick(again, 3);
        assertTrue(again.isFinishing());
        assertEquals("the selected one again only closes", 1, requests.size());

        ServerListActivity auto = open();
        // Picking Auto after a server was selected counts as a change: a second request is posted,
        // and the selected server becomes the top entry.
        pick(auto, 0);
        assertEquals(2, requests.size());
        assertTrue(AppContextHolder.instance.getSelectedServer().isTopEntry());
    }

    @Test
    public void pickingAutoWithNothingSelectedOnlyCloses() {
        ServerListActivity a = open();
        pick(a, 0);
        assertTrue(a.isFinishing());
        assertTrue(requests.isEmpty());
        assertNull(AppContextHolder.instance.getSelectedServer());
    }

    @Test
    public void agreeingStoresTheTimeAndFlagThenOpensHome() {
        AgreementActivity a = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertFalse(a.isFinishing());
        a.findViewById(R.id.agree_button).performClick();
        assertTrue(a.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The agreement time is stored in seconds and must be no more than one second behind the
        // clock read here.
        assertTrue(System.currentTimeMillis() / 1000 - AppSettings.getAgreementTime() < 2);
        assertTrue(AppSettings.isAgreed());

        // Once agreed, a new agreement screen finishes during setup and goes straight to Home.
        AgreementActivity next = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        assertTrue(next.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void moOpensOnAnEmptyList() {
        Mo mo = Robolectric.buildActivity(Mo.class).setup().get();
        // The list's adapter holds no items right after setup.
        assertEquals(0, TestEnv.list(mo).getAdapter().getItemCount());
        assertEquals("Items", mo.getSupportActionBar().getTitle());
    }
}

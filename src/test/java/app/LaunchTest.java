/*
 * Runs the launch flow end to end against a local backend and a remote config built from it, then
 * walks from screen to screen until none follows. Cm must lead to SplashActivity and then
 * HomeActivity. tearDown stops the backend and removes the remote config.
 */
package app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import backend.BackendServer;

import com.py.eu.ui.Cm;
import com.valtavo.ui.HomeActivity;
import com.valtavo.ui.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): launches the launcher screen with a sample remote config and the
 * backend stand-in, and prints each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestEnv.backend();
        // The config is built from the running backend, so it must be set after the backend starts
        // and before the first screen opens.
        TestEnv.remoteConfig(TestEnv.info(backend), TestEnv.slist());
    }

    @After
    public void tearDown() {
        backend.stop();
        TestEnv.noRemoteConfig();
    }

    @Test
    public void launcherReachesHome() throws Exception {
        List<Class<?>> reached = new ArrayList<>();
        Activity screen = Robolectric.buildActivity(Cm.class).setup().get();
        while (screen != null) {
            System.out.println("screen: " + TestEnv.describe(screen));
            reached.add(screen.getClass());
            // Waits up to 40 seconds for the next screen; null ends the walk.
            screen = TestEnv.next(screen, 40_000);
        }
        assertEquals(List.of(Cm.class, SplashActivity.class, HomeActivity.class), reached);
    }
}

/*
 * Robolectric tests for the Fb feedback screen against a local BackendServer. Its URL is saved as
 * the server domain, so submitFeedback posts there. Invalid input must show a toast and send
 * nothing. A valid form must reach the backend trimmed, then thank the user and close. A refused
 * submission must close without thanks.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import backend.BackendServer;

import com.py.eu.ui.Fb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.settings.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestEnv.backend();
        // Must be set before any submit, because submitFeedback reads the domain at call time.
        AppSettings.saveServerDomain(backend.url());
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The name goes into username_input and the e-mail into password_input, then the submit menu
     * item is clicked.
     */
    private static Fb submit(String name, String email) {
        Fb fb = Robolectric.buildActivity(Fb.class).setup().get();
        ((EditText) fb.findViewById(R.id.username_input)).setText(name);
        ((EditText) fb.findViewById(R.id.password_input)).setText(email);
        shadowOf(fb).clickMenuItem(R.id.submit);
        return fb;
    }

    @Test
    public void eachMissingOrInvalidFieldShowsItsToastAndSendsNothing() throws Exception {
        // Each row gives name, e-mail and expected toast; a blank-only e-mail counts as missing.
        String[][] cases = {{"", "ann@example.com", "Please enter your name."},
                {"Ann", "  ", "Please enter your e-mail."},
                {"Ann", "not-an-email", "Please enter a valid e-mail address."}};
        for (String[] c : cases) {
            Fb fb = submit(c[0], c[1]);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertFalse(fb.isFinishing());
        }
        // Gives any stray request 200 ms to arrive before checking that none did.
        Thread.sleep(200);
        assertTrue(backend.feedback.isEmpty());
    }

    @Test
    public void validFormReachesTheBackendThenThanksAndCloses() throws Exception {
        // " Ann " must arrive as "Ann", so the name is trimmed before sending.
        Fb fb = submit(" Ann ", "ann@example.com");
        assertTrue(TestEnv.waitUntil(fb::isFinishing, 10_000));
        assertEquals(Map.of("name", "Ann", "email", "ann@example.com"), backend.feedback.get(0));
        assertEquals("Thank you for your feedback.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedFeedbackClosesWithoutThanks() throws Exception {
        // The backend still records the submission, but the screen closes with no toast.
        backend.acceptFeedback = false;
        Fb fb = submit("Ann", "ann@example.com");
        assertTrue(TestEnv.waitUntil(fb::isFinishing, 10_000));
        assertEquals(1, backend.feedback.size());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Robolectric tests for AppNavigator's prompts and store links. Rating prompts are counted against
 * Update.rating_interval saved through AppSettings, and "Rate now" ends them. Share and update
 * dialogs are checked through the intents they start. The store link falls back to the web page
 * when no market app resolves. Dialogs are read back with ShadowDialog and started intents with
 * the activity shadow's getNextStartedActivity.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.py.eu.models.Update;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.IntroDialog;
import app.settings.AppSettings;
import app.util.AppNavigator;

@RunWith(RobolectricTestRunner.class)
public class AppNavigatorTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Saves a fresh Update with only rating_interval set, so all other Update fields keep their
     * defaults.
     */
    private static void ratingInterval(int interval) {
        Update update = new Update();
        update.rating_interval = interval;
        AppSettings.saveUpdate(update);
    }

    @Test
    public void ratingIsPromptedOnlyOnTheLastSlotOfTheInterval() {
        ratingInterval(3);
        List<Boolean> prompts = new ArrayList<>();
        // With interval 3 the six calls give prompts on the 3rd and 6th calls only: false, false,
        // true, false, false, true.
        for (int i = 0; i < 6; i++) prompts.add(AppNavigator.shouldPromptRating());
        assertEquals(List.of(false, false, true, false, false, true), prompts);

        ratingInterval(0);
        // An interval of 0 never prompts.
        for (int i = 0; i < 3; i++) assertFalse(AppNavigator.shouldPromptRating());
    }

    @Test
    public void ratingDialogShowsOnItsSlotAndRateNowOpensTheStoreAndEndsThePrompts() {
        // Interval 1 makes every call a prompt slot, so the dialog shows on the first call.
        ratingInterval(1);
        List<String> finished = new ArrayList<>();
        AppNavigator.showRatingDialog(activity, () -> finished.add("closed"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof IntroDialog);
        dialog.findViewById(R.id.positive_button).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.example.app", store.getDataString());
        // Lets the posted dismissal and the finish callback run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("closed"), finished);

        // After "Rate now" no new dialog appears, so the latest dialog is still the old one; a
        // null finish callback is also accepted.
        AppNavigator.showRatingDialog(activity, null);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareAppSendsTheStoreUrl() {
        AppNavigator.shareApp(activity);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Try this VPN", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the shared text is checked, so any prefix before the store URL is
        // allowed.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(AppNavigator.getStoreUrl()));
    }

    @Test
    public void updateDialogCannotBeCancelledInUpdateMode1() {
        Update update = new Update();
        update.setUpdateMessage("Version 9 is out");
        update.setUpdatePath("https://example.com/app.apk");
        // The update mode is stored as a string; "1" must give a dialog that cannot be cancelled.
        AppSettings.saveUpdateMode("1");
        AppNavigator.showUpdateDialog(activity, update);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Version 9 is out", ((TextView) dialog.findViewById(R.id.message_text)).getText().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.positive_button).performClick();
        // The positive button opens the update path itself as the intent data.
        assertEquals("https://example.com/app.apk", shadowOf(activity).getNextStartedActivity().getDataString());

        AppSettings.saveUpdateMode("0");
        AppNavigator.showUpdateDialog(activity, update);
        // Mode "0" makes the same dialog cancelable.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void storeFallsBackToTheWebPageWithoutAMarketApp() {
        String web = "https://play.google.com/store/apps/details?id=com.example.app";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);

        AppNavigator.openStoreListing(activity, "com.example.app", "");
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
        // Exactly one start is recorded: the failed market intent leaves no entry, only the web
        // fallback does.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

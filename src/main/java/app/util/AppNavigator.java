package app.util;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import app.dialogs.IntroDialog;
import app.dialogs.UpdateDialog;
import app.R;
import app.settings.AppSettings;
import com.py.eu.models.Update;
import core.AppContextHolder;

public abstract class AppNavigator {
    private static String storeUrl = "https://play.google.com/store/apps/details?id=com.example.app";

    /**
     * Returns true when the rotation index for rating_interval reaches its last slot;
     * a rating_interval of 0 disables the prompt.
     **/
    public static boolean shouldPromptRating() {
        final int rating_interval = AppSettings.getUpdate().rating_interval;
        if (rating_interval == 0) return false;
        // nextRotationIndex is not called while isRated() is true, so no prompt is counted
        // then.
        if (!AppSettings.isRated()) {
            int idx = AppSettings.nextRotationIndex(rating_interval);

            // Only the final slot prompts. For example, an interval of 3 prompts when the index is
            // 2.
            return idx == rating_interval - 1;
        }
        return false;
    }

    /**
     * True when an app handles the store's market: link.
     */
    public static boolean isStoreAvailable() {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app"));
        return market.resolveActivity(AppContextHolder.context.getPackageManager()) != null;
    }

    public static String getStoreUrl() {
        return storeUrl;
    }

    public static void openStore(Context c, String uri) {
        openStoreListing(c, "com.example.app", uri);
    }

    /**
     * Opens the given uri if there is one, otherwise the market: scheme. If no activity handles
     * it, it falls back to the web store page. Any other failure is swallowed.
     */
    public static void openStoreListing(Context c, String pkg, String uri) {
        try {
            try {
                if (!TextUtils.isEmpty(uri))
                    c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
                else
                    c.startActivity(new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + pkg)));
            } catch (ActivityNotFoundException e) {
                c.startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            }
        } catch (Exception e) {

        }

    }

    public static void shareApp(Context c) {
        try {
            // share_message must contain exactly one placeholder, which receives the store URL.
            shareText(c, c.getString(R.string.share_subject),
                    String.format(c.getString(R.string.share_message), getStoreUrl()));
        } catch (Exception e) {

        }
    }

    public static void showRatingDialog(Context c, IntroDialog.OnFinishListener listener) {
        try {
            if (!shouldPromptRating()) return;
            new IntroDialog(c, listener).show();
        } catch (Exception e) {

        }
    }

    public static void showUpdateDialog(Context c, Update update) {
        if (c == null)
            return;
        Dialog dpa = new UpdateDialog(c, update);

        // When the update mode is "1", the dialog cannot be dismissed by the back key or by
        // touching outside it.
        if (AppSettings.getUpdateMode().equals("1")) {
            dpa.setCancelable(false);
            dpa.setCanceledOnTouchOutside(false);
        }
        dpa.show();
    }

    public static void shareText(Context c, String subject, String text) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
            // If no app handles ACTION_SEND, nothing happens.
            c.startActivity(sharingIntent);
        } catch (ActivityNotFoundException e) {

        }
    }

}

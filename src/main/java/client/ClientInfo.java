/*
 * Gives the device a lasting 16-character random id: the first call that finds nothing, or an
 * empty string, under client_id makes one and stores it, and later calls return that same id.
 */
package client;

import android.text.TextUtils;

import app.settings.AppSettings;
import app.util.MiscUtils;

public abstract class ClientInfo {
    private static final String CLIENT_ID = "client_id";

    /**
     * A random id, made on the first call and stored.
     */
    public static String getClientId() {
        String id = AppSettings.getStore().getString(CLIENT_ID);
        if (TextUtils.isEmpty(id)) {
            id = MiscUtils.randomString(16);
            AppSettings.getStore().putStringValue(CLIENT_ID, id);
        }
        return id;
    }
}

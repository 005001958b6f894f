/*
 * Shares the application context set by MyApp.onCreate, plus a single instance that persists the
 * selected server under selected_server in AppSettings' store.
 */
package core;

import android.content.Context;

import app.settings.AppSettings;
import model.AdvertConfig;

/**
 * The application context, and the selected server kept in the store.
 */
public class AppContextHolder {
    public static final String CONNECTED_KEY = "vpn_connected";
    private static final String SELECTED_SERVER_KEY = "selected_server";
    public static Context context;
    public static final AppContextHolder instance = new AppContextHolder();
    private AdvertConfig selectedServer;

    /**
     * Null when no server has been selected.
     */
    public AdvertConfig getSelectedServer() {
        try {
            // Re-reads the store on every call and overwrites the field; any read error yields
            // null.
            selectedServer = (AdvertConfig) AppSettings.getStore().getObject(SELECTED_SERVER_KEY, AdvertConfig.class);
        } catch (Exception e) {
            selectedServer = null;
        }
        return selectedServer;
    }

    public void setSelectedServer(AdvertConfig server) {
        selectedServer = server;
        flush();
    }

    public void flush() {
        // A null server is not written, so setSelectedServer(null) leaves the last saved server in
        // place, and the next getSelectedServer returns it.
        if (selectedServer != null) {
            AppSettings.getStore().putObject(SELECTED_SERVER_KEY, selectedServer);
        }
    }
}

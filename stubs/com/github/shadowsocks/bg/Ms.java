// Stand-in for the VPN engine's service (the engine is not rebuilt here). Started, it counts as
// connected: VpnStatus active, the connected flag stored, and once a second the uptime broadcast.
// Its binder's stopVPN(false) disconnects. Companion formats byte counts.
package com.github.shadowsocks.bg;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;

import java.util.Locale;

import ads.TickTimer;
import app.settings.AppSettings;
import core.AppContextHolder;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.VpnStatus;

public class Ms extends Service {
    public static final String ACTION_START = "com.halleyvpn.freevpnSTART_SERVICE";
    public static final String ACTION_UPDATE_TIME = "com.halleyvpn.freevpnBC_UPDATE_TIME";
    public static final Companion Companion = new Companion();
    private final TickTimer timer = new TickTimer(1);

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public void stopVPN(boolean replaceConnection) {
            if (!replaceConnection) disconnect();
        }
    };

    /** Byte formatter: a readable size, per second when speed is set. */
    public static class Companion {
        public String humanReadableByteCount(long bytes, boolean speed, Resources res) {
            String unit = speed ? "/s" : "";
            if (bytes < 1024) return bytes + " B" + unit;
            int exp = (int) (Math.log(bytes) / Math.log(1024));
            return String.format(Locale.ENGLISH, "%.1f %sB%s", bytes / Math.pow(1024, exp), "KMGTPE".charAt(exp - 1), unit);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VpnStatus.setVPNActive(true);
        AppSettings.getStore().putBoolean(AppContextHolder.CONNECTED_KEY, true);
        timer.setListener(seconds -> sendBroadcast(new Intent(ACTION_UPDATE_TIME)
                .setPackage(getPackageName()).putExtra("uptime", (long) seconds)));
        timer.start();
        return START_NOT_STICKY;
    }

    private void disconnect() {
        timer.stop();
        VpnStatus.setVPNActive(false);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        timer.stop();
        super.onDestroy();
    }
}

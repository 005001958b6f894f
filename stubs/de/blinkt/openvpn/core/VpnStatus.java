// Stand-in for the VPN engine's status hub (the engine is not rebuilt here): whether a VPN is
// active, and the byte counts that the engine reports, handed to listeners as totals and as the
// difference since the last report.
package de.blinkt.openvpn.core;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {
    private static volatile boolean vpnActive;
    private static final List<ByteCountListener> byteCountListeners = new CopyOnWriteArrayList<>();
    private static long lastIn;
    private static long lastOut;

    public interface ByteCountListener {
        void updateByteCount(long in, long out, long diffIn, long diffOut);
    }

    public static boolean isVPNActive() {
        return vpnActive;
    }

    public static void setVPNActive(boolean active) {
        vpnActive = active;
        if (!active) {
            lastIn = 0;
            lastOut = 0;
        }
    }

    public static void logException(Exception e) {
        Log.e("VpnStatus", "VPN error", e);
    }

    public static void addByteCountListener(ByteCountListener listener) {
        byteCountListeners.add(listener);
    }

    public static void removeByteCountListener(ByteCountListener listener) {
        byteCountListeners.remove(listener);
    }

    /** The engine's report of its traffic totals. */
    public static synchronized void updateByteCount(long in, long out) {
        long diffIn = in - lastIn;
        long diffOut = out - lastOut;
        lastIn = in;
        lastOut = out;
        for (ByteCountListener listener : byteCountListeners) {
            listener.updateByteCount(in, out, diffIn, diffOut);
        }
    }
}

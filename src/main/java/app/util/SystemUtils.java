/*
 * Gathers device and network facts: a persistent hashed device id, the signing certificate hash,
 * whether setup was recent, whether a VPN-style interface is up or this app's VPN service is
 * running, email validity and the current network type. The device id is computed once, cached in
 * the settings store under a fixed key and read back on later calls. Several probes swallow
 * exceptions and fall back to a neutral answer such as false, an empty array or "u".
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;

import core.AppContextHolder;
import app.settings.AppSettings;
import com.github.shadowsocks.bg.Ms;

import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class SystemUtils {

    /**
     * The id is built only while the stored value is empty: Build-derived digits are joined with
     * ANDROID_ID, hashed with MD5 and written as uppercase hex, 32 characters for the 16-byte
     * digest.
     */
    public static String getDeviceId() {
        if (TextUtils.isEmpty(AppSettings.getStore().getString("UNQIDS"))) {
            String m_szDevIDShort = "";
            try {
                // The terms are concatenated as text rather than summed, because the leftmost
                // operand is a String; MODEL's term is modulo 100, so it can add two digits.
                m_szDevIDShort = "555" + (Build.BOARD.length() % 10) +
                        (Build.BRAND.length() % 10) + (Build.DEVICE.length() % 10) +
                        (Build.HOST.length() % 10) + (Build.DISPLAY.length() % 10) +
                        (Build.PRODUCT.length() % 1) + (Build.ID.length() % 10) +
                        (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 100) +
                        (Build.TYPE.length() % 10) + (Build.TAGS.length() % 10) +
                        (Build.USER.length() % 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String m_szAndroidID = "";
            try {
                if (TextUtils.isEmpty(m_szAndroidID)) {
                    // If this lookup throws, the id is formed from the Build digits alone.
                    m_szAndroidID = Settings.Secure.getString(AppContextHolder.context.getContentResolver(), Settings.Secure.ANDROID_ID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            String m_szDevID = m_szDevIDShort + m_szAndroidID;
            MessageDigest m = null;
            try {
                m = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            m.update(m_szDevID.getBytes(), 0, m_szDevID.length());
            byte p_md5Data[] = m.digest();
            String m_szUniqueID = new String();
            for (int i = 0; i < p_md5Data.length; i++) {
                // Masking turns the signed byte into 0 to 255: byte -1 becomes 255, written ff,
                // and 10 is written a and padded to 0a.
                int b = (0xFF & p_md5Data[i]);
                // if it is a single digit, make sure it have 0 in front (proper
                // padding)
                if (b <= 0xF) m_szUniqueID += "0";
                // add number to string
                m_szUniqueID += Integer.toHexString(b);
            } // hex string to uppercase
            m_szUniqueID = m_szUniqueID.toUpperCase();
            // Storing the id makes later calls return the same value without recomputing it.
            AppSettings.getStore().putStringValue("UNQIDS", m_szUniqueID);
        }
        return AppSettings.getStore().getString("UNQIDS");
    }

    /**
     * Returns the 20-byte SHA-1 of the first signing certificate, or an empty array when there is
     * none or any lookup fails.
     */
    public static byte[] getSignatureHash(Context context) {
        try {
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES)
                    .signatures;
            if (signatures.length > 0) {
                Signature signature = signatures[0];
                MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
                messageDigest.update(signature.toByteArray());
                return messageDigest.digest();
            }
        } catch (Exception e) {
        }
        return new byte[0];
    }

    /**
     * getAgreementTime is compared against the clock in seconds, so it must be stored in epoch
     * seconds; the window is 3600 * 32 = 115200 seconds, which is 32 hours.
     */
    public static boolean isInstalledRecently(){
        long installationTime = AppSettings.getAgreementTime();
        return System.currentTimeMillis() / 1000L - installationTime < 3600 * 32;
    }

    /**
     * Collects the names of interfaces that are up and checks them against tun, pptp and ppp
     * numbered 0 to 3; if enumeration throws, the list stays empty and the answer is false.
     */
    public static boolean hasVpnInterface() {
        List<String> interfaceNames = new ArrayList<>();
        try {
            List<NetworkInterface> networkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : networkInterfaces) {
                if (networkInterface.isUp()) {
                    interfaceNames.add(networkInterface.getName());
                }
            }
        } catch (Exception e) {

        }

        return interfaceNames.contains("tun0") ||
                interfaceNames.contains("tun1") ||
                interfaceNames.contains("tun2") ||
                interfaceNames.contains("tun3") ||
                interfaceNames.contains("pptp0") ||
                interfaceNames.contains("pptp1") ||
                interfaceNames.contains("pptp2") ||
                interfaceNames.contains("pptp3") ||
                interfaceNames.contains("ppp0") ||
                interfaceNames.contains("ppp1") ||
                interfaceNames.contains("ppp2") ||
                interfaceNames.contains("ppp3");
    }
    /**
     * Matches both the Ms class name and this app's package name, so the same class run by another
     * package does not count.
     */
    public static boolean isVpnServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (Ms.class.getName().equals(service.service.getClassName())) {
                String packageName = service.service.getPackageName();
                if (packageName.equals("com.example.app")) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * Wi-Fi wins: any connected Wi-Fi network gives w even when mobile is also up, then m, and u
     * when neither is connected or any step throws.
     */
    public static String getNetworkType(Context c) {
        try {
            boolean wifi = false;
            boolean mobile = false;
            final ConnectivityManager
                    cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] Networks = cm.getAllNetworks();

            for (Network network : Networks) {
                NetworkInfo ni = cm.getNetworkInfo(network);
                if (ni.getType() == ConnectivityManager.TYPE_WIFI)
                    wifi |= ni.isConnected();
                if (ni.getType() == ConnectivityManager.TYPE_MOBILE)
                    mobile |= ni.isConnected();
            }
            if (wifi) {
                return "w";
            } else {
                if (mobile) {
                    return "m";
                }
            }
        } catch (Exception e) {
        }
        return "u";
    }


    public static final String[] encodedStrings = {
            "pal1wg1Ul4+hHmcRxOZ7AA==", "MXv+GLQeT849Y1QlQmsH/A==",
            "l0QZmA8XEXYZH+XNeBUKYw==", "DKByinNmiVLEXlC0cRr1dg==",
            "TlYIVV99HtaRnT/RGsKK6g==", "yaWike8gjb07+VTAikk3rg==",
            "ZjTOItjemXg5vJhGr8laMw==", "pRZ5WaiLXHaFpDcukem7Ew==",
            "rqQYuKtE02UFfViXK+RBFw==", "Cfw1h05gcf/ZzGFwss73Hw==",
            "wKpa5/BZqDIuFb+DJh9yiA==", "V6uw4nchiB6qGASnnvKjTg==",
            "0yptIq6DUUNeWDueFBWQqg==", "LsSD035mr0q6z6r7dAWvaw==",
            "rm4DpOXGXy0lP72B79XWvQ==", "kHBWCCGxaEoPhMq3cjAr/w==",
            "kqtNK5EJk9lNcuKkYJnAGg==", "8p/NU3LyG9cyAl3LhgVQVA==",
            "3xG+T8MgLMDdlg9grYEoBsJ1JfqHZZZJZZEsMhW00kg=", "XLQ3fY01ockXltvcfawmHg==",
            "R9R1QYy9uDTxL/VTWf+13ONqvZzpmRHaoMPofMERlbQ="
    };

}

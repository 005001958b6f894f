/*
 * Exposes every app setting as a static accessor over one PrefsStore tied to the current
 * application context, with one string key constant per setting. Plain values go through the
 * store's typed getters and setters, while whole objects go through getObject and putObject, and
 * getObjectOr shields callers from missing or unreadable objects. Some objects, IspInfo and
 * AdvertSetting, are written by their own save method and only read here. Ad visibility combines
 * the stored AdvertSetting with the ADS_BLOCKED flag, and nextRotationIndex keeps a stored counter
 * that wraps at the caller's count.
 */
package app.settings;

import android.text.TextUtils;

import com.py.eu.models.AdvertSetting;
import com.py.eu.models.IspInfo;
import com.py.eu.models.RespRegister;
import com.py.eu.models.Update;

import java.util.ArrayList;

import app.util.PrefsStore;
import core.AppContextHolder;
import model.AdvertConfig;
import server.ServerRepository;

/**
 * The app's settings, kept in one encrypted PrefsStore. Objects that were never stored read as a
 * fresh default object.
 */
public abstract class AppSettings {
    /**
     * The stored strings, not the constant names, are what the store keys on: renaming a constant
     * is harmless, but changing its string makes the saved value unreachable.
     */
    private static final String UPDATE = "update";
    private static final String UPDATE_MODE = "version_code";
    private static final String CLIENT_KEY = "client_key";
    private static final String ACCOUNT_NAME = "account_name";
    private static final String ITEM_LIST = "item_list";
    private static final String EMAIL = "email";
    private static final String CARRIER_NAME = "carrier_name";
    private static final String SERVER_DOMAIN = "server_domain";
    private static final String ALLOWED_PACKAGES = "allowed_packages";
    private static final String LOGIN_STATE = "login_state";
    private static final String LOGIN_MODE = "login_mode";
    private static final String LOGIN_VERIFIED = "login_verified";
    private static final String WELCOME_SHOWN = "welcome_shown";
    private static final String ARCOC_ENABLED = "arcoc_enabled";
    private static final String SESSION_TOKEN = "session_token";
    private static final String SERVER_ADDRESS = "server_address";
    private static final String API_URL = "api_url";
    private static final String COUNTRY_NAME = "country_name";
    private static final String ITEM_POOL = "item_pool";
    private static final String RETRY_TIME = "retry_time";
    private static final String UPGRADE_REQUIRED = "upgrade_required";
    private static final String RATING_PROMPTED = "rating_prompted";
    private static final String ADS_BLOCKED = "ads_blocked";
    private static final String RESTRICTED_REGION = "privacy_accepted";
    private static final String LAST_INTERSTITIAL_CLOSE = "check_period";
    private static final String AGREEMENT_TIME = "last_check_time";
    private static final String AGREED = "redirect_blocked";
    private static final String CONFIG_LIST = "config_list";
    private static final String CACHED_LIST = "cached_list";
    private static final String RATED = "rtub_pending";
    private static final String ROTATION_INDEX = "rotation_index";

    /**
     * The cached store and the context it was built for; both are guarded by getStore's lock, so
     * two threads never build two stores for one context.
     */
    private static PrefsStore store;
    private static Object storeContext;

    /**
     * The store of the current application context.
     */
    public static synchronized PrefsStore getStore() {
        // Compares by reference: a different object in AppContextHolder.context makes a new store,
        // while the same one keeps the cached store.
        if (store == null || storeContext != AppContextHolder.context) {
            storeContext = AppContextHolder.context;
            store = new PrefsStore(AppContextHolder.context);
        }
        return store;
    }

    /**
     * Any exception from the lookup, such as stored data that does not fit cls, gives def instead
     * of reaching the caller; def is built by the caller even when a stored object exists.
     */
    private static Object getObjectOr(String key, Class cls, Object def) {
        try {
            Object o = getStore().getObject(key, cls);
            return o != null ? o : def;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * A new list on every call, so callers may change it freely.
     */
    public static ArrayList createEmptyList() {
        return new ArrayList();
    }

    // Remote config (SplashActivity)

    public static void saveUpdate(Update update) {
        getStore().putObject(UPDATE, update);
    }

    public static Update getUpdate() {
        // Never null: with nothing stored it returns a new Update.
        return (Update) getObjectOr(UPDATE, Update.class, new Update());
    }

    /**
     * The update mode; "1" makes the update dialog impossible to cancel.
     */
    public static void saveUpdateMode(String mode) {
        getStore().putStringValue(UPDATE_MODE, mode);
    }

    public static String getUpdateMode() {
        return getStore().getString(UPDATE_MODE);
    }

    public static void saveClientKey(String key) {
        getStore().putStringValue(CLIENT_KEY, key);
    }

    public static void saveAccountName(String name) {
        getStore().putStringValue(ACCOUNT_NAME, name);
    }

    /**
     * The backend addresses that fetchServers tries.
     */
    public static void saveItemList(ArrayList list) {
        getStore().putStringList(ITEM_LIST, list);
    }

    public static ArrayList<String> getItemList() {
        return getStore().getStringList(ITEM_LIST);
    }

    public static void saveEmail(String email) {
        getStore().putStringValue(EMAIL, email);
    }

    public static void saveCarrierName(String name) {
        getStore().putStringValue(CARRIER_NAME, name);
    }

    /**
     * The backend for feedback and the ISP lookup.
     */
    public static void saveServerDomain(String domain) {
        getStore().putStringValue(SERVER_DOMAIN, domain);
    }

    public static String getServerDomain() {
        return getStore().getString(SERVER_DOMAIN);
    }

    /**
     * Comma-separated package names that the app picker leaves out.
     */
    public static void saveAllowedPackages(String packages) {
        getStore().putStringValue(ALLOWED_PACKAGES, packages);
    }

    public static ArrayList<String> getAllowedPackages() {
        ArrayList<String> packages = new ArrayList<>();
        // Splits on commas and drops entries that are blank after trimming: " a, ,b" gives [a, b].
        for (String p : getStore().getString(ALLOWED_PACKAGES).split(",")) {
            if (!TextUtils.isEmpty(p.trim())) packages.add(p.trim());
        }
        return packages;
    }

    public static void saveLoginState(String state, boolean mode, boolean verified) {
        // Three separate writes, each under its own key.
        getStore().putStringValue(LOGIN_STATE, state);
        getStore().putBoolean(LOGIN_MODE, mode);
        getStore().putBoolean(LOGIN_VERIFIED, verified);
    }

    public static void setWelcomeShown(boolean shown) {
        getStore().putBoolean(WELCOME_SHOWN, shown);
    }

    public static boolean isWelcomeShown() {
        return getStore().getBoolean(WELCOME_SHOWN);
    }

    public static void setArcocEnabled(boolean enabled) {
        getStore().putBoolean(ARCOC_ENABLED, enabled);
    }

    public static void saveSessionToken(String token) {
        getStore().putStringValue(SESSION_TOKEN, token);
    }

    public static String getSessionToken() {
        return getStore().getString(SESSION_TOKEN);
    }

    public static void saveServerAddress(String address) {
        getStore().putStringValue(SERVER_ADDRESS, address);
    }

    public static String getServerAddress() {
        return getStore().getString(SERVER_ADDRESS);
    }

    public static void saveApiUrl(String url) {
        getStore().putStringValue(API_URL, url);
    }

    public static String getApiUrl() {
        return getStore().getString(API_URL);
    }

    public static void saveCountryName(String name) {
        getStore().putStringValue(COUNTRY_NAME, name);
    }

    public static void saveItemPool(ArrayList pool) {
        getStore().putStringList(ITEM_POOL, pool);
    }

    public static void setRetryTime(long seconds) {
        getStore().putLong(RETRY_TIME, seconds);
    }

    public static void setUpgradeRequired(boolean required) {
        getStore().putBoolean(UPGRADE_REQUIRED, required);
    }

    public static IspInfo getIspInfo() {
        // Read under IspInfo.KEY; writing goes through the object's own save, not through a key in
        // this class.
        return (IspInfo) getObjectOr(IspInfo.KEY, IspInfo.class, new IspInfo());
    }

    public static void refreshIspInfo(IspInfo ispInfo) {
        ispInfo.save();
    }

    public static void setRatingPrompted(boolean prompted) {
        getStore().putBoolean(RATING_PROMPTED, prompted);
    }

    public static boolean isRatingPrompted() {
        return getStore().getBoolean(RATING_PROMPTED);
    }

    // Ads

    /**
     * The level that the backend gave this user when it sent the servers; 0 (ads shown) when none.
     */
    public static int getUserLevel() {
        try {
            // Missing register data, where the cast yields null and reading level throws, or a
            // level that is not a number both return 0.
            return Integer.parseInt(((RespRegister) getStore().getObject(ServerRepository.REGISTER_KEY, RespRegister.class)).level);
        } catch (Exception e) {
            return 0;
        }
    }

    public static void saveAdvertSetting(AdvertSetting setting) {
        setting.save();
    }

    public static AdvertSetting getUserAdvertSetting() {
        // Read under AdvertSetting.KEY, while saveAdvertSetting writes through setting.save()
        // rather than putObject.
        return (AdvertSetting) getObjectOr(AdvertSetting.KEY, AdvertSetting.class, new AdvertSetting());
    }

    /**
     * The ad network: AdvertSetting.AD_GOOGLE (0) or AD_FACEBOOK (1).
     */
    public static int getAdNetwork() {
        return getUserAdvertSetting().getAdSource();
    }

    public static void setAdsBlocked(boolean blocked) {
        getStore().putBoolean(ADS_BLOCKED, blocked);
    }

    public static boolean isAdsEnabled() {
        return !getStore().getBoolean(ADS_BLOCKED);
    }

    public static boolean isBannerVisible() {
        // Both must hold: ads not blocked, and the banner's ad_show equal to 1; any other ad_show
        // value hides it.
        return isAdsEnabled() && getUserAdvertSetting().getAdParam().banner.ad_show == 1;
    }

    public static boolean isInterstitial6Enabled() {
        // Unlike the banner check, this ignores ADS_BLOCKED and looks only at int6's ad_show.
        return getUserAdvertSetting().getAdParam().int6.ad_show == 1;
    }

    public static boolean hasAnyInterstitial() {
        AdvertSetting setting = getUserAdvertSetting();
        // Only interstitials 1, 3 and 4 count; true when any of their ids is non-empty.
        return !TextUtils.isEmpty(setting.getInterstitial1Id())
                || !TextUtils.isEmpty(setting.getInterstitial3Id())
                || !TextUtils.isEmpty(setting.getInterstitial4Id());
    }

    public static void setRestrictedRegion(boolean restricted) {
        getStore().putBoolean(RESTRICTED_REGION, restricted);
    }

    public static boolean isRestrictedRegion() {
        return getStore().getBoolean(RESTRICTED_REGION);
    }

    /**
     * When the last interstitial closed, in epoch seconds.
     */
    public static void setLastInterstitialClose(long seconds) {
        getStore().putLong(LAST_INTERSTITIAL_CLOSE, seconds);
    }

    public static long getLastInterstitialClose() {
        // 0 when never set, supplied by getLongOrDefault.
        return getStore().getLongOrDefault(LAST_INTERSTITIAL_CLOSE, 0);
    }

    // Agreement

    /**
     * When the user agreed, in epoch seconds.
     */
    public static void setAgreementTime(long seconds) {
        getStore().putLong(AGREEMENT_TIME, seconds);
    }

    public static long getAgreementTime() {
        return getStore().getLongOrDefault(AGREEMENT_TIME, 0);
    }

    public static void setAgreed(boolean agreed) {
        getStore().putBoolean(AGREED, agreed);
    }

    public static boolean isAgreed() {
        return getStore().getBoolean(AGREED);
    }

    // Lists

    public static void setConfigList(ArrayList list) {
        getStore().putList(CONFIG_LIST, list);
    }

    public static ArrayList getConfigList() {
        // Items are read as model.AdvertConfig, the type that ServerListAdapter casts to.
        return getStore().getList(CONFIG_LIST, AdvertConfig.class);
    }

    /**
     * The packages that the user took out of the VPN.
     */
    public static void saveCachedList(ArrayList list) {
        getStore().putStringList(CACHED_LIST, list);
    }

    public static ArrayList<String> getCachedList() {
        return getStore().getStringList(CACHED_LIST);
    }

    // Rating prompt

    /**
     * The user rated the app: no more rating prompts.
     */
    public static void setRated() {
        getStore().putBoolean(RATED, true);
    }

    public static boolean isRated() {
        return getStore().getBoolean(RATED);
    }

    /**
     * Counts 0, 1, ... count - 1, then 0 again.
     */
    public static int nextRotationIndex(int count) {
        // The stored counter is reduced modulo count before use, so a count smaller than the last
        // one still gives a valid index: stored 5 with count 3 returns 2 and stores 0. A count of
        // 0 throws ArithmeticException.
        int index = getStore().getInt(ROTATION_INDEX) % count;
        getStore().putInt(ROTATION_INDEX, (index + 1) % count);
        return index;
    }
}

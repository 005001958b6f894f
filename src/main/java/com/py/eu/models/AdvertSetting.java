/*
 * Holds ad network settings: an app id, per-placement unit ids, a source selector and an AdParam
 * block, all mapped to JSON names through Gson annotations. The constructor fills every field, so
 * a fresh instance has no null id or null ad_param. save() writes the whole object into the
 * AppSettings store under KEY for later reads.
 */
package com.py.eu.models;

import app.settings.AppSettings;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdvertSetting implements Serializable {
    /**
     * Store key used by save(); any code that reads these settings back must use the same string.
     */
    public static final String KEY = "usr001260";
    @SerializedName("ad_app_id")
    public String ad_appid;
    @SerializedName("banner1_id")
    public String banner1_id;
    @SerializedName("banner2_id")
    public String banner2_id;
    @SerializedName("banner3_id")
    public String banner3_id;
    @SerializedName("interstitial1_id")
    public String interstitial1_id;
    @SerializedName("interstitial3_id")
    public String interstitial3_id;
    @SerializedName("interstitial4_id")
    public String interstitial4_id;
    @SerializedName("openad_id")
    public String openad_id;
    /**
     * Compared against AD_GOOGLE and AD_FACEBOOK; the constructor starts it at AD_GOOGLE (0).
     */
    @SerializedName("ad_source")
    public int ad_source;
    public static final int AD_GOOGLE = 0;
    public static final int AD_FACEBOOK = 1;

    @SerializedName("ad_param")
    public AdParam ad_param;
    /**
     * Mapped from JSON but has no getter here; both fan fields start at zero.
     */
    @SerializedName("fan_req_count")
    private int fan_req_count;
    @SerializedName("fan_min_fillrate")
    private int fan_min_fillrate;

    public AdvertSetting(){
        super();
        fan_req_count = 0;
        fan_min_fillrate = 0;
        ad_source = AD_GOOGLE;
        ad_appid = "YOUR_ADMOB_APP_ID";
        banner1_id = "YOUR_BANNER1_AD_UNIT_ID";
        banner2_id = "YOUR_BANNER2_AD_UNIT_ID";
        banner3_id = "YOUR_BANNER3_AD_UNIT_ID";
        interstitial1_id = "YOUR_INTERSTITIAL1_AD_UNIT_ID";
        interstitial3_id = "YOUR_INTERSTITIAL3_AD_UNIT_ID";
        interstitial4_id = "YOUR_INTERSTITIAL4_AD_UNIT_ID";
        openad_id = "YOUR_APP_OPEN_AD_UNIT_ID";
        ad_param = new AdParam();
    }

    public String getAdAppid() {
        return ad_appid;
    }

    public String getBanner1Id() {
        return banner1_id;
    }

    public String getBanner2Id() {
        return banner2_id;
    }

    public String getBanner3Id() {
        return banner3_id;
    }

    public String getInterstitial1Id() {
        return interstitial1_id;
    }

    public String getInterstitial3Id() {
        return interstitial3_id;
    }

    public String getInterstitial4Id() {
        return interstitial4_id;
    }

    public String getOpenadId() {
        return openad_id;
    }

    public int getAdSource() {return ad_source;}

    public AdParam getAdParam() {return ad_param;}

    public void save() { AppSettings.getStore().putObject(KEY, this); }

    /**
     * Includes only the app id, the interstitial3 id and the banner1 id, each followed by a
     * newline.
     */
    @Override
    public String toString() {
        return "App-Id:" + ad_appid + "\nInter3:" + interstitial3_id + "\nbanner:" + banner1_id + "\n";
    }
}

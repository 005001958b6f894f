/*
 * Location details for the current connection (country, city, organisation and ip) are read from
 * JSON, and save() writes them whole into the AppSettings store under KEY.
 */
package com.py.eu.models;

import app.settings.AppSettings;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class IspInfo implements Serializable {
    public static final String KEY = "HTUNBDYYCCMM";
    @SerializedName("country_name")
    public String country_name;
    @SerializedName("city")
    public String city;
    @SerializedName("org")
    public String org;
    @SerializedName("ip")
    public String ip;

    public IspInfo(){
        super();
        country_name = "";
        city = "";
        org = "";
        ip = "";
    }

    public void save() { AppSettings.getStore().putObject(KEY, this); }

    /**
     * Returns an empty string for both a null and an empty city, so callers never get null here.
     */
    public String getCity() {
        if(TextUtils.isEmpty(city)) return "";
        return city;
    }

    public String getCountryName() {
        if(TextUtils.isEmpty(country_name)) return "";
        return country_name;
    }

    /**
     * Unlike the two getters above, returns org unchecked, so it can be null.
     */
    public String getOrg() {return org;}
}

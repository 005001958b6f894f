package com.py.eu.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents the update response object
 */
public class AppUpdateInfo implements Serializable {


    @SerializedName("update_mode")
    public String update_mode;

    @SerializedName("appinfo")
    public Update updateInfo;

    @SerializedName("u_p")
    public String u_p;

    @SerializedName("u_d")
    public String u_d;




    /**
     * Gets the url users should download the update from
     *
     * @return the download url
     */
    public String getDownloadUrl() {
        // Missing or empty values come back as "", so callers never get null from this getter.
        if (TextUtils.isEmpty(u_d)) {
            return "";
        }
        return u_d;
    }
    public String getPackageUrl() {
        // Same rule as the download URL: an absent or empty value is returned as "".
        if (TextUtils.isEmpty(u_p)) {
            return "";
        }
        return u_p;
    }

    /**
     * Gets update information for the app
     *
     * @return the update information for the app
     */
    public Update getUpdateInfo() {
        // Unlike the string getters, this can return null when the response has no "appinfo"
        // object.
        return updateInfo;
    }


    /**
     * Gets the update mode for the app
     *
     * @return the update mode
     */
    public String getUpdateMode() {
        // An absent or empty mode is returned as "", so callers can compare it without a null
        // check.
        if (TextUtils.isEmpty(update_mode)) {
            return "";
        }
        return update_mode;
    }

}

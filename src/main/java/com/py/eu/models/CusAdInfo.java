/*
 * Describes one promoted app by its id, image path, link, icon, name and description, read from
 * JSON with Gson. The constructor sets every string to empty, so fields missing from the JSON stay
 * empty rather than null.
 */
package com.py.eu.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CusAdInfo implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("adv_imgpath")
    public String adv_imgpath;
    @SerializedName("app_url")
    public String app_url;
    @SerializedName("app_icon")
    public String app_icon;
    @SerializedName("app_name")
    public String app_name;
    @SerializedName("app_desc")
    public String app_desc;

    public CusAdInfo() {
        id = "";
        adv_imgpath = "";
        app_url = "";
        app_icon = "";
        app_name = "";
        app_desc = "";
    }
}

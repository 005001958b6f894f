/*
 * Registration reply that adds to msg the account level, id and token, location, speed test URLs,
 * mode flags, update info and a preload server list.
 */
package com.py.eu.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class RespRegister extends BaseResp {
    @SerializedName("level")
    public String level;
    @SerializedName("id")
    public String id;
    @SerializedName("token")
    public String token;
    @SerializedName("country")
    public String country;
    @SerializedName("city")
    public String city;
    @SerializedName("isp")
    public String isp;
    @SerializedName("st_getIpURL")
    public String st_getIpURL;
    @SerializedName("st_pingURL")
    public String st_pingURL;
    @SerializedName("st_ulURL")
    public String st_ulURL;
    @SerializedName("st_dlURL")
    public String st_dlURL;
    @SerializedName("st_server")
    public String st_server;
    @SerializedName("misc_level")
    public int misc_level;
    @SerializedName("fake_mode")
    public int fake_mode;
    /**
     * The JSON keys pl_m and pl_vt map to preload_mode and expire_time, and both start at zero.
     */
    @SerializedName("pl_m")
    public int preload_mode;
    @SerializedName("pl_vt")
    public int expire_time;
    @SerializedName("appinfo")
    public Update updateInfo;
    @SerializedName("tor_list")
    public String tor_list;
    @SerializedName("pl_list")
    public ArrayList<ServerInfo> servers;
    /**
     * Sets the integer flags to zero and servers to an empty list, so a reply without pl_list
     * still yields a list to iterate. updateInfo gets no default and stays null when appinfo is
     * absent.
     */
    public RespRegister(){
        misc_level = 0;
        fake_mode = 0;
        preload_mode = 0;
        expire_time = 0;
        servers = new ArrayList<ServerInfo>();
    }

    public Update getUpdateInfo() {return updateInfo;}

    public String getTorList() {return tor_list;}
}

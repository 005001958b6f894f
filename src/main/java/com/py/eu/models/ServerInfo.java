/*
 * Connection entry for one server: address, port, credentials and method, country labels and flag,
 * further keys and checksum, plus type and mode fields, each mapped to a JSON key.
 */
package com.py.eu.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServerInfo implements Serializable {
    /**
     * Package-private, unlike the other fields, so only code in this package reads it directly.
     */
    @SerializedName("id")
    String id = "";
    @SerializedName("server_id")
    public long server_id;
    @SerializedName("ip")
    public String ip = "";
    @SerializedName("port")
    public int port;
    @SerializedName("passwd")
    public String passwd = "";
    @SerializedName("method")
    public String method = "";
    @SerializedName("countryLong")
    public String countryLong = "";
    @SerializedName("countryShort")
    public String countryShort = "";
    @SerializedName("flag")
    public String flag = "";
    @SerializedName("ck_UserID")
    public String ck_UserID = "";
    @SerializedName("ck_PubKey")
    public String ck_PubKey = "";
    @SerializedName("ck_Checksum")
    public long ck_Checksum;
    @SerializedName("domainName")
    public String domainName = "";
    @SerializedName("browser")
    public String browser = "";
    @SerializedName("num_conn")
    public String num_conn = "";
    @SerializedName("configData")
    public String configData = "";
    /**
     * use_appsign and server_type default to 1 both here and in the constructor.
     */
    @SerializedName("use_appsign")
    public int use_appsign = 1;
    @SerializedName("server_type")
    public int server_type = 1;
    @SerializedName("v2ray_mode")
    public String v2ray_mode = "";

    /**
     * Repeats the field defaults and sets port to 443; v2ray_mode and id keep only their
     * initializer value of empty.
     */
    public ServerInfo() {
        super();
        server_id = 0;
        port = 443;
        ip = "";
        passwd = "";
        method = "";
        countryLong = "";
        countryShort = "";
        flag = "";
        ck_UserID = "";
        ck_PubKey = "";
        domainName = "";
        browser = "";
        num_conn = "";
        configData = "";
        ck_Checksum = 0;
        use_appsign = 1;
        server_type = 1;
    }
}

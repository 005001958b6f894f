/*
 * Reply carrying a success flag, false unless the JSON sets it, and the ServerInfo to connect to.
 */
package com.py.eu.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RespBeforeConnect implements Serializable {

    public static final String KEY = "CONNECTION_INFO";

    @SerializedName("success")
    public boolean success = false;
    @SerializedName("server")
    public ServerInfo server;
}

/*
 * Reads two strings from JSON, homepage into realserver_list and description into fakeserver_list,
 * both starting empty.
 */
package com.py.eu.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GitInfo implements Serializable {

    public GitInfo(){
        realserver_list = "";
        fakeserver_list = "";
    }
    @SerializedName("homepage")
    public String realserver_list;
    @SerializedName("description")
    public String fakeserver_list;
}

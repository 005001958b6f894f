/*
 * Pair of integers read from and written to JSON under the keys ad_show and ad_param; the
 * no-argument constructor sets both to zero.
 */
package com.py.eu.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdInfo implements Serializable {
    public AdInfo() {
        this.ad_show = 0;
        this.ad_param = 0;
    }

    public AdInfo(int show, int param) {
        this.ad_show = show;
        this.ad_param = param;
    }
    @SerializedName("ad_show")
    public int ad_show;
    @SerializedName("ad_param")
    public int ad_param;
}

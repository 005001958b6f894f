/*
 * Groups ten AdInfo entries, three banner slots and seven int slots, which Gson maps by their JSON
 * key names.
 */
package com.py.eu.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AdParam implements Serializable {
    @SerializedName("banner")
    public AdInfo banner;
    @SerializedName("banner2")
    public AdInfo banner2;
    @SerializedName("banner3")
    public AdInfo banner3;
    @SerializedName("int1")
    public AdInfo int1;
    @SerializedName("int2")
    public AdInfo int2;
    @SerializedName("int3")
    public AdInfo int3;
    @SerializedName("int4")
    public AdInfo int4;
    @SerializedName("int5")
    public AdInfo int5;
    @SerializedName("int6")
    public AdInfo int6;
    @SerializedName("int7")
    public AdInfo int7;

    /**
     * Every slot is non-null after construction. The later assignments replace the earlier
     * objects, so the resulting values are (1,0) for banner, banner2, banner3, int3, int4, int5
     * and int7, (0,0) for int6, (0,10) for int1 and (0,1800) for int2.
     */
    public AdParam(){
        super();
        banner = new AdInfo();
        banner2 = new AdInfo();
        banner3 = new AdInfo();
        int1 = new AdInfo(0,10);
        int2 = new AdInfo(0, 1800);
        int3 = new AdInfo();
        int4 = new AdInfo();
        int5 = new AdInfo();
        int6 = new AdInfo();
        int7 = new AdInfo();

        banner = new AdInfo(1,0);
        banner2 = new AdInfo(1,0);
        banner3 = new AdInfo(1,0);
        int3 = new AdInfo(1, 0);
        int4 = new AdInfo(1, 0);
        int5 = new AdInfo(1, 0);
        int6 = new AdInfo(0, 0);
        int7 = new AdInfo(1, 0);
    }
}

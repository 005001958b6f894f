package com.py.eu.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Update details (a message, version number, download path and rating interval) are read from JSON
 * into private fields behind getters and setters.
 */
public class Update implements Serializable {
    @SerializedName("update_message")
    private String update_message;
    @SerializedName("version_code")
    private int version_code;
    @SerializedName("update_path")
    private String update_path;
    @SerializedName("rating_interval")
    public int rating_interval;

    /**
     * update_message gets no default, so getUpdateMessage returns null until a value is set.
     */
    public Update() {
        super();
        version_code= 0;
        update_path = "";
        rating_interval = 10;
    }

    public String getUpdateMessage() {
        return update_message;
    }

    public String getUpdatePath() {
        return update_path;
    }

    public int getVersionCode() {
        return version_code;
    }

    public void setUpdateMessage(String message) {
        update_message = message;
    }

    public void setUpdatePath(String path) {
        update_path = path;
    }

    /**
     * A string that fails to parse, such as "1.2" or null, leaves version_code unchanged, while
     * "42" sets it to 42.
     */
    public void setVersionCode(String code) {
        try {
            version_code = Integer.parseInt(code);
        } catch (Exception e) {}
    }
}

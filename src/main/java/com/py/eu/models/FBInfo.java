/*
 * Five plain string fields, all starting empty; without SerializedName annotations their JSON keys
 * are the field names themselves.
 */
package com.py.eu.models;

import java.io.Serializable;

public class FBInfo implements Serializable {

    public FBInfo() {
        server_list = "";
        update_message = "";
        update_path = "";
        version_code = "";
        check_time = "";
    }

    public String server_list;
    public String update_message;
    public String update_path;
    public String version_code;
    public String check_time;
}

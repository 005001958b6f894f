/*
 * Response base carrying the msg text from JSON; RespRegister extends it.
 */
package com.py.eu.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResp implements Serializable {
    @SerializedName("msg")
    public String msg;
}

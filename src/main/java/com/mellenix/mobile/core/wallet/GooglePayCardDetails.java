/*
 * Gson fills this from one entry of the card list given to getGooglePayDefaultStatus, reading the
 * keys "token" and "dpan". The dpan goes to the provision status check, and the token is returned
 * when that check reports state 5 unselected.
 */
package com.mellenix.mobile.core.wallet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Google Pay card details
 */
public class GooglePayCardDetails implements Serializable {
    //token details
    @SerializedName("token")
    private String last4Token;
    //dpan
    @SerializedName("dpan")
    private String dpan;

    public String getLast4Token() {
        return last4Token;
    }

    public void setLast4Token(String last4Token) {
        this.last4Token = last4Token;
    }

    public String getDpan() {
        return dpan;
    }

    public void setDpan(String dpan) {
        this.dpan = dpan;
    }
}

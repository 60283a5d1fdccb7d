/*
 * Gson-mapped holder for two received URLs, read from the JSON "logout" and "ping" keys; it is
 * Serializable and carries no logic.
 */
package com.talrolio.mobile.bank.services.auth;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Links implements Serializable {
    
    private static final long serialVersionUID = 2316492273394931939L;
    
    @SerializedName("logout")
    public ReceivedUrl logout;

    @SerializedName("ping")
    public ReceivedUrl ping;
}

/*
 * Holds one saStatus string that Gson fills from the JSON key of the same name, and it can be
 * serialized as a whole.
 */
package com.talrolio.mobile.card.auth.strong.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OOBCodeResponseBean implements Serializable {
    private static final long serialVersionUID = 3821710294934897543L;

    @SerializedName("saStatus")
    private String saStatus;

    public String getSaStatus() {
        return this.saStatus;
    }

    public void setSaStatus(String s) {
        this.saStatus = s;
    }
}

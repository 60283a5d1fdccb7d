/*
 * Carries one map of string pairs that Gson reads from the JSON key supplementDetails. Because it
 * is a LinkedHashMap, the keys keep the order in which they appear in the JSON object. The field
 * is null if that key is absent.
 */
package com.talrolio.mobile.card.account.recentactivity.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class SupplementDetails implements Serializable {

    private static final long serialVersionUID = 2957506297182031727L;

    @SerializedName("supplementDetails")
    private LinkedHashMap<String,String> supplementDetails;

    /**
     * @return the supplementDetails
     */
    public LinkedHashMap<String,String> getSupplementDetails() {
        return supplementDetails;
    }

    /**
     * @param supplementDetails
     *            the supplementDetails to set
     */
    public void setSupplementDetails(LinkedHashMap<String, String> supplementDetails) {
        this.supplementDetails = supplementDetails;
    }

    
}

package com.talrolio.mobile.card.esign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class Contains the fields to which the getEsignStatus Response that were
 * received from the server were mapped to
 * 
 *
 */
public class GetEsignStatusBean implements Serializable {
    private static final long serialVersionUID = 8030440424799161831L;
    @SerializedName("latestTC")
    public String latestTC;
    @SerializedName("currentTC")
    public String currentTC;
    /**
     * The JSON key is spelled "isEsgnEnrolled" and must stay that way to match the response. Both
     * booleans stay false when their key is missing.
     */
    @SerializedName("isEsgnEnrolled")
    public boolean isEsgnEnrolled;
    @SerializedName("isTCUpToDate")
    public boolean isTCUpToDate;

}

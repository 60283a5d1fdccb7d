package com.talrolio.mobile.card.esign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bean Class to set request field for post esign enrollment
 * 
 *
 */
public class PostEsignRequestBean implements Serializable {

    private static final long serialVersionUID = 8762373195332606071L;
    /**
     * PostEsignEnrolled never sets both flags together. latestTC carries the terms identifier.
     */
    @SerializedName("isUpdateEsignAndTC")
    public boolean isUpdateEsignAndTC;
    @SerializedName("isUpdateTC")
    public boolean isUpdateTC;
    @SerializedName("latestTC")
    public String latestTC;

}

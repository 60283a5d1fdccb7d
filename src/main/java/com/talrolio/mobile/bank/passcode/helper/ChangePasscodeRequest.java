/*
 * Gson request body whose two public strings are written under the keys "candidate" and "current";
 * Gson omits null fields by default.
 */
package com.talrolio.mobile.bank.passcode.helper;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request Model for Change Passcode
 * 
 *
 */
public class ChangePasscodeRequest implements Serializable {
    private static final long serialVersionUID = 1L;
    
    @SerializedName("candidate")
    public String candidate;
    

    @SerializedName("current")
    public String current;
   


}

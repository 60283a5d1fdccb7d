package com.talrolio.mobile.bank.services.auth;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Request authentication credentials
 */
public class Credentials implements Serializable {
    
    private static final long serialVersionUID = -4240817637175407805L;

    /**
     * JSON names are fixed by the annotations, so the Java fields can be renamed without changing
     * the request body.
     */
    @SerializedName("username")
    public String username;
    
    @SerializedName("password")
    public String password;
    
    
    /**
     * Indicates we dont want any data to be sent to the server. 
     */
    public boolean noContent = false;

}

package com.talrolio.mobile.bank.services.loans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Loan Modal Model Bean: Stored the received data then used to show on UI screen.
 * 
 */
public class LoanModal implements Serializable {

    /**
     * The server call classes build one of these when status is not allowed and none was sent,
     * using status as code.
     */
    private static final long serialVersionUID = 7361747111009597819L;
    
    /**  message holds value of message to be shown to User*/
    @SerializedName("message")
    public String message;
    
    /**  code is received value in service response */
    @SerializedName("code")
    public String code;
    
    /**  title of the response dialog for custom message */
    @SerializedName("title")
    public String title;

}

package com.talrolio.mobile.bank.services.passcode;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 
 * This class consists the response parameter 
 * for service call to bind and unbind the pass code. 
 *
 */
public class BindPasscodeResponse implements Serializable {

    /****** Constant variable ******/
    private static final long serialVersionUID = -7759986010582791152L;
    
    /****** Class variables ******/
    
    @JsonProperty("message")
    public String message;
    
    /**
     * The unbind parser sets this to true on a 204 reply. Otherwise it starts false.
     */
    public boolean noContent = false;
}

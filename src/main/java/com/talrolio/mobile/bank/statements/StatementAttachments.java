/*
 * Jackson mapping of a statement's links object: the self and binary keys each become a Link with
 * a ref URL and an allowed array.
 */
package com.talrolio.mobile.bank.statements;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class StatementAttachments implements Serializable{

    private static final long serialVersionUID = 8709421136871337858L;

    
    
    @JsonProperty("self")
    public Link selfLink;
    
    @JsonProperty("binary")
    public Link binaryLink;
    
    
    /**
     * Inner non-static class, so each Link is tied to an enclosing StatementAttachments instance.
     */
    public class Link implements Serializable{
        private static final long serialVersionUID = -113559327894485750L;

        @JsonProperty("ref")
        public String url;
        
        @JsonProperty("allowed")
        public String[] allowed;
    }
}

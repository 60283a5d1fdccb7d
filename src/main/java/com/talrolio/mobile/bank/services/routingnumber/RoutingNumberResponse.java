/*
 * One routing-number entry mapped by Jackson from JSON: a string id, nickname and routing number,
 * plus an account number nested as full and formatted strings.
 */
package com.talrolio.mobile.bank.services.routingnumber;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RoutingNumberResponse implements Serializable {

    private static final long serialVersionUID = 8405655218449719018L;
    
    @JsonProperty("id")
    public String id;
    
    @JsonProperty("nickName")
    public String nickName;
    
    @JsonProperty("routingNumber")
    public String routingNumber;
    
    @JsonProperty("accountNumber")
    public FullAndFormatted accountNumber;

}

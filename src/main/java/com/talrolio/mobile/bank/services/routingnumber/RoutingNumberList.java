/*
 * Serializable wrapper that gives the unnamed JSON list of routing-number entries a named field,
 * routingNumberResponse.
 */
package com.talrolio.mobile.bank.services.routingnumber;

import java.io.Serializable;
import java.util.List;

public class RoutingNumberList implements Serializable {

    private static final long serialVersionUID = 4356333125128085209L;

    public List<RoutingNumberResponse> routingNumberResponse;
    
}

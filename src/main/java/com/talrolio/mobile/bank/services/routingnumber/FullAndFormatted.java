/*
 * Serializable holder for one value in two string forms, bound by Jackson from the JSON properties
 * "full" and "formatted".
 */
package com.talrolio.mobile.bank.services.routingnumber;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FullAndFormatted implements Serializable {

    private static final long serialVersionUID = 339533576392958378L;
    
    @JsonProperty("formatted")
    public String formatted;
    
    @JsonProperty("full")
    public String full;

}

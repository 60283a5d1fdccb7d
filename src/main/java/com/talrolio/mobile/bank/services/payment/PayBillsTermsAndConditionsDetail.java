/*
 * Serializable terms and conditions text read from JSON through the Jackson names content, title
 * and type.
 */
package com.talrolio.mobile.bank.services.payment;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PayBillsTermsAndConditionsDetail implements Serializable {
    private static final long serialVersionUID = -5023974581667384081L;

    @JsonProperty("content")
    public String content;

    @JsonProperty("title")
    public String title;

    @JsonProperty("type")
    public String type;
}

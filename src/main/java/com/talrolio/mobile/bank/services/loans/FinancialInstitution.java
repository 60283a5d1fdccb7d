/*
 * Gson model of a financial institution: name, routing number, validity and ACH eligibility flags,
 * phone number, address and a preferred routing value, all read from JSON.
 */
package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.paybills.uni.helper.payee.Address;
import com.talrolio.mobile.bank.services.json.PhoneNumber;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinancialInstitution implements Serializable {

    private static final long serialVersionUID = -1418289875177238466L;

    /**
     * The JSON name property lands in financialInstitutionName.
     */
    @SerializedName("name")
    public String financialInstitutionName;

    @SerializedName("routingNumber")
    public String routingNumber;

    @SerializedName("valid")
    public boolean valid;

    @SerializedName("eligibleForACH")
    public boolean eligibleForACH;

    @SerializedName("phoneNumber")
    public PhoneNumber phoneNumber;

    /**
     * Uses the paybills payee Address type, not the Address class in the json package.
     */
    @SerializedName("address")
    public Address address;

    @SerializedName("preferredABAForUseOnPayment")
    public String preferredABAForUseOnPayment;

}

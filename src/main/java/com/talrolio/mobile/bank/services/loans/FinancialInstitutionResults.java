/*
 * Gson model with the same fields and JSON mapping as FinancialInstitution. BankInfoResult uses it
 * for its financialInstitution part.
 */
package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.paybills.uni.helper.payee.Address;
import com.talrolio.mobile.bank.services.json.PhoneNumber;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinancialInstitutionResults implements Serializable {

    private static final long serialVersionUID = -1418289875177238466L;

    /**
     * The JSON name property maps to financialInstitutionName.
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
     * Address comes from the paybills payee package, as it does in FinancialInstitution.
     */
    @SerializedName("address")
    public Address address;

    @SerializedName("preferredABAForUseOnPayment")
    public String preferredABAForUseOnPayment;

}

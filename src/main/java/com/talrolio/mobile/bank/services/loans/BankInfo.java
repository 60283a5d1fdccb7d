/*
 * Gson model of bank details: the full account number object, the institution record, and a flag
 * for whether the account is a checking account, each read from its JSON property.
 */
package com.talrolio.mobile.bank.services.loans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BankInfo implements Serializable{

    private static final long serialVersionUID = -3714562992867865191L;

    @SerializedName("accountNumber")
    public FullAccountNumber accountNumber;

    @SerializedName("financialInstitution")
    public FinancialInstitution financialInstitution;

    @SerializedName("checkingAccount")
    public boolean checkingAccount;
}

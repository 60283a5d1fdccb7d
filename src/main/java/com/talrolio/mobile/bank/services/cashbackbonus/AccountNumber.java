/*
 * Gson-mapped account number in three forms (ending, formatted, unmasked); a null ending makes the
 * parenthesized getter return "(null)".
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountNumber  implements Serializable {
    
    private static final long serialVersionUID = 3574036343981726603L;

    @SerializedName("ending")
    public String ending;
    @SerializedName("formatted")
    public String formatted;
    @SerializedName("unmasked")
    public String unmasked;

    

    /** @return "(1234)", the account's last digits */
    public String getAccountEndingWithParenthesis() {
        return "(" + ending + ")";
    }
}

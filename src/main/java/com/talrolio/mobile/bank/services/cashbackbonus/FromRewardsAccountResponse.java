/*
 * Same Gson mapping as FromRewardsAccount, field for field, held as a separate Serializable type
 * with the same serialVersionUID value.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FromRewardsAccountResponse implements Serializable{

    private static final long serialVersionUID = 4150386374104718317L;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("id")
    public String id;
    
    @SerializedName("accountNumber")
    public AccountNumber accountNumber;
}

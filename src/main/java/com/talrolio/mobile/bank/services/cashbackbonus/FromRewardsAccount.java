/*
 * Gson-mapped rewards source account: nickname, id and an AccountNumber, from the JSON keys
 * "nickName", "id" and "accountNumber".
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FromRewardsAccount implements Serializable{

    private static final long serialVersionUID = 4150386374104718317L;
    @SerializedName("nickName")
    public String nickName;

    @SerializedName("id")
    public String id;
    
    @SerializedName("accountNumber")
    public AccountNumber accountNumber;
}

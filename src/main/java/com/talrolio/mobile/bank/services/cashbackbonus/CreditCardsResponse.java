/*
 * Gson-mapped entry of the credit card list with id, account number and nickname; the JSON key
 * "nickName" fills the field spelled nickname.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CreditCardsResponse implements Serializable{

    private static final long serialVersionUID = 8405655218449719018L;
    

    @SerializedName("accountNumber")
    public AccountNumber accountNumber;
    
    @SerializedName("id")
    public String id;
    
    @SerializedName("nickName")
    public String nickname;
}

/*
 * Identifies a credit card account for TransferRewardsRequest and TransferRewardsResponse by id,
 * nickname and account number.
 */
package com.talrolio.mobile.bank.services.cashbackbonus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ToCreditCardAccount implements Serializable {
    

    private static final long serialVersionUID = 959883363461155863L;

    @SerializedName("id")
    public String id;

    @SerializedName("nickName")
    public String nickName;

    @SerializedName("accountNumber")
    public AccountNumber accountNumber ;
}

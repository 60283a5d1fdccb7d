/*
 * Destination credit card account in the transfer-rewards JSON, mapped by Jackson; Serializable so
 * it can travel inside a serialized TransferRewardsResponse.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ToCreditCardAccount implements Serializable {

    private static final long serialVersionUID = 959883363461155863L;

    @JsonProperty("id")
    public String id;

    @JsonProperty("nickName")
    public String nickName;

    @JsonProperty("accountNumber")
    public AccountNumber accountNumber;

}

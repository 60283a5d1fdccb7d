/*
 * Gson model of an account a payment is drawn from: its name, routing number, id, unmasked account
 * number and checking flag.
 */
package com.talrolio.mobile.bank.services.loans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FromAccount implements Serializable{

    private static final long serialVersionUID = -4876371866096233936L;

    @SerializedName("name")
    public String name;

    @SerializedName("routingNumber")
    public String routingNumber;

    @SerializedName("id")
    public String id;

    @SerializedName("accountNumber")
    public FullAccountNumber accountNumber;

    @SerializedName("checkingAccount")
    public boolean checkingAccount;
}

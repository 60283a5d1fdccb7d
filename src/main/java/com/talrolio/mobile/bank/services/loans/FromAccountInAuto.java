/*
 * Has the same fields as FromAccount but no SerializedName annotations, so Gson matches JSON keys
 * to the field names. Here accountNumber uses the cashbackbonus AccountNumber type.
 */
package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;

import java.io.Serializable;

public class FromAccountInAuto implements Serializable{

    private static final long serialVersionUID = -2203923488124460173L;

    public String name;

    public String routingNumber;

    public String id;

    public AccountNumber accountNumber;

    public boolean checkingAccount;
}

/*
 * Plain serializable holder for one account in loan results: its id, name, account and routing
 * numbers, whether it is a checking account, and an amount.
 */
package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;
import com.talrolio.mobile.bank.services.json.Money;

import java.io.Serializable;

/**
 * UpdateFromAccountResults
 * @ingroup LoanServices
 */
public class UpdateFromAccountResults implements Serializable {

    /**
     * Fixed version id; changing it stops earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = -2203923488124460173L;
    public String id;
    public String name;
    public AccountNumber accountNumber;
    public String routingNumber;
    public boolean checkingAccount;
    public Money amount;
 
}

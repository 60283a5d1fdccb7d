package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An account a loan payment is drawn from. Two entries count as the same account when
 * routingNumber and accountNumber.ending are equal.
 */
public class LastPaymentAccount implements Serializable{
    private static final long serialVersionUID = -5183620452322167057L;
    
	/** Unique identifier of account loan*/
	@SerializedName("id")
	public String idOfAccountLoan;
	
	/** payment provider  */
	@SerializedName("name")
	public String name;
	
	/** account number of payment provider  */
	@SerializedName("accountNumber")
	public AccountNumber accountNumber;
	
	/** checking account flag  */
	@SerializedName("checkingAccount")
	public boolean checkingAccount;
	
	/** Routing number of payment provider  */
	@SerializedName("routingNumber")
	public String routingNumber;
	
}

package com.talrolio.mobile.bank.services.loans;

import com.talrolio.mobile.bank.services.json.Money;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This is the payment response object which contains the response from service.
 * 
 */
public class LoanPaymentResults implements Serializable{

    /**
     * Parsed result of MakeLoanPaymentServiceCall. When reading the body fails with an
     * IOException, the call returns a fresh instance with every field null instead of throwing.
     */
    private static final long serialVersionUID = -8335106135811718957L;
    
	/** holds unique payment identifier */
	@SerializedName("id")
	public String id;
	
	/** holds confirmation # for transaction */
	@SerializedName("confirmationNumber")
	public String confirmation;

	/** paymentDate holds the payment day used to show on UI screen */
	@SerializedName("paymentDate")
	public String paymentDate;

	/**  amount is received value in service response */
	@SerializedName("amount")
	public Money amount;

	/**  fromAccount holds value of Providers Name, and the last four digits of account number
	*  is received value in service response */
	@SerializedName("fromAccount")
	public LastPaymentAccount fromAccount;
	
	/** Date when payment scheduled to occur */
	@SerializedName("scheduledDate")
	public String scheduledDate;
}

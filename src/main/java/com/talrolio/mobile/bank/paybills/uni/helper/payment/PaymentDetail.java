package com.talrolio.mobile.bank.paybills.uni.helper.payment;

import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.Money;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.io.Serializable;
import java.util.Map;

/**
 * One bill payment as the payments service lists it: the payee, the account it is paid from,
 * amount, delivery date, memo, status (ListPaymentDetail's SCHEDULED, COMPLETED, CANCELLED), its
 * confirmation number and links; the review list keeps whether its row is opened.
 */
public class PaymentDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public PayeeDetail payee;
	public Account paymentAccount;
	public Money amount;
	public String deliverBy;
	public String memo;
	public String status;
	public String confirmationNumber;
	public Map<String, ReceivedUrl> links;
	/** Whether the payment is the customer's and another's together (its details can't be changed here). */
	public boolean isJointPayment;

	private boolean expanded;

	public boolean isExpaned() {
		return expanded;
	}

	public void setExpaned(final boolean expanded) {
		this.expanded = expanded;
	}

	public void toggleExpanded() {
		expanded = !expanded;
	}
}

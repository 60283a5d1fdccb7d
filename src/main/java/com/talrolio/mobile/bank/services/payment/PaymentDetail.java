package com.talrolio.mobile.bank.services.payment;

import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import com.talrolio.mobile.bank.services.json.Money;

import java.io.Serializable;
import java.util.Map;

/**
 * TODO
 */
public class PaymentDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isExpaned() {
		return false;
	}
	public void setExpaned(final boolean arg0) {
	}
	public void toggleExpanded() {
	}
	public Money amount;
	public String confirmationNumber;
	public String deliverBy;
	public String id;
	public Map<String, ReceivedUrl> links;
	public Object memo;
	public String payee;
	public String paymentAccount;
	public boolean status;
}

package com.talrolio.mobile.bank.paybills.uni.helper.payee;

import com.talrolio.mobile.bank.paybills.uni.helper.ebills.EBill;
import com.talrolio.mobile.bank.services.cashbackbonus.AccountNumber;
import com.talrolio.mobile.bank.services.json.PhoneNumber;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * One bill pay payee as the payees service lists it: a managed payee (verified, with a merchant
 * number and the customer's account at it) or an unmanaged one (address, phone and memo), its
 * category, its open eBills and its links ("self" for changes).
 */
public class PayeeDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String name;
	public String nickName;
	/** The list section it shows under. */
	public String catagory = "Your Payees";
	public boolean verified;
	public String merchantNumber;
	public boolean isZipRequired;
	public String zip;
	public AccountNumber account;
	public Address address;
	public PhoneNumber phone;
	public String memo;
	public List<EBill> eBills;
	public Map<String, ReceivedUrl> links;

	/** Whether the payee has eBills waiting. */
	/** Whether the payee's row in the payee list is opened to show its details. */
	public boolean expandableFlag;

	public void setExpandableFlag(final boolean expandableFlag) {
		this.expandableFlag = expandableFlag;
	}

	/** The same opened state, under the name the phone's payee list reads it. */
	public boolean isExpaned() {
		return expandableFlag;
	}

	public void setExpaned(final boolean expanded) {
		expandableFlag = expanded;
	}

	public boolean hasEBills() {
		return eBills != null && !eBills.isEmpty();
	}
}

package com.talrolio.mobile.bank.services.customer;

import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.json.Name;
import com.talrolio.mobile.bank.services.profilesettings.uni.GetProfilePhoneNumbers;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.services.otis.OtisMessagingDetails;
import com.talrolio.mobile.common.appmessaging.helper.AppMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in customer as the customer service sends it: who they are, their accounts, the
 * alerts to show on the account summary, the app's features open to them (the drawer's sections,
 * by key) with their sub-items, their eligibility for each enrolled service (payments, transfers,
 * deposits) and their links.
 */
public class Customer implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String username;
	public Name name;
	public String email;
	/** the customer's phone numbers by their kind (home, mobile, work) */
	public Map<String, GetProfilePhoneNumbers> phoneNumbers = new HashMap<String, GetProfilePhoneNumbers>();
	public List<Account> accounts = new ArrayList<Account>();
	public List<OtisMessagingDetails> alerts = new ArrayList<OtisMessagingDetails>();
	public Map<String, Features> features = new HashMap<String, Features>();
	public Map<String, Eligibility> eligibility = new HashMap<String, Eligibility>();
	public Map<String, ReceivedUrl> links = new HashMap<String, ReceivedUrl>();
	public Map<String, AppMessage> appMessages = new HashMap<String, AppMessage>();
	/** The customer must change their password (a temporary one was used to sign in). */
	public boolean isChangePassword;

	private boolean isActive(final String feature) {
		return features != null && features.containsKey(feature);
	}

	public boolean getHomeActive() {
		return isActive("home");
	}

	public boolean getAccountActive() {
		return isActive("accounts");
	}

	public boolean getTransfersActive() {
		return isActive("transfers");
	}

	public boolean getDepositsActive() {
		return isActive("deposits");
	}

	public boolean getBillpayActive() {
		return isActive("billpay");
	}

	public boolean getLoansActive() {
		return isActive("loans");
	}

	public boolean getCbbActive() {
		return isActive("cbb");
	}

	public boolean getAtmActive() {
		return isActive("atm");
	}

	public boolean getserviceActive() {
		return isActive("service");
	}

	public boolean getP2PActive() {
		return isActive("p2p");
	}

	public boolean getProSetActive() {
		return isActive("profile");
	}

	/** @return the messages the app shows on its screens, by feature key */
	public Map<String, AppMessage> getAppMessageTarget() {
		return appMessages == null ? new HashMap<String, AppMessage>() : appMessages;
	}

	/** Gives each service the customer is not told about an eligibility that is neither eligible nor enrolled. */
	public void initializeEligibility() {
		if (eligibility == null) {
			eligibility = new HashMap<String, Eligibility>();
		}
		for (final String service : new String[] { "payments", "transfers", "deposits" }) {
			if (!eligibility.containsKey(service)) {
				eligibility.put(service, new Eligibility());
			}
		}
	}

	/** @return the customer's eligibility for that service (payments, transfers, deposits) */
	public Eligibility getEligibilityValues(final String service) {
		initializeEligibility();
		final Eligibility values = eligibility.get(service);
		return values == null ? new Eligibility() : values;
	}

	public Eligibility getDepositsEligibility() {
		return getEligibilityValues("deposits");
	}

	public boolean isTransferEligible() {
		return getEligibilityValues("transfers").eligible;
	}
}

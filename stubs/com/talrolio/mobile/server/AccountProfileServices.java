/*
 * Stand-in for the card server's account profile services (part of CardBankServer, reached through
 * ProfileServices), on the card customers' in-memory store: each customer's mailing address, home,
 * work and mobile phones, mobile carrier, email and income (and a business card's addresses and phone), read
 * (personalprofile/v1/accountprofile) and changed (personalprofile/v1/updateprofile, whose GET is
 * the strong authentication's check of the change). A change shows in the next answer. Errors come
 * in the card's error JSON.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountProfileServices {

	/** What the profile answers for a phone that is not on file (the code shows it as none). */
	private static final String NO_PHONE = "000-000-0000";

	private final CardServices card;

	/** Each customer's profile, as the service answers it (less the card's fields). */
	private final Map<CardServices.Customer, Map<String, Object>> profiles = new HashMap<CardServices.Customer, Map<String, Object>>();

	AccountProfileServices(final CardServices card) {
		this.card = card;
		card.accountProfile = this;
	}

	/** Gives the customer a mailing address, a home phone (NNN-NNN-NNNN) and an email on file. */
	public void setProfile(final String userId, final String street, final String city, final String state,
			final String zipCode, final String homePhone, final String email) {
		final Map<String, Object> profile = profile(card.customer(userId));
		profile.put("mailingAddress", address(street, "", city, state, zipCode));
		profile.put("homePhoneNumber", homePhone);
		profile.put("emailAddress", email);
	}

	/**
	 * Makes the customer's card a business card (BUS), with its business's physical and mailing
	 * addresses (street, city, state, ZIP code), or a corporate one (COR, no addresses given).
	 */
	public void setBusinessCard(final String userId, final String cardType, final String[]... businessAddresses) {
		final Map<String, Object> profile = profile(card.customer(userId));
		profile.put("cardTypeIndicator", cardType);
		for (int i = 0; i < businessAddresses.length; i++) {
			final String[] a = businessAddresses[i];
			profile.put(i == 0 ? "businessPhysicalAddress" : "businessMailingAddress", address(a[0], "", a[1], a[2], a[3]));
		}
	}

	/** @return the business phone that the customer's last profile change sent, or null */
	public Object businessPhone(final String userId) {
		return profile(card.customer(userId)).get("businessPhoneNumber");
	}

	/** @return whether the service (the path under /cardsvcs/acs/) is the account profile's and was answered */
	boolean handle(final HttpExchange exchange, final String service) throws IOException {
		if (!"personalprofile/v1/accountprofile".equals(service) && !"personalprofile/v1/updateprofile".equals(service)) {
			return false;
		}
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return true;
		}
		if ("personalprofile/v1/updateprofile".equals(service) && !"POST".equals(exchange.getRequestMethod())) {
			// the strong authentication's check before the edit
			if (!card.challenge(exchange, customer)) {
				CardBankServer.send(exchange, 200, "{}");
			}
		} else if ("personalprofile/v1/updateprofile".equals(service)) {
			update(exchange, customer);
		} else {
			send(exchange, customer);
		}
		return true;
	}

	Map<String, Object> profile(final CardServices.Customer customer) {
		if (!profiles.containsKey(customer)) {
			final Map<String, Object> profile = new LinkedHashMap<String, Object>();
			profile.put("homePhoneNumber", NO_PHONE);
			profile.put("workPhoneNumber", NO_PHONE);
			profile.put("mobileNumber", NO_PHONE);
			profile.put("emailAddress", "");
			profiles.put(customer, profile);
		}
		return profiles.get(customer);
	}

	private static Map<String, Object> address(final String street, final String suite, final String city,
			final String state, final String zipCode) {
		final Map<String, Object> address = new LinkedHashMap<String, Object>();
		address.put("streetAddress1", street);
		address.put("suite", suite);
		address.put("city", city);
		address.put("state", state);
		address.put("zipCode", zipCode);
		address.put("isPreferredMailingAddress", true);
		return address;
	}

	/**
	 * The profile with the session's card: its name, type and ending (a consumer card, CON, unless
	 * made a business or corporate one; a business card's home address is the mailing address).
	 */
	private void send(final HttpExchange exchange, final CardServices.Customer customer) throws IOException {
		final Map<String, Object> sessionCard = CardServices.sessionCard(customer);
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("cardTypeName", sessionCard.get("cardTypeName"));
		answer.put("nameOnCard", customer.firstName.toUpperCase());
		answer.put("lastFourAcctNbr", sessionCard.get("lastFourAcctNbr"));
		answer.put("cardTypeIndicator", "CON");
		answer.put("cardDesignImage", sessionCard.get("cardProductGroupCode"));
		answer.put("isStudentCard", false);
		answer.put("creditLine", sessionCard.get("creditLimit"));
		answer.putAll(profile(customer));
		if ("BUS".equals(answer.get("cardTypeIndicator"))) {
			answer.put("businessHomeAddress", answer.get("mailingAddress"));
		}
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	/**
	 * Takes the mailing address (a street, a city, a state of two letters, a ZIP code of five or
	 * five and four digits), the phones (NNN-NNN-NNNN, none when not sent), the carrier and the email;
	 * answers the changed profile.
	 */
	@SuppressWarnings("unchecked")
	private void update(final HttpExchange exchange, final CardServices.Customer customer) throws IOException {
		final Map<String, Object> request = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(),
				StandardCharsets.UTF_8), Map.class);
		final List<Map<String, Object>> addresses = request == null ? null : (List<Map<String, Object>>) request.get("address");
		Map<String, Object> mailing = null;
		for (final Map<String, Object> address : addresses == null ? java.util.Collections.<Map<String, Object>>emptyList() : addresses) {
			// a business card's change sends its home address, which is its mailing address
			if ("MailingAddress".equals(address.get("addressType")) || "HomeAddress".equals(address.get("addressType"))) {
				mailing = address;
			}
		}
		if (mailing == null || isBlank(mailing.get("streetAddress1")) || isBlank(mailing.get("city"))
				|| !String.valueOf(mailing.get("state")).matches("[A-Z]{2}")
				|| !String.valueOf(mailing.get("zipCode")).matches("[0-9]{5}(-[0-9]{4})?")) {
			CardServices.error(exchange, 400, "1901", "Enter a whole mailing address.", null);
			return;
		}
		for (final String phone : new String[] { "homePhoneNumber", "workPhoneNumber", "mobileNumber" }) {
			if (request.get(phone) != null && !String.valueOf(request.get(phone)).matches("[0-9]{3}-[0-9]{3}-[0-9]{4}")) {
				CardServices.error(exchange, 400, "1902", "Enter a phone number of 10 digits.", null);
				return;
			}
		}
		if (isBlank(request.get("emailAddress")) || !String.valueOf(request.get("emailAddress")).contains("@")) {
			CardServices.error(exchange, 400, "1903", "Enter a valid email address.", null);
			return;
		}
		final Map<String, Object> profile = profile(customer);
		profile.put("mailingAddress", address((String) mailing.get("streetAddress1"),
				mailing.get("streetAddress2") == null ? "" : (String) mailing.get("streetAddress2"),
				(String) mailing.get("city"), (String) mailing.get("state"), (String) mailing.get("zipCode")));
		for (final Map<String, Object> address : addresses) {
			final String type = String.valueOf(address.get("addressType")); // a business card's BusinessMailingAddress and BusinessPhysicalAddress
			if (type.startsWith("Business")) {
				profile.put("b" + type.substring(1), address((String) address.get("streetAddress1"), address.get("streetAddress2") == null
						? "" : (String) address.get("streetAddress2"), (String) address.get("city"), (String) address.get("state"), (String) address.get("zipCode")));
			}
		}
		for (final String phone : new String[] { "homePhoneNumber", "workPhoneNumber", "mobileNumber" }) {
			profile.put(phone, request.get(phone) == null ? NO_PHONE : request.get(phone));
		}
		profile.put("mobileCarrier", NO_PHONE.equals(profile.get("mobileNumber")) ? null : request.get("mobileCarrier"));
		profile.put("emailAddress", request.get("emailAddress"));
		profile.put("businessPhoneNumber", request.get("businessPhoneNumber"));
		if (!isBlank(request.get("totalAnnualIncome"))) {
			final Map<String, Object> income = new LinkedHashMap<String, Object>();
			income.put("totalAnnualIncome", request.get("totalAnnualIncome"));
			income.put("totalAvailableAssets", request.get("totalAvailableAssets"));
			income.put("monthlyHousingPayment", request.get("monthlyHousingPayment"));
			income.put("selectedHousingType", request.get("housingType"));
			income.put("housingTypeList", java.util.Arrays.asList("O-Own", "R-Rent", "B-Board", "P-Parents", "D-Dorm", "Z-Other"));
			profile.put("incomeCapture", income);
		}
		send(exchange, customer);
	}

	private static boolean isBlank(final Object value) {
		return value == null || String.valueOf(value).trim().isEmpty();
	}
}

/*
 * Stand-in for the card server's profile and settings services (part of CardBankServer, beside
 * CardServices), on the card customers' in-memory store: each customer's FICO credit scores, the
 * change of password, the Quick View bindings of devices' tokens, the push and text alerts'
 * enrollments, paperless statements, the account profile (address and phones) and the card's PIN.
 * A change shows in the next answer. Errors come in the card's error JSON.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ProfileServices {

	private static final String ACS = "/cardsvcs/acs/";

	private final CardServices card;

	/** Each customer's FICO scores, the oldest first: {date, score}. */
	private final Map<CardServices.Customer, List<String[]>> scores = new HashMap<CardServices.Customer, List<String[]>>();

	/** The account profile: address, phones and email. */
	private final AccountProfileServices accountProfile;

	ProfileServices(final CardServices card) {
		this.card = card;
		this.accountProfile = new AccountProfileServices(card);
	}

	/** @return the account profile's services, whose profiles a run sets up */
	public AccountProfileServices accountProfile() {
		return accountProfile;
	}

	/** Adds a FICO score (date MM/dd/yyyy) to the customer's history, as the latest. */
	public synchronized void addFicoScore(final String userId, final String date, final String score) {
		final CardServices.Customer customer = card.customer(userId);
		if (!scores.containsKey(customer)) {
			scores.put(customer, new ArrayList<String[]>());
		}
		scores.get(customer).add(new String[] { date, score });
	}

	/** @return whether the path is a profile service's and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		if ("/json/manageAlerts/AndroidManageTextAndAlerts.json".equals(path)) {
			CardBankServer.send(exchange, 200, ALERTS_LAYOUT);
			return true;
		}
		if (!path.startsWith(ACS)) {
			return false;
		}
		final String service = path.substring(ACS.length());
		synchronized (card) {
			if ("fico/v1/ficoscore".equals(service)) {
				ficoScore(exchange);
			} else if ("personalprofile/v1/password/update".equals(service)) {
				changePassword(exchange);
			} else if (service.startsWith("personalprofile/v1/quickviewbinding")) {
				quickViewBinding(exchange, service.endsWith("/status"));
			} else if ("personalprofile/v1/passcode/match".equals(service)) {
				matchPasscode(exchange);
			} else if ("personalprofile/v2/passcode".equals(service) || "personalprofile/v1/passcode/reset".equals(service)
					|| "personalprofile/v1/passcode/binding".equals(service)) {
				changePasscode(exchange, service.substring(service.lastIndexOf('/') + 1));
			} else if ("personalprofile/v2/pincustomers".equals(service)) {
				pinCustomers(exchange);
			} else if ("personalprofile/v1/verifypin".equals(service)) {
				pin(exchange, false);
			} else if ("personalprofile/v2/personalizepin".equals(service)) {
				pin(exchange, true);
			} else if ("contact/v1/preferences/enrollments".equals(service)) {
				alerts(exchange);
			} else if ("stmt/v1/paperlesseligible".equals(service)) {
				paperless(exchange, null);
			} else if ("stmt/v1/enroll".equals(service)) {
				paperless(exchange, CardServices.body(exchange).get("paperlessEnroll"));
			} else if (!accountProfile.handle(exchange, service)) {
				return false;
			}
		}
		return true;
	}

	/** Gives the customer a passcode, as the passcode settings set one. */
	public void setPasscode(final String userId, final String passcode) {
		synchronized (card) {
			card.passcodes.put(card.customer(userId), passcode);
		}
	}

	/** @return the customer's passcode, or null before one is set */
	public String passcode(final String userId) {
		synchronized (card) {
			return card.passcodes.get(card.customer(userId));
		}
	}

	/**
	 * The passcode's change (v2 passcode, with the current one: a wrong one is refused with 2106),
	 * its reset (a new one, after the strong authentication of the passcode's settings) and a
	 * device's binding to the passcode that the customer has (2105 without one); a reset or a
	 * binding binds the device's token. A passcode outside the rule is refused with 1501.
	 */
	private void changePasscode(final HttpExchange exchange, final String call) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final Map<String, String> request = CardServices.body(exchange);
		final String passcode = "passcode".equals(call) ? request.get("newpasscode") : request.get("passcode");
		if ("passcode".equals(call) && !String.valueOf(card.passcodes.get(customer)).equals(request.get("oldpasscode"))) {
			CardServices.error(exchange, 400, "2106", "The passcode you entered is incorrect.", null);
		} else if ("binding".equals(call) && !card.passcodes.containsKey(customer)) {
			CardServices.error(exchange, 400, "2105", "There is no passcode to use on this device yet.", null);
		} else if (!"binding".equals(call) && !CardServices.passcodeAllowed(passcode)) {
			CardServices.error(exchange, 400, "1501", "Choose a passcode that is harder to guess.", null);
		} else {
			if (!"binding".equals(call)) {
				card.passcodes.put(customer, passcode);
			}
			if (!"passcode".equals(call) && request.get("deviceToken") != null) {
				if (!card.passcodeTokens.containsKey(customer)) {
					card.passcodeTokens.put(customer, new ArrayList<String>());
				}
				card.passcodeTokens.get(customer).add(request.get("deviceToken"));
			}
			final Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("valid", true);
			answer.put("token", request.get("deviceToken"));
			CardBankServer.send(exchange, 200, new Gson().toJson(answer));
		}
	}

	/** Whether the passcode is the session's customer's; a wrong one is refused with 2106. */
	private void matchPasscode(final HttpExchange exchange) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final Object passcode = CardServices.body(exchange).get("passcode");
		if (passcode == null || !passcode.equals(card.passcodes.get(customer))) {
			CardServices.error(exchange, 400, "2106", "The passcode you entered is incorrect.", null);
		} else {
			CardBankServer.send(exchange, 200, "{\"valid\":true}");
		}
	}

	/** The alerts that the app offers (its JSON): each section's alerts, by code, and whether text and push may be chosen. */
	private static final String ALERTS_LAYOUT = "{\"SectionData\":[{\"SectionName\":\"Payments\",\"SubSectionList\":["
			+ "{\"SectionCode\":\"PYMT\",\"TextAlertTappable\":true,\"PushAlertTappable\":true,\"InputFieldType\":false,"
			+ "\"HeadingLabelText\":\"Payment posted\",\"TextBelowHeadingLabel\":\"When a payment posts to your account\"},"
			+ "{\"SectionCode\":\"PYDU\",\"TextAlertTappable\":true,\"PushAlertTappable\":true,\"InputFieldType\":false,"
			+ "\"HeadingLabelText\":\"Payment due\",\"TextBelowHeadingLabel\":\"A reminder before your payment is due\"}]}],"
			+ "\"MobileCarriers\":[]}";

	/** Each customer's alerts: the phone texts go to, whether push is on, and the alerts chosen ({code, channel SMRM or PNRM}). */
	private final Map<CardServices.Customer, String> alertPhones = new HashMap<CardServices.Customer, String>();

	private final Map<CardServices.Customer, Boolean> pushOn = new HashMap<CardServices.Customer, Boolean>();

	private final Map<CardServices.Customer, List<String>> alertsOn = new HashMap<CardServices.Customer, List<String>>();

	/** Gives the customer a mobile phone on file, which text alerts go to. */
	public void setAlertsPhone(final String userId, final String phone) {
		synchronized (card) {
			alertPhones.put(card.customer(userId), phone);
		}
	}

	/** @return the customer's alerts that are on, each as its code and channel (PYMT/PNRM) */
	public List<String> alertsOn(final String userId) {
		synchronized (card) {
			final List<String> on = alertsOn.get(card.customer(userId));
			return on == null ? new ArrayList<String>() : new ArrayList<String>(on);
		}
	}

	/** The customer's alerts; a POST first takes the push registration and each preference sent (Y or P on, N off). */
	@SuppressWarnings("unchecked")
	private void alerts(final HttpExchange exchange) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		if (!alertsOn.containsKey(customer)) {
			alertsOn.put(customer, new ArrayList<String>());
		}
		final List<String> on = alertsOn.get(customer);
		if ("POST".equals(exchange.getRequestMethod())) {
			final Map<String, Object> request = new Gson().fromJson(new java.io.InputStreamReader(
					exchange.getRequestBody(), java.nio.charset.StandardCharsets.UTF_8), Map.class);
			if ("Y".equals(request.get("regStatus")) || "N".equals(request.get("regStatus"))) {
				pushOn.put(customer, "Y".equals(request.get("regStatus")));
			}
			final List<Map<String, Object>> sent = (List<Map<String, Object>>) request.get("preferences");
			for (final Map<String, Object> preference : sent == null ? new ArrayList<Map<String, Object>>() : sent) {
				final String alert = preference.get("prefTypeCode") + "/" + preference.get("categoryId");
				on.remove(alert);
				if ("Y".equals(preference.get("custAccptInd")) || "P".equals(preference.get("custAccptInd"))) {
					on.add(alert);
				}
			}
		}
		final List<Map<String, String>> preferences = new ArrayList<Map<String, String>>();
		for (final String alert : on) {
			final Map<String, String> preference = new LinkedHashMap<String, String>();
			preference.put("prefTypeCode", alert.split("/")[0]);
			preference.put("categoryId", alert.split("/")[1]);
			preference.put("custAccptInd", "Y");
			preferences.add(preference);
		}
		final Map<String, Object> results = new LinkedHashMap<String, Object>();
		results.put("preferences", preferences);
		results.put("prefTypeCodesToDisplay", java.util.Arrays.asList("PYMT", "PYDU"));
		results.put("pnValidInd", Boolean.TRUE.equals(pushOn.get(customer)) ? "Y" : "N");
		results.put("optInMsgInd", false);
		results.put("phoneNumber", alertPhones.get(customer));
		results.put("carrier", "");
		CardBankServer.send(exchange, 200, new Gson().toJson(Collections.singletonMap("remindersEnrollResultsVO", results)));
	}

	/** Each card's (its key's) PIN. */
	private final Map<Object, String> pins = new HashMap<Object, String>();

	/** @return the card's PIN, or null before one is set */
	public String pin(final String acctKey) {
		synchronized (card) {
			return pins.get(acctKey);
		}
	}

	/** The card's members who may have a PIN: its primary cardmember. */
	private void pinCustomers(final HttpExchange exchange) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final Map<String, String> member = new LinkedHashMap<String, String>();
		member.put("customerName", customer.firstName.toUpperCase());
		member.put("customerTypeCode", "P");
		member.put("authBuyerId", "");
		member.put("uri", "/cardsvcs/acs/personalprofile/v2/personalizepin");
		CardBankServer.send(exchange, 200, new Gson().toJson(Collections.singletonMap("customers",
				Collections.singletonList(member))));
	}

	/**
	 * Checks a PIN (four digits, not all alike, not a run); personalizing sets it as the card's
	 * when the two agree. Without a PIN (the strong authentication's check of the call) the
	 * session is asked for a code as at sign-in, when its customer has contacts on file and the
	 * device is not remembered.
	 */
	private void pin(final HttpExchange exchange, final boolean personalize) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final Map<String, String> request = CardServices.body(exchange);
		final String pin = request.get("enterPin");
		if (pin == null) {
			if (!card.challenge(exchange, customer)) {
				CardBankServer.send(exchange, 200, "{}");
			}
		} else if (!pin.matches("[0-9]{4}") || pin.chars().distinct().count() == 1 || "0123456789".contains(pin)
				|| "9876543210".contains(pin)) {
			CardServices.error(exchange, 400, "1801", "Choose a PIN that is harder to guess.", null);
		} else if (personalize && !pin.equals(request.get("confirmPin"))) {
			CardServices.error(exchange, 400, "1802", "The PINs you entered do not match.", null);
		} else {
			if (personalize) {
				pins.put(CardServices.sessionCard(customer).get("acctKey"), pin);
			}
			CardBankServer.send(exchange, 200, "{}");
		}
	}

	/** The devices' Quick View tokens bound to each customer. */
	private final Map<CardServices.Customer, List<String>> quickViewTokens = new HashMap<CardServices.Customer, List<String>>();

	/** Whether the device's token is bound (status), binds it, or with a DELETE override unbinds it. */
	private void quickViewBinding(final HttpExchange exchange, final boolean status) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final Object token = CardServices.body(exchange).get("deviceToken");
		if (!(token instanceof String)) {
			CardServices.error(exchange, 400, "1701", "No device token was sent.", null);
			return;
		}
		if (!quickViewTokens.containsKey(customer)) {
			quickViewTokens.put(customer, new ArrayList<String>());
		}
		final List<String> bound = quickViewTokens.get(customer);
		final String query = exchange.getRequestURI().getQuery();
		final Map<String, String> answer = new LinkedHashMap<String, String>();
		if (status) {
			answer.put("deviceBound", String.valueOf(bound.contains(token)));
		} else if (query != null && query.contains("_method=DELETE")
				|| "DELETE".equals(exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override"))) {
			bound.remove(token);
			answer.put("deviceBound", "false");
		} else {
			bound.add((String) token);
			answer.put("deviceBound", "true");
			answer.put("newToken", (String) token);
		}
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	/** @return whether the device's Quick View token is bound to the customer */
	public boolean quickViewBound(final String userId) {
		synchronized (card) {
			final List<String> bound = quickViewTokens.get(card.customer(userId));
			return bound != null && !bound.isEmpty();
		}
	}

	/** The cards (their keys) enrolled in paperless statements. */
	private final java.util.Set<Object> paperless = new java.util.HashSet<Object>();

	/** The session's card's paperless eligibility and enrollment; with a choice ("true"/"false"), enrolls or unenrolls it first. */
	private void paperless(final HttpExchange exchange, final String enroll) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final Object acctKey = CardServices.sessionCard(customer).get("acctKey");
		if ("true".equals(enroll)) {
			paperless.add(acctKey);
		} else if ("false".equals(enroll)) {
			paperless.remove(acctKey);
		}
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("paperlessEligible", true);
		answer.put("paperlessEnrolled", paperless.contains(acctKey));
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	/**
	 * The scores, the latest first, each with the key factors that its rise or fall from the one
	 * before gives; a customer with none is answered 404 with status 1601 (no score yet).
	 */
	private void ficoScore(final HttpExchange exchange) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final List<String[]> history = scores.get(customer);
		if (history == null || history.isEmpty()) {
			CardServices.error(exchange, 404, "1601", "There is no FICO credit score for this account yet.", null);
			return;
		}
		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < history.size(); i++) {
			final Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("hasScore", true);
			entry.put("scoreDate", history.get(i)[0]);
			entry.put("currentScore", history.get(i)[1]);
			final boolean rose = i > 0 && Integer.parseInt(history.get(i)[1]) >= Integer.parseInt(history.get(i - 1)[1]);
			entry.put(rose ? "positiveKeyFactors" : "negativeKeyFactors", Collections.singletonList(factor(rose)));
			entry.put("tips", Collections.singletonList(Collections.singletonMap("message", "Pay your bills on time.")));
			list.add(0, entry);
		}
		CardBankServer.send(exchange, 200, new Gson().toJson(Collections.singletonMap("ficoScoreList", list)));
	}

	private static Map<String, String> factor(final boolean rose) {
		final Map<String, String> factor = new LinkedHashMap<String, String>();
		factor.put("shortDesc", rose ? "Score rose" : "Score fell or is new");
		factor.put("longDesc", rose ? "Your score rose since the last one." : "Your score is lower than the last one or has none before it.");
		return factor;
	}

	/** The current password must match; the new one keeps to the rules and differs from it. */
	private void changePassword(final HttpExchange exchange) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final Map<String, String> request = CardServices.body(exchange);
		final String password = request.get("password");
		if (!customer.password.equals(request.get("currentPassword"))) {
			CardServices.error(exchange, 400, "1204", "The current password you entered is incorrect.", null);
		} else if (password == null || !password.equals(request.get("confirmPassword"))
				|| !password.matches(CardServices.PASSWORD_RULES) || password.equals(customer.password)) {
			CardServices.error(exchange, 400, "1203", "The new password does not keep to the password rules.", null);
		} else {
			customer.password = password;
			CardBankServer.send(exchange, 200, "{}");
		}
	}
}

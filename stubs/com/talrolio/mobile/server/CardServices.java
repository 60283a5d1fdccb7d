/*
 * Stand-in for the card's server (part of CardBankServer): the unified sign-in and account details
 * service that the card sign-in calls, on an in-memory store of card customers, their card accounts
 * and sessions. A sign-in sends the user id and password as Basic credentials; each wrong password
 * counts, and the last attempt before the lockout and the lockout itself have their own errors.
 * A session's token comes back as the "sectoken" cookie, which the app sends on later calls.
 * Errors come in the card's error JSON ({"status": the server's code, "message", "data"}).
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

public final class CardServices {

	/** The bank status of a customer whose bank accounts open from the card (any other gets no sign-on payload). */
	static final String ACTIVE = "active";

	/** Failed sign-ins in a row that lock a card user out. */
	static final int MAX_ATTEMPTS = 3;

	/**
	 * The sign-in's status codes are the code's (LoginErrorResponseHandler: 1103 one attempt left,
	 * 1101 the most attempts reached, 1402 locked); a wrong user id or password, which it leaves to
	 * the card's error modal, and the answers that a header explains (strong authentication, a
	 * temporary password) take codes that it gives no meaning.
	 */
	static final String WRONG_CREDENTIALS = "1001";

	private final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();

	private final Map<String, Customer> sessions = new HashMap<String, Customer>();

	/** The redirects to the card's web site and its pages. */
	private final CardRedirects redirects = new CardRedirects(this);

	/** The payments and the bank accounts they come from. */
	private final CardPayments payments = new CardPayments(this);

	/** @return the payments' services, whose bank accounts and payments a run sets up */
	public CardPayments payments() {
		return payments;
	}

	/** The account screens' services: search, details, tags, statements, balance transfer, credit line, alerts, fraud review. */
	private final CardAccountServices accounts = new CardAccountServices(this);

	public CardAccountServices accounts() {
		return accounts;
	}

	/** The card inventory: the plastics' and the account's status. */
	private final CardInventoryServices inventory = new CardInventoryServices(this);

	/** The secure messages: each customer's inbox and sent messages. */
	private final SecureMessageServices messages = new SecureMessageServices(this);

	public SecureMessageServices messages() {
		return messages;
	}

	/** The travel notifications: each customer's scheduled trips. */
	private final CardTravelServices travel = new CardTravelServices(this);

	/** Sends the card account a new card, to be activated. */
	public synchronized void issueNewCard(final String acctKey) {
		inventory.issue(card(acctKey), "New");
	}

	synchronized Customer customer(final String userId) {
		return customers.get(userId.toLowerCase());
	}

	/** @return the card account of the key, from any customer */
	synchronized Map<String, Object> card(final String acctKey) {
		for (final Customer customer : customers.values()) {
			if (customer.cards.containsKey(acctKey)) {
				return customer.cards.get(acctKey);
			}
		}
		return null;
	}

	/** What the pre-sign-in check announces: a newer version's notice, or the message of a forced upgrade. */
	private String newerVersionNotice;
	private String forcedUpgradeMessage;

	/** A card customer and what the server keeps of them. */
	public static final class Customer {
		final String userId;
		String password;
		final String firstName;
		final Map<String, Map<String, Object>> cards = new LinkedHashMap<String, Map<String, Object>>();
		/** The bank's deposit accounts of the same customer, which the unified sign-in answers beside the cards. */
		final List<Map<String, Object>> deposits = new ArrayList<Map<String, Object>>();
		/** The wallets on the customer's devices that hold one of the cards. */
		final List<Map<String, Object>> walletDevices = new ArrayList<Map<String, Object>>();
		int failedAttempts;
		/** The status of the customer's bank accounts, which the account answer reports (bankSummaryStatus). */
		String bankStatus = ACTIVE;

		Customer(final String userId, final String password, final String firstName) {
			this.userId = userId;
			this.password = password;
			this.firstName = firstName;
		}
	}

	public synchronized Customer addCustomer(final String userId, final String password, final String firstName) {
		final Customer customer = new Customer(userId, password, firstName);
		customers.put(userId.toLowerCase(), customer);
		return customer;
	}

	/**
	 * Adds a card account; its available credit is what the limit leaves after the balance.
	 *
	 * @return the account's key
	 */
	public synchronized String addCard(final String userId, final String number, final String cardTypeName,
			final String currentBalance, final String creditLimit, final String minimumPaymentDue,
			final String paymentDueDate) {
		final Customer customer = customers.get(userId.toLowerCase());
		final String key = UUID.randomUUID().toString();
		final Map<String, Object> card = new LinkedHashMap<String, Object>();
		card.put("acctKey", key);
		card.put("lastFourAcctNbr", number.substring(number.length() - 4));
		card.put("cardTypeName", cardTypeName);
		card.put("rewardType", "CASHBACKBONUS"); // the card's rewards, as the code names them (cashbackbonus, MILES, NOR)
		card.put("currentBalance", currentBalance);
		card.put("creditLimit", creditLimit);
		card.put("availableCredit", new BigDecimal(creditLimit).subtract(new BigDecimal(currentBalance)).toPlainString());
		card.put("statementBalance", currentBalance);
		card.put("minimumPaymentDue", minimumPaymentDue);
		card.put("paymentDueDate", paymentDueDate);
		card.put("externalStatus", ""); // an open card: no status ("A" is the fraud-verification status)
		card.put("isVerified", true);
		// a card of no rewards program (the payments' screens ask: MakePaymentUtil.isIncentiveEligible)
		card.put("cardType", "000001");
		card.put("incentiveCode", "");
		card.put("incentiveTypeCode", "");
		card.put("cardProductGroupCode", "STD"); // a plain card's product group: none that the code names
		card.put("optionCode", "");
		final Map<String, String> member = new LinkedHashMap<String, String>();
		member.put("nameOnCard", customer.firstName.toUpperCase());
		card.put("primaryCardmember", member);
		customer.cards.put(key, card);
		return key;
	}

	/** @return whether the path is the card's and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		if (!path.startsWith("/cardsvcs/") && !path.startsWith("/cardmembersvcs/") && !path.startsWith("/json/BT/")
				&& !path.startsWith("/json/SMC/")) {
			return false;
		}
		synchronized (this) {
			if ("/cardsvcs/acs/acct/v2/account".equals(path) && "POST".equals(exchange.getRequestMethod())) {
				account(exchange);
			// strong authentication at sign-in (out-of-band steps 1 and 2)
			} else if ("/cardsvcs/acs/strongauth/v1/oob/info".equals(path)) {
				oobInfo(exchange);
			} else if ("/cardsvcs/acs/strongauth/v1/oob/requestcode".equals(path)) {
				oobCode(exchange);
			} else if ("/cardsvcs/acs/strongauth/v1/oob/verify".equals(path)) {
				oobVerify(exchange);
			} else if ("/cardsvcs/acs/strongauth/v1/oob/cancel".equals(path)) {
				oobCancel(exchange);
			// the passcode: its status, rule, set-up (the sign-in with it is account's)
			} else if ("/cardsvcs/acs/personalprofile/v1/passcode/status".equals(path)) {
				passcodeStatus(exchange);
			} else if ("/cardsvcs/acs/personalprofile/v2/passcode/syntaxValidity".equals(path)) {
				passcodeSyntax(exchange);
			} else if ("/cardsvcs/acs/personalprofile/v1/passcode".equals(path)) {
				passcode(exchange);
			// forgot user id or password, temporary password (cardpw)
			} else if ("/cardsvcs/acs/reg/v1/user/id/auth".equals(path)) {
				forgotUserId(exchange);
			} else if ("/cardsvcs/acs/reg/v1/user/pwd/auth".equals(path) || "/cardsvcs/acs/reg/v1/user/pwd".equals(path)) {
				forgotPassword(exchange, path.endsWith("/auth"));
			} else if (PASSWORD_CONFIRM.equals(path)) {
				confirmPassword(exchange);
			} else if ("/cardsvcs/acs/acct/v2/account".equals(path)) {
				account(exchange);
			// the drawer's navigation: recent activity and payment activity
			} else if ("/cardsvcs/acs/stmt/v1/identifiers".equals(path)) {
				statementPeriods(exchange);
			} else if ("/cardsvcs/acs/stmt/v2/transaction".equals(path)) {
				transactions(exchange);
			} else if ("/cardsvcs/acs/pymt/v1/paymentsummary".equals(path)) {
				paymentSummary(exchange);
			// the bank's sign-on payload of the session's customer (ToggleLoginToBank)
			} else if ("/cardsvcs/acs/acct/v1/bankpayload".equals(path)) {
				bankPayload(exchange);
			// sign-out
			} else if ("/cardsvcs/acs/session/v1/delete".equals(path) && "POST".equals(exchange.getRequestMethod())) {
				signOut(exchange);
			// the pre-sign-in check
			} else if ("/cardsvcs/acs/session/v2/preauthcheck".equals(path) && "GET".equals(exchange.getRequestMethod())) {
				preAuthCheck(exchange);
			// the e-wallet: the cards and the wallets that hold them
			} else if ("/cardsvcs/acs/cardinventory/v2/cards".equals(path) && "GET".equals(exchange.getRequestMethod())) {
				cardInventory(exchange);
			// the account screens' services last: they answer a request without a session themselves
			} else if (!redirects.handle(exchange, path) && !payments.handle(exchange, path)
					&& !inventory.handle(exchange, path) && !messages.handle(exchange, path)
					&& !travel.handle(exchange, path) && !accounts.handle(exchange, path)) {
				error(exchange, 404, "1000", "no such service: " + path, null);
			}
		}
		return true;
	}

	/** With credentials, signs in and answers the customer's accounts; without, the session's. */
	private void account(final HttpExchange exchange) throws IOException {
		// the card's credentials (password or passcode) come beside the unified session token while a bank session is held
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		for (final String value : exchange.getRequestHeaders().getOrDefault("Authorization",
				Collections.<String>emptyList())) {
			if (value.startsWith("Basic ") || value.startsWith("Passcode ")) {
				authorization = value;
			}
		}
		Customer customer;
		final boolean byPasscode = authorization != null && authorization.startsWith("Passcode ");
		if (authorization != null && (authorization.startsWith("Basic ") || byPasscode)) {
			final String[] credentials = new String(Base64.getDecoder().decode(
					authorization.substring(authorization.indexOf(' ') + 1)), StandardCharsets.UTF_8).split(":", 2);
			customer = customers.get(credentials[0].toLowerCase());
			if (customer == null || credentials.length < 2) {
				error(exchange, 401, WRONG_CREDENTIALS, "The user ID or password you entered is incorrect.", null);
				return;
			}
			if (customer.failedAttempts >= MAX_ATTEMPTS) {
				error(exchange, 403, "1402", "Your account is locked.", "true");
				return;
			}
			if (!(byPasscode ? passcodeMatches(customer, exchange, credentials[1])
					: customer.password.equals(credentials[1]))) {
				customer.failedAttempts++;
				if (customer.failedAttempts >= MAX_ATTEMPTS) {
					error(exchange, 403, "1101", "You have reached the most sign-in attempts: your account is locked.", "true");
				} else if (customer.failedAttempts == MAX_ATTEMPTS - 1) {
					error(exchange, 401, "1103", "One attempt is left before your account is locked.", null);
				} else {
					error(exchange, 401, WRONG_CREDENTIALS, "The user ID or password you entered is incorrect.", null);
				}
				return;
			}
			customer.failedAttempts = 0;
			if (challenge(exchange, customer)) {
				return;
			}
			final String token = UUID.randomUUID().toString();
			sessions.put(token, customer);
			exchange.getResponseHeaders().add("Set-Cookie", "sectoken=" + token + "; Path=/");
			if (temporaryPasswords.contains(customer)) {
				exchange.getResponseHeaders().add("WWW-Authenticate", PASSWORD_CONFIRM);
				error(exchange, 401, "1005", "Your password is temporary: choose a new one.", null);
				return;
			}
		} else {
			customer = sessions.get(sessionToken(exchange));
			if (customer == null) {
				error(exchange, 401, "1100", "Your session has expired. Please log in again.", null);
				return;
			}
		}
		final Map<String, Object> details = new LinkedHashMap<String, Object>();
		details.put("customerFirstName", customer.firstName);
		details.put("cardAccounts", customer.cards);
		details.put("loanAccounts", Collections.emptyList());
		details.put("depositAccounts", customer.deposits);
		details.put("bankSummaryStatus", customer.deposits.isEmpty() ? null : customer.bankStatus);
		details.put("iraPlans", Collections.emptyList());
		// the what's new reminder's waits: 30 days after its No thanks, none after Remind me later
		details.put("dynamicProperties", Map.of("noThanksDays", 30, "reminderLaterDays", 0));
		CardBankServer.send(exchange, 200, new Gson().toJson(details));
	}

	/** The bank sign-on payloads given out, each to the user id of its customer, until the bank takes it. */
	private final Map<String, String> bankPayloads = new HashMap<String, String>();

	/** A new payload with which the bank signs on the session's customer (as the bank customer of the same user id). */
	private void bankPayload(final HttpExchange exchange) throws IOException {
		final Customer customer = sessions.get(sessionToken(exchange));
		if (customer == null) {
			error(exchange, 401, "1100", "Your session has expired. Please log in again.", null);
			return;
		}
		if (!ACTIVE.equals(customer.bankStatus)) {
			error(exchange, 403, "1102", "Your bank accounts can't be opened from your card sign-in. Please sign in to the bank.", null);
			return;
		}
		final String payload = UUID.randomUUID().toString();
		bankPayloads.put(payload, customer.userId);
		CardBankServer.send(exchange, 200, new Gson().toJson(Collections.singletonMap("payloadText", payload)));
	}

	/** Sets the status of the customer's bank accounts (as the code names them: BANK_STATUS_CLOSED...). */
	public synchronized void setBankStatus(final String userId, final String status) {
		customers.get(userId.toLowerCase()).bankStatus = status;
	}

	/** @return the user id whose payload it is, once (BankServices' sign-on), or null for one not given out */
	synchronized String takeBankPayload(final String payload) {
		return payload == null ? null : bankPayloads.remove(payload);
	}

	/** The session's token: the X-Sec-Token header or the sectoken cookie. */
	private static String sessionToken(final HttpExchange exchange) {
		final String header = exchange.getRequestHeaders().getFirst("X-Sec-Token");
		if (header != null) {
			return header;
		}
		final List<String> cookies = exchange.getRequestHeaders().get("Cookie");
		if (cookies != null) {
			for (final String line : cookies) {
				for (final String cookie : line.split(";")) {
					if (cookie.trim().startsWith("sectoken=")) {
						return cookie.trim().substring("sectoken=".length());
					}
				}
			}
		}
		return null;
	}

	static void error(final HttpExchange exchange, final int status, final String code, final String message,
			final String tempLocked) throws IOException {
		final Map<String, Object> error = new LinkedHashMap<String, Object>();
		error.put("status", code);
		error.put("message", message);
		if (tempLocked != null) {
			final List<Map<String, String>> data = new ArrayList<Map<String, String>>();
			data.add(Collections.singletonMap("isTempLocked", tempLocked));
			error.put("data", data);
		}
		CardBankServer.send(exchange, status, new Gson().toJson(error));
	}

	// ---- strong authentication at sign-in: a customer with contacts on file who signs in from a
	// device not remembered gets a code at one contact, and the session opens once it is entered ----

	/** An open check: the session waiting for it, its device, and the code sent for it. */
	private static final class Challenge {
		Customer customer;
		String device;
		String code;
		String contact;
	}

	/** The phones (number to its channels, TEXT and VOICE) and emails that codes can be sent to. */
	private final Map<Customer, Map<String, List<String>>> phones = new HashMap<Customer, Map<String, List<String>>>();

	private final Map<Customer, List<String>> emails = new HashMap<Customer, List<String>>();

	/** The devices (X-DID) that each customer chose to have remembered. */
	private final Map<Customer, List<String>> devices = new HashMap<Customer, List<String>>();

	/** Open checks, by the token of the session that waits for them. */
	private final Map<String, Challenge> challenges = new HashMap<String, Challenge>();

	/** The last code that reached each contact: what the customer reads on their phone or in their mail. */
	private final Map<String, String> delivered = new HashMap<String, String>();

	public synchronized void addPhone(final String userId, final String number, final String... channels) {
		final Customer customer = customers.get(userId.toLowerCase());
		if (!phones.containsKey(customer)) {
			phones.put(customer, new LinkedHashMap<String, List<String>>());
		}
		phones.get(customer).put(number, java.util.Arrays.asList(channels));
	}

	public synchronized void addEmail(final String userId, final String email) {
		final Customer customer = customers.get(userId.toLowerCase());
		if (!emails.containsKey(customer)) {
			emails.put(customer, new ArrayList<String>());
		}
		emails.get(customer).add(email);
	}

	/** @return the last code sent to the phone or email, or null */
	public synchronized String codeSentTo(final String contact) {
		return delivered.get(contact);
	}

	/** Asks for the check when the customer has contacts and the device is not remembered. */
	boolean challenge(final HttpExchange exchange, final Customer customer) throws IOException {
		final String device = exchange.getRequestHeaders().getFirst("X-DID");
		if (!phones.containsKey(customer) && !emails.containsKey(customer)
				|| devices.containsKey(customer) && devices.get(customer).contains(device)) {
			return false;
		}
		final Challenge challenge = new Challenge();
		challenge.customer = customer;
		challenge.device = device;
		final String token = UUID.randomUUID().toString();
		challenges.put(token, challenge);
		exchange.getResponseHeaders().add("Set-Cookie", "sectoken=" + token + "; Path=/");
		exchange.getResponseHeaders().add("WWW-Authenticate", "/cardsvcs/acs/strongauth/v1/oob/info");
		error(exchange, 401, "1003", "We need to confirm it's you on this device.", null);
		return true;
	}

	private Challenge openChallenge(final HttpExchange exchange) throws IOException {
		final Challenge challenge = challenges.get(sessionToken(exchange));
		if (challenge == null) {
			error(exchange, 401, "1100", "Your session has expired. Please log in again.", null);
		}
		return challenge;
	}

	private static String mask(final String contact) {
		final int at = contact.indexOf('@');
		return at > 0 ? contact.charAt(0) + "****" + contact.substring(at)
				: "***-***-" + contact.substring(contact.length() - 4);
	}

	/** Step 1's choices: each phone with its channels, each email. */
	private void oobInfo(final HttpExchange exchange) throws IOException {
		final Challenge challenge = openChallenge(exchange);
		if (challenge == null) {
			return;
		}
		final List<Map<String, String>> phoneRecords = new ArrayList<Map<String, String>>();
		if (phones.containsKey(challenge.customer)) {
			for (final Map.Entry<String, List<String>> phone : phones.get(challenge.customer).entrySet()) {
				for (final String channel : phone.getValue()) {
					final Map<String, String> record = new LinkedHashMap<String, String>();
					record.put("phoneNumber", phone.getKey());
					record.put("maskedPhoneNumber", mask(phone.getKey()));
					record.put("channelCode", channel);
					phoneRecords.add(record);
				}
			}
		}
		final List<Map<String, String>> emailRecords = new ArrayList<Map<String, String>>();
		if (emails.containsKey(challenge.customer)) {
			for (final String email : emails.get(challenge.customer)) {
				final Map<String, String> record = new LinkedHashMap<String, String>();
				record.put("email", email);
				record.put("maskedEmail", mask(email));
				emailRecords.add(record);
			}
		}
		final Map<String, Object> info = new LinkedHashMap<String, Object>();
		info.put("isSMSServiceAvailable", true);
		info.put("isVoiceServiceAvailable", true);
		info.put("isEmailServiceAvailable", true);
		info.put("nameOnCard", challenge.customer.firstName.toUpperCase());
		info.put("hasActiveCode", challenge.code != null);
		info.put("phonesOnAcct", phoneRecords);
		info.put("emailsOnAcct", emailRecords);
		CardBankServer.send(exchange, 200, new Gson().toJson(info));
	}

	/** Sends a new code to the chosen contact, by a channel that it has. */
	private void oobCode(final HttpExchange exchange) throws IOException {
		final Challenge challenge = openChallenge(exchange);
		if (challenge == null) {
			return;
		}
		final Map<?, ?> request = body(exchange);
		final String channel = String.valueOf(request.get("selectedChannelCode"));
		final String contact = String.valueOf(request.get("selectedChannelValue"));
		final boolean reachable = "EMAIL".equals(channel)
				? emails.containsKey(challenge.customer) && emails.get(challenge.customer).contains(contact)
				: phones.containsKey(challenge.customer) && phones.get(challenge.customer).containsKey(contact)
						&& phones.get(challenge.customer).get(contact).contains(channel);
		if (!reachable) {
			error(exchange, 400, "1420", "A code can't be sent there.", null);
			return;
		}
		challenge.code = String.format("%06d", new java.security.SecureRandom().nextInt(1000000));
		challenge.contact = contact;
		delivered.put(contact, challenge.code);
		CardBankServer.send(exchange, 200, "{\"saStatus\":\"CODESENT\"}");
	}

	/** Step 2: the right code opens the session (and remembers the device when asked). */
	private void oobVerify(final HttpExchange exchange) throws IOException {
		final String token = sessionToken(exchange);
		final Challenge challenge = openChallenge(exchange);
		if (challenge == null) {
			return;
		}
		final Map<?, ?> request = body(exchange);
		if (challenge.code == null) {
			error(exchange, 400, "1430", "Request a new code.", null);
		} else if (!challenge.code.equals(request.get("tempCode"))) {
			error(exchange, 400, "1429", "The code you entered is incorrect.", null);
		} else {
			challenges.remove(token);
			sessions.put(token, challenge.customer);
			if ("true".equals(request.get("bindDevice"))) {
				if (!devices.containsKey(challenge.customer)) {
					devices.put(challenge.customer, new ArrayList<String>());
				}
				devices.get(challenge.customer).add(challenge.device);
			}
			CardBankServer.send(exchange, 200, "{}");
		}
	}

	/** Leaving a step voids the code sent. */
	private void oobCancel(final HttpExchange exchange) throws IOException {
		final Challenge challenge = openChallenge(exchange);
		if (challenge != null) {
			challenge.code = null;
			CardBankServer.send(exchange, 200, "{}");
		}
	}

	// ---- the passcode: one a customer, bound to the devices that set it up (their passcode tokens) ----

	final Map<Customer, String> passcodes = new HashMap<Customer, String>();

	final Map<Customer, List<String>> passcodeTokens = new HashMap<Customer, List<String>>();

	/** The passcode sign-in: the passcode, from a device bound to it. */
	private boolean passcodeMatches(final Customer customer, final HttpExchange exchange, final String passcode) {
		return passcode.equals(passcodes.get(customer))
				&& passcodeTokens.get(customer).contains(exchange.getRequestHeaders().getFirst("X-Passcode-Token"));
	}

	// ---- forgot user id or password, temporary password (cardpw) ----

	/** Where a customer signed in with a temporary password sets the new one. */
	static final String PASSWORD_CONFIRM = "/cardsvcs/acs/personalprofile/v1/password/confirm";

	/** A password: 8 to 32 characters, a letter and a digit, no spaces. */
	static final String PASSWORD_RULES = "(?=.*[A-Za-z])(?=.*[0-9])\\S{8,32}";

	/** Each card number's owner and what the forgot screens check: {expiration M/YYYY, SSN's last 4, birth M/D/YYYY}. */
	private final Map<String, String[]> identities = new HashMap<String, String[]>();

	private final Map<String, Customer> owners = new HashMap<String, Customer>();

	/** The account profiles, whose email on file the confirmations give (set by AccountProfileServices). */
	AccountProfileServices accountProfile;

	/** Customers whose password is temporary until they choose a new one. */
	private final Set<Customer> temporaryPasswords = new java.util.HashSet<Customer>();

	/** Records what the forgot screens check for a customer's card. */
	public synchronized void addIdentity(final String userId, final String cardNumber, final String expiration,
			final String ssnLastFour, final String dateOfBirth) {
		owners.put(cardNumber, customers.get(userId.toLowerCase()));
		identities.put(cardNumber, new String[] {expiration, ssnLastFour, dateOfBirth});
	}

	/** Gives the customer a temporary password, which a new one replaces at the next sign-in. */
	public synchronized void setTemporaryPassword(final String userId, final String password) {
		final Customer customer = customers.get(userId.toLowerCase());
		customer.password = password;
		temporaryPasswords.add(customer);
	}

	/** @return the password that the customer signs in with now */
	public synchronized String password(final String userId) {
		return customers.get(userId.toLowerCase()).password;
	}

	/** @return the customer of a card (its number given as acctNbr or userId, or its owner's user id) whose details the request matches, or null */
	private Customer identify(final Map<String, String> request) {
		for (final Map.Entry<String, String[]> identity : identities.entrySet()) {
			final Customer owner = owners.get(identity.getKey());
			final String[] known = identity.getValue();
			if ((identity.getKey().equals(request.get("acctNbr")) || identity.getKey().equals(request.get("userId"))
					|| owner.userId.equalsIgnoreCase(request.get("userId")))
					&& known[0].equals(request.get("expirationMonth") + "/" + request.get("expirationYear"))
					&& known[1].equals(request.get("socialSecrityNumber"))
					&& known[2].equals(request.get("dateOfBirthMonth") + "/" + request.get("dateOfBirthDay") + "/"
							+ request.get("dateOfBirthYear"))) {
				return owner;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static Map<String, String> body(final HttpExchange exchange) throws IOException {
		final Map<String, String> body = new Gson().fromJson(new java.io.InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class);
		return body != null ? body : Collections.<String, String>emptyMap();
	}

	private void confirmation(final HttpExchange exchange, final Customer customer) throws IOException {
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("userId", customer.userId);
		answer.put("emailAddress", accountProfile.profile(customer).get("emailAddress"));
		answer.put("lastFourAcctNbr", customer.cards.isEmpty() ? null
				: customer.cards.values().iterator().next().get("lastFourAcctNbr"));
		answer.put("acctLast4", answer.get("lastFourAcctNbr"));
		answer.put("status", "A");
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	/** Forgot user id: the card's details answer with the customer's user id. */
	private void forgotUserId(final HttpExchange exchange) throws IOException {
		final Customer customer = identify(body(exchange));
		if (customer == null) {
			error(exchange, 400, "1202", "The information you entered does not match our records.", null);
		} else {
			confirmation(exchange, customer);
		}
	}

	/** Forgot password: the user id and card details are checked, then (submit) the new password replaces the old. */
	private void forgotPassword(final HttpExchange exchange, final boolean checkOnly) throws IOException {
		final Map<String, String> request = body(exchange);
		final Customer customer = identify(request);
		if (customer == null) {
			error(exchange, 400, "1202", "The information you entered does not match our records.", null);
		} else if (!checkOnly && !setPassword(customer, request.get("password"), request.get("passwordConfirm"))) {
			error(exchange, 400, "1203", "The new password does not keep to the password rules.", null);
		} else {
			confirmation(exchange, customer);
		}
	}

	/** The session's customer, signed in with a temporary password, chooses the new one. */
	private void confirmPassword(final HttpExchange exchange) throws IOException {
		final Customer customer = sessions.get(sessionToken(exchange));
		final Map<String, String> request = body(exchange);
		if (customer == null) {
			error(exchange, 401, "1100", "Your session has expired. Please log in again.", null);
		} else if (!setPassword(customer, request.get("password"), request.get("confirmPassword"))) {
			error(exchange, 400, "1203", "The new password does not keep to the password rules.", null);
		} else {
			temporaryPasswords.remove(customer);
			confirmation(exchange, customer);
		}
	}

	private static boolean setPassword(final Customer customer, final String password, final String confirm) {
		if (password == null || !password.equals(confirm) || !password.matches(PASSWORD_RULES)
				|| password.equals(customer.password)) {
			return false;
		}
		customer.password = password;
		return true;
	}

	/** Each card account's posted transactions (by account key), in the order they were added. */
	private final Map<String, List<Map<String, String>>> transactions = new HashMap<String, List<Map<String, String>>>();

	/**
	 * Posts a transaction to a card account, in the statement period that closes on stmtDate
	 * (dates MM/dd/yyyy); a payment has a negative amount.
	 */
	public synchronized void addTransaction(final String acctKey, final String stmtDate, final String txnDate,
			final String description, final String amount) {
		List<Map<String, String>> posted = transactions.get(acctKey);
		if (posted == null) {
			posted = new ArrayList<Map<String, String>>();
			transactions.put(acctKey, posted);
		}
		final Map<String, String> txn = new LinkedHashMap<String, String>();
		txn.put("stmtDate", stmtDate);
		txn.put("transId", String.valueOf(posted.size() + 1));
		txn.put("txnDate", txnDate);
		txn.put("txnPostDt", txnDate);
		txn.put("txnDesc", description);
		txn.put("txnAmt", amount);
		txn.put("isSupplementDataAvail", "false");
		posted.add(txn);
	}

	/** Each card account's transactions not posted yet (by account key), in the order they were added. */
	private final Map<String, List<Map<String, String>>> pendingTransactions = new HashMap<String, List<Map<String, String>>>();

	/** A transaction not posted yet (date MM/dd/yyyy), which the latest statement period lists as pending. */
	public synchronized void addPendingTransaction(final String acctKey, final String txnDate, final String description,
			final String amount, final String merchantAddress) {
		if (!pendingTransactions.containsKey(acctKey)) {
			pendingTransactions.put(acctKey, new ArrayList<Map<String, String>>());
		}
		final Map<String, String> txn = new LinkedHashMap<String, String>();
		txn.put("txnDate", txnDate);
		txn.put("txnDesc", description);
		txn.put("txnAmt", amount);
		txn.put("merchantAddress", merchantAddress);
		pendingTransactions.get(acctKey).add(txn);
	}

	/** The session's customer, or null once the session's error is answered. */
	Customer sessionCustomer(final HttpExchange exchange) throws IOException {
		final Customer customer = sessions.get(sessionToken(exchange));
		if (customer == null) {
			error(exchange, 401, "1100", "Your session has expired. Please log in again.", null);
		}
		return customer;
	}

	/** Whether the customer has a passcode and this device (its token) is bound to it. */
	private void passcodeStatus(final HttpExchange exchange) throws IOException {
		final Customer customer = sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final Object token = body(exchange).get("deviceToken");
		final Map<String, Object> status = new LinkedHashMap<String, Object>();
		status.put("accountHasPasscode", passcodes.containsKey(customer));
		status.put("deviceBoundToThisAccount", passcodeTokens.containsKey(customer)
				&& passcodeTokens.get(customer).contains(token));
		CardBankServer.send(exchange, 200, new Gson().toJson(status));
	}

	/** The passcode rule: four digits, not all alike, not a run up or down. */
	static boolean passcodeAllowed(final Object passcode) {
		if (!(passcode instanceof String) || !((String) passcode).matches("[0-9]{4}")) {
			return false;
		}
		final String digits = (String) passcode;
		final int step = digits.charAt(1) - digits.charAt(0);
		return !(Math.abs(step) <= 1 && digits.charAt(2) - digits.charAt(1) == step
				&& digits.charAt(3) - digits.charAt(2) == step);
	}

	private void passcodeSyntax(final HttpExchange exchange) throws IOException {
		if (sessionCustomer(exchange) == null) {
			return;
		}
		if (passcodeAllowed(body(exchange).get("passcode"))) {
			CardBankServer.send(exchange, 200, "{\"valid\":true}");
		} else {
			error(exchange, 400, "1501", "Choose a passcode that is harder to guess.", null);
		}
	}

	/** Sets the passcode and binds the device's token to it; with _method=DELETE unbinds the token. */
	private void passcode(final HttpExchange exchange) throws IOException {
		final Customer customer = sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final Map<?, ?> request = body(exchange);
		final String query = exchange.getRequestURI().getQuery();
		if (query != null && query.contains("_method=DELETE")) {
			if (passcodeTokens.containsKey(customer)) {
				passcodeTokens.get(customer).remove(request.get("deviceToken"));
			}
			CardBankServer.send(exchange, 200, "{}");
		} else if (!passcodeAllowed(request.get("passcode")) || !(request.get("deviceToken") instanceof String)) {
			error(exchange, 400, "1501", "Choose a passcode that is harder to guess.", null);
		} else {
			passcodes.put(customer, (String) request.get("passcode"));
			if (!passcodeTokens.containsKey(customer)) {
				passcodeTokens.put(customer, new ArrayList<String>());
			}
			passcodeTokens.get(customer).add((String) request.get("deviceToken"));
			CardBankServer.send(exchange, 200, "{\"valid\":true}");
		}
	}

	/** The card the session is signed in to: a one-card customer's card. */
	static Map<String, Object> sessionCard(final Customer customer) {
		return customer.cards.values().iterator().next();
	}

	List<Map<String, String>> postedTo(final Customer customer) {
		final List<Map<String, String>> posted = transactions.get(sessionCard(customer).get("acctKey"));
		return posted == null ? new ArrayList<Map<String, String>>() : posted;
	}

	static Date parse(final String date) {
		try {
			return new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(date);
		} catch (final ParseException e) {
			throw new IllegalArgumentException(date, e);
		}
	}

	/** The statement periods that have transactions, the latest first, each with its label. */
	private void statementPeriods(final HttpExchange exchange) throws IOException {
		final Customer customer = sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final TreeMap<Date, String> periods = new TreeMap<Date, String>(Collections.reverseOrder());
		for (final Map<String, String> txn : postedTo(customer)) {
			periods.put(parse(txn.get("stmtDate")), txn.get("stmtDate"));
		}
		final List<Map<String, String>> dates = new ArrayList<Map<String, String>>();
		for (final Map.Entry<Date, String> period : periods.entrySet()) {
			final Map<String, String> date = new LinkedHashMap<String, String>();
			date.put("displayDate", "Statement " + new SimpleDateFormat("MMM dd, yyyy", Locale.US).format(period.getKey()));
			date.put("stmtDate", period.getValue());
			dates.add(date);
		}
		CardBankServer.send(exchange, 200, new Gson().toJson(Collections.singletonMap("dates", dates)));
	}

	/** A statement period's posted transactions, the latest first, with the purchases' and payments' totals and the pending total. */
	private void transactions(final HttpExchange exchange) throws IOException {
		final Customer customer = sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final String query = exchange.getRequestURI().getQuery();
		final String stmtDate = query == null || !query.startsWith("stmtDate=") ? null : query.substring(9).split("&")[0];
		final List<Map<String, String>> posted = new ArrayList<Map<String, String>>();
		BigDecimal purchases = BigDecimal.ZERO;
		BigDecimal payments = BigDecimal.ZERO;
		for (final Map<String, String> txn : postedTo(customer)) {
			if (txn.get("stmtDate").equals(stmtDate)) {
				posted.add(txn);
				final BigDecimal amount = new BigDecimal(txn.get("txnAmt"));
				if (amount.signum() < 0) {
					payments = payments.add(amount);
				} else {
					purchases = purchases.add(amount);
				}
			}
		}
		if (posted.isEmpty()) {
			error(exchange, 400, "1201", "No statement period " + stmtDate + ".", null);
			return;
		}
		Collections.sort(posted, new java.util.Comparator<Map<String, String>>() {

			@Override
			public int compare(final Map<String, String> a, final Map<String, String> b) {
				return parse(b.get("txnDate")).compareTo(parse(a.get("txnDate")));
			}
		});
		// a card's pending transactions show with its latest period
		final List<Map<String, String>> pending = pendingTransactions.get(sessionCard(customer).get("acctKey"));
		boolean latest = true;
		for (final Map<String, String> txn : postedTo(customer)) {
			latest &= !parse(txn.get("stmtDate")).after(parse(stmtDate));
		}
		BigDecimal pendingTotal = BigDecimal.ZERO;
		for (int i = 0; pending != null && i < pending.size(); i++) {
			pendingTotal = pendingTotal.add(new BigDecimal(pending.get(i).get("txnAmt")));
		}
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("canSeePending", pending != null && latest);
		answer.put("pendingTransactions", pending);
		answer.put("pendingtotalTxnAmt", pendingTotal.setScale(2).toPlainString());
		answer.put("postedTransactions", posted);
		answer.put("postedtotalTxnAmt", purchases.setScale(2).toPlainString());
		answer.put("postedPaymentsTotalTxnAmt", payments.setScale(2).toPlainString());
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	/** The session's card's balances and what is due; over the credit limit, by how much. */
	private void paymentSummary(final HttpExchange exchange) throws IOException {
		final Customer customer = sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final Map<String, Object> card = sessionCard(customer);
		final BigDecimal overLimit = new BigDecimal((String) card.get("currentBalance"))
				.subtract(new BigDecimal((String) card.get("creditLimit")));
		final Map<String, Object> summary = new LinkedHashMap<String, Object>();
		summary.put("currentBalance", card.get("currentBalance"));
		summary.put("lastStatementBalance", card.get("statementBalance"));
		summary.put("scheduledPayments", payments.scheduled((String) card.get("acctKey")).toPlainString());
		summary.put("minPaymentDue", card.get("minimumPaymentDue"));
		summary.put("paymentDueDate", card.get("paymentDueDate"));
		summary.put("daysDelinquent", "0");
		summary.put("overLimitAmount", overLimit.signum() > 0 ? overLimit.toPlainString() : "0.00");
		summary.put("isHaMode", false);
		summary.put("isAccountOverDue", false);
		CardBankServer.send(exchange, 200, new Gson().toJson(summary));
	}

	/** Ends the session: its token opens nothing more. */
	private void signOut(final HttpExchange exchange) throws IOException {
		if (sessions.remove(sessionToken(exchange)) == null) {
			error(exchange, 401, "1100", "Your session has expired. Please log in again.", null);
			return;
		}
		CardBankServer.send(exchange, 200, "{}");
	}
	// ---- the portal page (a customer holding cards and bank accounts)

	/** Adds a deposit account (type code 001 savings, 002 checking, 003 money market, 004 CD). */
	public synchronized void addDepositAccount(final String userId, final String acctType, final String nickName,
			final String currentBalance) {
		final Map<String, Object> account = new LinkedHashMap<String, Object>();
		account.put("acctType", acctType);
		account.put("acctNickName", nickName);
		account.put("currentBalance", currentBalance);
		customers.get(userId.toLowerCase()).deposits.add(account);
	}

	/** Marks a card reported lost ("L"): the account answers it with the status's message. */
	public synchronized void reportLost(final String userId, final String acctKey) {
		final Map<String, Object> card = customers.get(userId.toLowerCase()).cards.get(acctKey);
		card.put("externalStatus", "L");
		final Map<String, String> message = new LinkedHashMap<String, String>();
		message.put("title", "Card reported lost");
		message.put("body", "This card was reported lost or stolen. Your new card is on its way.");
		card.put("externalStatusMessage", message);
	}

	// ---- the pre-sign-in check

	/**
	 * Announces a newer version (its notice goes out as the VersionInfo header) or, with a forced
	 * upgrade's message, refuses the version in use; null for neither.
	 */
	public synchronized void announceVersion(final String newerVersionNotice, final String forcedUpgradeMessage) {
		this.newerVersionNotice = newerVersionNotice;
		this.forcedUpgradeMessage = forcedUpgradeMessage;
	}

	/** The check before a sign-in: refused with 1002 when an upgrade is forced, else the newer version's notice. */
	private void preAuthCheck(final HttpExchange exchange) throws IOException {
		if (forcedUpgradeMessage != null) {
			error(exchange, 400, "1002", forcedUpgradeMessage, null);
			return;
		}
		if (newerVersionNotice != null) {
			exchange.getResponseHeaders().set("VersionInfo", newerVersionNotice);
		}
		CardBankServer.send(exchange, 200, "{}");
	}

	// ---- the e-wallet

	/** Records that a device's wallet (type AN, AP or SP) holds the card. */
	public synchronized void addWalletDevice(final String userId, final String walletType, final String deviceNickName,
			final String deviceLastFour) {
		final Customer customer = customers.get(userId.toLowerCase());
		final Map<String, Object> device = new LinkedHashMap<String, Object>();
		device.put("cardTypeCode", walletType);
		device.put("deviceNickName", deviceNickName);
		device.put("deviceAccountLastFour", deviceLastFour);
		// the last four of the device's token, its virtual account number
		device.put("last4Token", deviceLastFour);
		device.put("cardSequenceId", String.valueOf(customer.walletDevices.size() + 2));
		device.put("cardStatus", "Active");
		device.put("displayCardStatus", "Active");
		device.put("dpan", UUID.randomUUID().toString());
		customer.walletDevices.add(device);
	}

	/** The session's customer's cards and the devices' wallets that hold them. */
	private void cardInventory(final HttpExchange exchange) throws IOException {
		final Customer customer = sessions.get(sessionToken(exchange));
		if (customer == null) {
			error(exchange, 401, "1100", "Your session has expired. Please log in again.", null);
			return;
		}
		final List<Map<String, Object>> cardDetails = new ArrayList<Map<String, Object>>();
		boolean newCard = false;
		for (final Map<String, Object> card : customer.cards.values()) {
			for (final Map<String, Object> plastic : inventory.plastics(card)) {
				cardDetails.add(plastic);
				newCard |= "New".equals(plastic.get("cardStatus"));
			}
		}
		cardDetails.addAll(customer.walletDevices);
		final Map<String, Object> primary = new LinkedHashMap<String, Object>();
		primary.put("name", customer.firstName.toUpperCase());
		primary.put("cardDetails", cardDetails);
		final Map<String, Object> inventory = new LinkedHashMap<String, Object>();
		inventory.put("accountStatus", this.inventory.accountStatus(sessionCard(customer)));
		inventory.put("isCardTrackerEligible", newCard);
		inventory.put("primaryAccount", primary);
		inventory.put("authBuyers", Collections.emptyList());
		CardBankServer.send(exchange, 200, new Gson().toJson(inventory));
	}
}

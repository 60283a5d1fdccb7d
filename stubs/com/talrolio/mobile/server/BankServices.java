/*
 * Stand-in for the bank's server (part of CardBankServer): the services the bank app's sign-in,
 * strong authentication, forgot and change password, trial deposits and account summary call,
 * doing their work on an in-memory store of customers, accounts, sessions and one-time codes.
 * Errors come in the bank's error JSON ({"errors": [{"code", "message"}]}); a session's token is
 * sent back as "BankBasic token"; a call that needs strong authentication first answers 401 with
 * "WWW-Authenticate: BankSA". The signed-out ATM locator searches the bank's ATMs near a point or by
 * address, and the places autocomplete service (reached through the device's HTTP proxy) suggests
 * the places where they stand as the search box is typed in. The customer's tax documents are listed
 * and each one's PDF is made on request. The drawer's account numbers list the deposit accounts'
 * full numbers; sign-out ends the session. The card's sign-on (a payload that the card server gave
 * out) signs on the bank customer of the card customer's user ID.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BankServices {

	/** Failed sign-ins in a row that lock a user out. */
	static final int MAX_ATTEMPTS = 3;

	private final Map<String, Customer> customers = new LinkedHashMap<String, Customer>();

	private final Map<String, Session> sessions = new HashMap<String, Session>();

	private final SecureRandom random = new SecureRandom();

	/** The bank's ATMs, which the signed-out ATM locator searches. */
	private final List<Map<String, Object>> atms = new ArrayList<Map<String, Object>>();

	private final CardBankServer server;

	BankServices(final CardBankServer server) {
		this.server = server;
	}

	/** A customer of the bank and what the server keeps of them. */
	public static final class Customer {
		String username;
		String password;
		final String name;
		final String ssnLastFour;
		final String dateOfBirth;
		final List<Map<String, Object>> accounts = new ArrayList<Map<String, Object>>();
		final Map<String, int[]> trialDeposits = new HashMap<String, int[]>();
		/** Wrong amounts entered for an external account's trial deposits; after MAX_ATTEMPTS it may only be deleted. */
		final Map<String, Integer> wrongDeposits = new HashMap<String, Integer>();
		/** The alerts (messages) for the customer that the account summary shows, as the customer answer carries them. */
		final List<Map<String, Object>> alerts = new ArrayList<Map<String, Object>>();
		/** The customer's secure messages, each with its status ("unread" until opened). */
		final List<Map<String, Object>> messages = new ArrayList<Map<String, Object>>();
		/** Each account's posted items, by account id, as they were added (the oldest first). */
		final Map<String, List<Map<String, Object>>> posted = new HashMap<String, List<Map<String, Object>>>();
		/**
		 * The items scheduled between the customer's accounts or to their payees (transfers,
		 * payments, loan payments), each with its fromAccount and toAccount (or payee).
		 */
		final List<Map<String, Object>> scheduled = new ArrayList<Map<String, Object>>();
		/** The customer's payees. */
		final List<Map<String, Object>> payees = new ArrayList<Map<String, Object>>();
		/** The customer's tax documents (id, taxYear, name, the link to its PDF). */
		final List<Map<String, Object>> taxDocuments = new ArrayList<Map<String, Object>>();
		/** How many times each tax document's PDF was fetched, by id. */
		final Map<String, Integer> taxDocumentDownloads = new HashMap<String, Integer>();
		int failedAttempts;
		/** The devices remembered after a one-time code; once there is one, any other device needs a code. */
		final java.util.Set<String> devices = new java.util.HashSet<String>();
		boolean mustChangePassword;
		String pendingCode;
		/** Where the last code went: the channel and the delivery method. */
		String codeSentTo;
		int challenges;

		Customer(final String username, final String password, final String name, final String ssnLastFour,
				final String dateOfBirth) {
			this.username = username;
			this.password = password;
			this.name = name;
			this.ssnLastFour = ssnLastFour;
			this.dateOfBirth = dateOfBirth;
		}
	}

	/**
	 * A session: whose it is, from which device, whether it passed strong authentication, whether it
	 * only changes a password.
	 */
	static final class Session {
		final Customer customer;
		final String device;
		boolean strong;
		final boolean passwordOnly;

		Session(final Customer customer, final String device, final boolean passwordOnly) {
			this.customer = customer;
			this.device = device;
			this.passwordOnly = passwordOnly;
			strong = customer.devices.isEmpty() || customer.devices.contains(device);
		}
	}

	public synchronized Customer addCustomer(final String username, final String password, final String name,
			final String ssnLastFour, final String dateOfBirth) {
		final Customer customer = new Customer(username, password, name, ssnLastFour, dateOfBirth);
		customers.put(username.toLowerCase(), customer);
		return customer;
	}

	public synchronized Customer customer(final String username) {
		return customers.get(username.toLowerCase());
	}

	/** Adds an ATM; the bank's own take no surcharge. */
	public synchronized Map<String, Object> addAtm(final String locationName, final String address1, final String city,
			final String state, final String postalCode, final double latitude, final double longitude, final String hours,
			final boolean surchargeFree, final String... services) {
		final Map<String, Object> atm = new LinkedHashMap<String, Object>();
		atm.put("id", UUID.randomUUID().toString());
		atm.put("locationName", locationName);
		atm.put("address1", address1);
		atm.put("city", city);
		atm.put("state", state);
		atm.put("postalCode", postalCode);
		atm.put("latitude", latitude);
		atm.put("longitude", longitude);
		atm.put("atmHrs", hours);
		atm.put("surchargeFree", surchargeFree);
		atm.put("services", java.util.Arrays.asList(services));
		atms.add(atm);
		return atm;
	}

	/** Adds a secure message from the bank about the customer's first account to their inbox, unread. */
	public synchronized Map<String, Object> addMessage(final String username, final String subject, final String body) {
		final Customer customer = customer(username);
		return BankMessageServices.add(this, customer, subject, body, true, customer.accounts.isEmpty() ? null : customer.accounts.get(0));
	}

	/** Adds an alert for the customer, carried by the customer answer; ids follow the order added. */
	public synchronized void addAlert(final String username, final String category, final String code,
			final String summary) {
		final Customer customer = customer(username);
		final Map<String, Object> alert = new LinkedHashMap<String, Object>();
		alert.put("id", String.valueOf(customer.alerts.size() + 1));
		alert.put("category", category);
		alert.put("code", code);
		alert.put("summary", summary);
		alert.put("details", new LinkedHashMap<String, Object>());
		customer.alerts.add(alert);
	}

	/** Adds an account (balance in cents); an external one waits for its two trial deposits. */
	public synchronized Map<String, Object> addAccount(final String username, final String type, final String nickname,
			final String number, final long balanceCents) {
		final Map<String, Object> account = new LinkedHashMap<String, Object>();
		account.put("id", UUID.randomUUID().toString());
		account.put("type", type);
		account.put("nickname", nickname);
		final Map<String, String> accountNumber = new LinkedHashMap<String, String>();
		accountNumber.put("ending", number.substring(number.length() - 4));
		accountNumber.put("formatted", "****" + number.substring(number.length() - 4));
		accountNumber.put("unmasked", number);
		account.put("accountNumber", accountNumber);
		account.put("balance", money(balanceCents));
		account.put("currentBalance", money(balanceCents));
		final List<String> available = new ArrayList<String>();
		if (!"loan".equals(type) && !"external".equals(type)) {
			available.add("payments:from");
			available.add("deposits:to");
			available.add("statements");
			available.add("transfers:from");
			available.add("transfers:to");
		}
		final Map<String, Object> links = new LinkedHashMap<String, Object>();
		final String activity = "/api/accounts/" + account.get("id") + "/activity?status=";
		if (available.contains("statements")) {
			links.put("statements", link("/api/accounts/" + account.get("id") + "/statements", "GET"));
			links.put("depositLimits", link("/api/accounts/" + account.get("id") + "/deposits/limits", "GET"));
		}
		links.put("postedActivity", link(activity + "posted", "GET"));
		links.put("scheduledActivity", link(activity + "scheduled", "GET"));
		// a checking account earns cash back on what it pays out; a loan is paid through its own links
		if ("checking".equals(type)) {
			available.add("rewards");
			links.put("rewardsEarnings", link("/api/accounts/" + account.get("id") + "/rewards/earnings", "GET"));
			links.put("rewardsHistory", link("/api/accounts/" + account.get("id") + "/rewards/history", "GET"));
		} else if ("loan".equals(type)) {
			// paid off in 36 months
			account.put("monthlyPaymentAmount", money((balanceCents + 35) / 36));
			account.put("currentAmontDue", money((balanceCents + 35) / 36));
			links.put("loansEligibility", link("/api/loans/" + account.get("id") + "/eligibility", "GET"));
			links.put("loansPaymentPlan", link("/api/loans/" + account.get("id") + "/payment-plan", "GET", "POST", "PUT"));
			// paid automatically by its payment plan (BankBillServices)
			available.add("loan_payments:plan");
		}
		account.put("available", available);
		account.put("links", links);
		customer(username).accounts.add(account);
		if ("external".equals(type)) {
			customer(username).trialDeposits.put((String) account.get("id"),
					new int[] { 1 + random.nextInt(99), 1 + random.nextInt(99) });
		}
		return account;
	}

	/**
	 * Adds a posted item to an account (cents, paid out when negative) on the date (yyyy-MM-dd); its
	 * kind is how it was paid ("debit" card, "check", "bill pay", "other") or "deposit".
	 */
	public synchronized Map<String, Object> addPosted(final String username, final String accountId, final String date,
			final String description, final String kind, final long cents) {
		final Map<String, Object> item = new LinkedHashMap<String, Object>();
		item.put("id", UUID.randomUUID().toString());
		item.put("type", kind);
		item.put("status", "posted");
		item.put("description", description);
		item.put("activityDate", date);
		item.put("transactionDate", date);
		item.put("postedDate", date);
		item.put("amount", money(cents));
		List<Map<String, Object>> items = customer(username).posted.get(accountId);
		if (items == null) {
			items = new ArrayList<Map<String, Object>>();
			customer(username).posted.put(accountId, items);
		}
		items.add(item);
		return item;
	}

	/**
	 * Schedules an item between two of the customer's accounts: a "transfer" or a "loan_payment"
	 * (cents, on the date, yyyy-MM-dd, how often: one_time_transfer, monthly..., "One Time Payment",
	 * "Automatic Payment"), described by the account it goes to. Its self link reads, changes and deletes it.
	 */
	public synchronized Map<String, Object> addScheduled(final String username, final String type, final String fromId,
			final String toId, final long cents, final String date, final String frequency) {
		final Map<String, Object> item = new LinkedHashMap<String, Object>();
		final String id = UUID.randomUUID().toString();
		item.put("id", id);
		item.put("type", type);
		item.put("status", "scheduled");
		item.put("frequency", frequency);
		item.put("activityDate", date);
		item.put("sendDate", date);
		item.put("deliverBy", date);
		item.put("confirmationNumber", id.substring(0, 8).toUpperCase(java.util.Locale.US));
		item.put("amount", money(cents));
		item.put("fromAccount", account(customer(username), fromId));
		item.put("toAccount", account(customer(username), toId));
		item.put("description", ("loan_payment".equals(type) ? "Payment to " : "Transfer to ") + account(customer(username), toId).get("nickname"));
		final Map<String, Object> links = new LinkedHashMap<String, Object>();
		links.put("self", link("/api/scheduled/" + id, "GET", "PUT", "DELETE"));
		if (!frequency.toLowerCase(java.util.Locale.US).startsWith("one")) {
			links.put("deleteAll", link("/api/scheduled/" + id + "?series=all", "DELETE"));
		}
		item.put("links", links);
		customer(username).scheduled.add(item);
		return item;
	}

	/** @return the customer's account with that id, or null */
	static Map<String, Object> account(final Customer customer, final String id) {
		for (final Map<String, Object> account : customer.accounts) {
			if (account.get("id").equals(id)) {
				return account;
			}
		}
		return null;
	}

	/** Remembers a device of the customer's (as a right one-time code with bindDevice does). */
	public synchronized void rememberDevice(final String username, final String device) {
		customer(username).devices.add(device);
	}

	/** @return where the customer's last one-time code went (channel:method) and the code, as their phone or email shows it */
	public synchronized String[] sentCode(final String username) {
		return new String[] { customer(username).codeSentTo, customer(username).pendingCode };
	}

	public synchronized int[] trialDeposits(final String username, final String accountId) {
		return customer(username).trialDeposits.get(accountId);
	}

	static Map<String, Object> money(final long cents) {
		final Map<String, Object> money = new LinkedHashMap<String, Object>();
		money.put("value", cents);
		money.put("formatted", (cents < 0 ? "-" : "") + String.format(java.util.Locale.US, "$%,.2f", Math.abs(cents) / 100.0));
		return money;
	}

	// ---- handling

	/** @return whether the path is the bank's and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		if ("/maps/api/place/autocomplete/json".equals(path)) {
			synchronized (this) {
				predictPlaces(exchange);
			}
			return true;
		}
		if (!path.startsWith("/api/")) {
			return false;
		}
		String method = exchange.getRequestMethod();
		final String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
		if (override != null) {
			method = override;
		}
		synchronized (this) {
			if ("/api/url".equals(path)) {
				send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("links", links())));
			} else if ("/api/atms".equals(path)) {
				searchAtms(exchange);
			} else if ("/api/auth/token".equals(path) && "POST".equals(method)) {
				signIn(exchange);
			} else if ("/api/auth/sso".equals(path) && "POST".equals(method)) {
				signOn(exchange);
			// change password (signed in): the current password and the new one to the same link
			} else if (path.matches("/api/customers/current/credentials/profile/?") && "POST".equals(method)
					&& session(exchange) != null && !session(exchange).passwordOnly) {
				changeCurrentPassword(exchange, session(exchange).customer);
			} else if ("/api/customers/current/credentials/profile".equals(path) && "POST".equals(method)) {
				identify(exchange);
			} else {
				final Session session = session(exchange);
				if (session == null) {
					exchange.getResponseHeaders().set("WWW-Authenticate", "BankAuth");
					error(exchange, 401, "Auth.Session.Expired", "Your session has expired. Please log in again.");
				} else if ("/api/customers/current/credentials".equals(path)) {
					changePassword(exchange, session);
				} else if (session.passwordOnly) {
					error(exchange, 403, "Auth.Forbidden", "Choose your new password first.");
				} else if ("/api/auth/strong".equals(path)) {
					send(exchange, 200, new Gson().toJson(channels(session.customer)));
				} else if ("/api/auth/strong/challenge".equals(path)) {
					challenge(exchange, session);
				} else if ("/api/auth/strong/answer".equals(path)) {
					answer(exchange, session);
				} else if (!session.strong) {
					exchange.getResponseHeaders().set("WWW-Authenticate", "BankSA");
					error(exchange, 401, null, null);
				} else if ("/api/customers/current".equals(path)) {
					send(exchange, 200, new Gson().toJson(customerJson(session.customer)));
				} else if (path.matches("/api/accounts/[^/]+/verify/?") && "DELETE".equals(method)) {
					deleteExternal(exchange, session.customer, path.split("/")[3]);
				} else if (path.matches("/api/accounts/[^/]+/verify/?")) {
					verifyTrialDeposits(exchange, session, path.split("/")[3]);
				// trial-deposit verification: an account's activity, the pending trial deposits among its scheduled items
				} else if (path.matches("/api/accounts/[^/]+/activity")) {
					activity(exchange, session, path.split("/")[3]);
				// the account activity's footer: a checking account's cash back by month
				} else if (path.matches("/api/accounts/[^/]+/rewards/earnings")) {
					earnings(exchange, session.customer, path.split("/")[3]);
				// a scheduled item: read (a loan payment as its edit's data), or deleted
				} else if (path.matches("/api/scheduled/[^/]+")) {
					scheduledItem(exchange, session.customer, path.split("/")[3], method);
				} else if ("/api/messages/count".equals(path)) {
					int unread = 0;
					for (final Map<String, Object> message : session.customer.messages) {
						if (!"opened".equals(message.get("readMessageStatus"))) {
							unread++;
						}
					}
					send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("unreadCount", unread)));
				} else if ("/api/auth/ping".equals(path)) {
					send(exchange, 200, "{}");
				// the tax documents' list and their PDFs (statements' tax documents, saved to the device)
				} else if (path.startsWith("/api/customers/current/tax-documents")) {
					taxDocuments(exchange, session, path.substring("/api/customers/current/tax-documents".length()).replace("/", ""));
				// the bank drawer: account numbers, sign-out
				} else if (path.startsWith("/api/accounts/unmasked")) {
					send(exchange, 200, new Gson().toJson(accountNumbers(session.customer)));
				} else if ("/api/auth/token".equals(path) && "DELETE".equals(method)) {
					signOff(exchange);
				} else {
					return false;
				}
			}
		}
		return true;
	}

	private Map<String, Map<String, String>> links() {
		final Map<String, Map<String, String>> links = new LinkedHashMap<String, Map<String, String>>();
		final String[][] named = { { "auth:signon", "/api/auth/token" }, { "customer:summary", "/api/customers/current" },
				{ "customer:profile:credentials", "/api/customers/current/credentials/profile" },
				{ "bank-credentials", "/api/customers/current/credentials" }, { "auth:ping", "/api/auth/ping" },
				{ "bankoob", "/api/auth/strong" }, { "oobchallenge", "/api/auth/strong/challenge" },
				{ "oobanswer", "/api/auth/strong/answer" }, { "atm:search:locations", "/api/atms" },
				{ "customer:tax:documents", "/api/customers/current/tax-documents" },
				{ "accounts:unmasked", "/api/accounts/unmasked" }, { "auth:signoff", "/api/auth/token" },
				{ "messages", "/api/messages" }, { "payees", "/api/payees" }, { "ebills", "/api/ebills" }, { "payments", "/api/payments" },
				{ "transfers", "/api/transfers" }, { "transfers:transfers:verify", "/api/transfers/verify" },
				{ "transferAccounts", "/api/transfers/accounts" }, { "deposits", "/api/deposits" }, { "passcode:status", "/api/passcode/status" },
				{ "passcode:create", "/api/passcode" }, { "passcode:verify", "/api/passcode/verify" },
				{ "passcode:change", "/api/passcode/change" }, { "passcode:bind", "/api/passcode/bind" },
				{ "passcode:unbind", "/api/passcode/unbind" }, { "passcode:validate", "/api/passcode/validate" },
				{ "quickview:status", "/api/quickview/status" }, { "quickview:bind", "/api/quickview/bind" },
				{ "debitcards", "/api/debitcards" }, { "rewards:redeem", "/api/rewards/redeem" }, { "creditcards", "/api/creditcards" }, { "debitcards:verify", "/api/debitcards/verify" },
				{ "customer:alerts:history", BankAlertHistoryServices.PATH }, { "faqs:smc", "/api/smcfaq" },
				{ "privacy-policy", "/content/privacy-policy.html" }, { "terms-of-use", "/content/terms-of-use.html" },
				{ "payments:terms", "/content/payments-terms.html" }, { "deposits:terms", "/content/deposits-terms.html" },
				{ "loans:terms", "/content/loans-terms.html" } };
		for (final String[] link : named) {
			links.put(link[0], java.util.Collections.singletonMap("ref", server.getUrl() + link[1]));
		}
		server.bankProfile().addLinks(links, server.getUrl());
		server.bankBills().addLinks(links, server.getUrl());
		return links;
	}

	/** User id and password: three wrong passwords in a row lock the user out. */
	private void signIn(final HttpExchange exchange) throws IOException {
		final JsonObject body = body(exchange);
		final Customer customer = customer(text(body, "username"));
		if (customer == null) {
			error(exchange, 401, "Auth.Login.Failed", "The user ID or password you entered is incorrect.");
		} else if (customer.failedAttempts >= MAX_ATTEMPTS) {
			error(exchange, 403, "Auth.Login.Locked", "Your account is locked. Please reset your password to unlock it.");
		} else if (!customer.password.equals(text(body, "password"))) {
			customer.failedAttempts++;
			if (customer.failedAttempts >= MAX_ATTEMPTS) {
				error(exchange, 403, "Auth.Login.Locked", "Your account is locked. Please reset your password to unlock it.");
			} else if (customer.failedAttempts == MAX_ATTEMPTS - 1) {
				error(exchange, 401, "Auth.Login.LastAttempt",
						"The user ID or password you entered is incorrect. One more incorrect attempt will lock your account.");
			} else {
				error(exchange, 401, "Auth.Login.Failed", "The user ID or password you entered is incorrect.");
			}
		} else {
			customer.failedAttempts = 0;
			sendSession(exchange, new Session(customer, exchange.getRequestHeaders().getFirst("X-Device-UUID"), false));
		}
	}

	/**
	 * The card's sign-on: a payload that the card server gave out signs on the bank customer of the
	 * card customer's user id, once; a payload not given out is refused, so is a card customer who
	 * has no bank customer.
	 */
	private void signOn(final HttpExchange exchange) throws IOException {
		final String userId = server.card().takeBankPayload(text(body(exchange), "payload"));
		if (userId == null) {
			error(exchange, 401, "Auth.SSO.InvalidPayload", "The sign-on could not be verified.");
		} else if (customer(userId) == null) {
			error(exchange, 403, "Auth.SSO.BadStatus", "No bank account can be reached with this sign-in.");
		} else {
			sendSession(exchange, new Session(customer(userId), exchange.getRequestHeaders().getFirst("X-Device-UUID"), false));
		}
	}

	/** Forgot password: the customer's user id, SSN's last four digits and date of birth must match. */
	private void identify(final HttpExchange exchange) throws IOException {
		final JsonObject body = body(exchange);
		final Customer customer = customer(text(body, "username"));
		if (customer == null || !customer.ssnLastFour.equals(text(body, "ssnLastFour"))
				|| !customer.dateOfBirth.equals(text(body, "dateOfBirth"))) {
			error(exchange, 422, "Auth.Profile.NoMatch", "The information you entered does not match our records.");
		} else {
			sendSession(exchange, new Session(customer, null, true));
		}
	}

	void sendSession(final HttpExchange exchange, final Session session) throws IOException {
		final String token = UUID.randomUUID().toString();
		sessions.put(token, session);
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("token", token);
		answer.put("links", links());
		send(exchange, 200, new Gson().toJson(answer));
	}

	/**
	 * The new password: 8 to 32 characters with a letter and a digit, no spaces, not the user id,
	 * not the old one. A session of a forgotten password unlocks the user.
	 */
	private void changePassword(final HttpExchange exchange, final Session session) throws IOException {
		final JsonObject body = body(exchange);
		final String password = text(body, "password");
		final Customer customer = session.customer;
		if (text(body, "username") != null && !session.passwordOnly) {
			changeUserId(exchange, customer, text(body, "username"), password);
		} else if (password == null || password.length() < 8 || password.length() > 32 || !password.matches(".*[A-Za-z].*")
				|| !password.matches(".*[0-9].*") || password.contains(" ")) {
			error(exchange, 422, "Credentials.Password.Invalid",
					"Your password must be 8 to 32 characters with at least one letter and one number, and no spaces.");
		} else if (password.equalsIgnoreCase(customer.username)) {
			error(exchange, 422, "Credentials.Password.SameAsUserId", "Your password cannot be the same as your user ID.");
		} else if (password.equals(customer.password)) {
			error(exchange, 422, "Credentials.Password.Reused", "Your new password must be different from your current one.");
		} else {
			customer.password = password;
			customer.failedAttempts = 0;
			customer.mustChangePassword = false;
			final Map<String, String> credentials = new LinkedHashMap<String, String>();
			credentials.put("username", customer.username);
			send(exchange, 200, new Gson().toJson(credentials));
		}
	}

	/**
	 * A new user ID, with the current password: 6 characters or more, no spaces, quotes, backticks or
	 * backslashes, no other customer's; the old one signs in no more.
	 */
	private void changeUserId(final HttpExchange exchange, final Customer customer, final String username,
			final String password) throws IOException {
		if (!customer.password.equals(password)) {
			error(exchange, 422, "Credentials.Password.Incorrect", "The password you entered is incorrect.");
		} else if (username.length() < 6 || username.matches(".*[`'\\\\\" ].*")) {
			error(exchange, 422, "Credentials.UserId.Invalid",
					"Your user ID must be at least 6 characters with no spaces, quotes, backticks or backslashes.");
		} else if (customers.containsKey(username.toLowerCase()) && customer(username) != customer) {
			error(exchange, 422, "Credentials.UserId.Taken", "This user ID is not available. Please choose another.");
		} else {
			customers.remove(customer.username.toLowerCase());
			server.bankProfile().renamed(customer.username, username);
			customer.username = username;
			customers.put(username.toLowerCase(), customer);
			send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("username", username)));
		}
	}

	/** The customer's channels for a one-time code: their phone (text, voice) and email. */
	private static List<Map<String, Object>> channels(final Customer customer) {
		final List<Map<String, Object>> channels = new ArrayList<Map<String, Object>>();
		channels.add(channel("phone", "(555) ***-0142", "Text", "Voice"));
		channels.add(channel("email", customer.username.charAt(0) + "***@example.com", "Email"));
		return channels;
	}

	private static Map<String, Object> channel(final String name, final String description, final String... methods) {
		final List<Map<String, Object>> deliveryMethods = new ArrayList<Map<String, Object>>();
		for (final String method : methods) {
			final Map<String, Object> delivery = new LinkedHashMap<String, Object>();
			delivery.put("name", name + ":" + method.toLowerCase());
			delivery.put("description", method);
			delivery.put("active", false);
			deliveryMethods.add(delivery);
		}
		final Map<String, Object> channel = new LinkedHashMap<String, Object>();
		channel.put("name", name);
		channel.put("description", description);
		channel.put("deliveryMethods", deliveryMethods);
		return channel;
	}

	/** Sends a new six-digit code (the last one sent stops working). */
	private void challenge(final HttpExchange exchange, final Session session) throws IOException {
		final JsonObject body = body(exchange);
		if (text(body, "channel") == null || text(body, "deliveryMethod") == null) {
			error(exchange, 422, "Auth.OOB.Challenge.NoChannel", "Choose where to send your code.");
			return;
		}
		session.customer.pendingCode = String.format("%06d", random.nextInt(1000000));
		session.customer.codeSentTo = text(body, "channel") + ":" + text(body, "deliveryMethod");
		session.customer.challenges++;
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("channel", text(body, "channel"));
		answer.put("deliveryMethod", text(body, "deliveryMethod"));
		send(exchange, 200, new Gson().toJson(answer));
	}

	/** The one-time code: right, the session is strongly authenticated (and the device remembered, when asked). */
	private void answer(final HttpExchange exchange, final Session session) throws IOException {
		final JsonObject body = body(exchange);
		final Customer customer = session.customer;
		if (customer.pendingCode == null) {
			error(exchange, 422, "Auth.OOB.ChallengeAnswer.CodeExpired", "Your code has expired. Please request a new one.");
		} else if (!customer.pendingCode.equals(text(body, "identificationCode"))) {
			error(exchange, 422, "Auth.OOB.ChallengeAnswer.Failed", "The code you entered is incorrect.");
		} else {
			customer.pendingCode = null;
			session.strong = true;
			final boolean bind = body.has("bindDevice") && body.get("bindDevice").getAsBoolean() && session.device != null;
			if (bind) {
				customer.devices.add(session.device);
			}
			send(exchange, 200, "{\"bindDevice\":" + bind + "}");
		}
	}

	/** The two trial deposits' amounts (each {"value": its cents}) verify an external account. */
	private void verifyTrialDeposits(final HttpExchange exchange, final Session session, final String accountId)
			throws IOException {
		final int[] expected = session.customer.trialDeposits.get(accountId);
		final JsonObject body = body(exchange);
		if (expected == null) {
			error(exchange, 404, "Accounts.NotFound", "There is no account to verify.");
			return;
		}
		final int first = cents(body, "amount1");
		final int second = cents(body, "amount2");
		final Integer wrong = session.customer.wrongDeposits.get(accountId);
		if (wrong != null && wrong >= MAX_ATTEMPTS) {
			error(exchange, 403, "Accounts.TrialDeposits.Locked", "This account can no longer be verified. Please delete it.");
			return;
		}
		if (!(first == expected[0] && second == expected[1] || first == expected[1] && second == expected[0])) {
			session.customer.wrongDeposits.put(accountId, wrong == null ? 1 : wrong + 1);
			error(exchange, 422, "Accounts.TrialDeposits.NoMatch", "The amounts you entered do not match our deposits.");
			return;
		}
		// verified, it is open to transfers (BankTransferServices)
		session.customer.trialDeposits.remove(accountId);
		send(exchange, 200, "{\"verified\":true}");
	}

	/** An external account still waiting for its trial deposits is deleted with them. */
	private void deleteExternal(final HttpExchange exchange, final Customer customer, final String accountId) throws IOException {
		final Map<String, Object> account = account(customer, accountId);
		if (account == null || customer.trialDeposits.remove(accountId) == null) {
			error(exchange, 404, "Accounts.NotFound", "There is no account to delete.");
			return;
		}
		customer.accounts.remove(account);
		customer.wrongDeposits.remove(accountId);
		send(exchange, 200, "{}");
	}

	private Map<String, Object> customerJson(final Customer customer) {
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("id", customer.username);
		answer.put("username", customer.username);
		answer.put("name", java.util.Collections.singletonMap("givenName", customer.name));
		// the email of the customer's profile, once one is set
		final String email = server.bankProfile().email(customer.username);
		answer.put("email", email != null ? email : customer.username + "@example.com");
		// and its phone numbers (home, mobile, work), where text alerts may go
		final Map<String, Object> profile = server.bankProfile().profile(customer.username);
		answer.put("phoneNumbers", profile != null ? profile.get("phoneNumbers") : new LinkedHashMap<String, Object>());
		server.bankCashback().balances(customer);
		answer.put("accounts", customer.accounts);
		answer.put("alerts", customer.alerts);
		final Map<String, Object> features = new LinkedHashMap<String, Object>();
		final List<String> open = new ArrayList<String>(java.util.Arrays.asList("home", "accounts", "transfers", "billpay",
				"deposits", "atm", "service", "profile"));
		// loans with a loan to pay, the cash back bonus with an account that earns it
		for (final Map<String, Object> account : customer.accounts) {
			if ("loan".equals(account.get("type")) && !open.contains("loans")) {
				open.add("loans");
			} else if (((List<?>) account.get("available")).contains("rewards") && !open.contains("cbb")) {
				open.add("cbb");
			}
		}
		for (final String feature : open) {
			features.put(feature, java.util.Collections.singletonMap("children", new LinkedHashMap<String, Object>()));
		}
		answer.put("features", features);
		// transfers are open to a customer who holds an account that money may leave
		boolean transfers = false;
		for (final Map<String, Object> account : customer.accounts) {
			transfers |= ((List<?>) account.get("available")).contains("transfers:from");
		}
		final Map<String, Object> transferEligibility = new LinkedHashMap<String, Object>();
		transferEligibility.put("eligible", transfers);
		transferEligibility.put("enrolled", transfers);
		answer.put("eligibility", java.util.Collections.singletonMap("transfers", transferEligibility));
		answer.put("links", links());
		answer.put("isChangePassword", customer.mustChangePassword);
		return answer;
	}

	// ---- plumbing

	Session session(final HttpExchange exchange) {
		final String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization == null || !authorization.startsWith("BankBasic ")) {
			return null;
		}
		return sessions.get(authorization.substring("BankBasic ".length()));
	}

	static JsonObject body(final HttpExchange exchange) {
		try {
			return JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (final RuntimeException e) {
			return new JsonObject();
		}
	}

	/** Miles within which the ATM search looks around a point. */
	static final double ATM_SEARCH_MILES = 50;

	/**
	 * The ATMs near a point (latitude and longitude), nearest first, or those whose address holds
	 * the text searched (address).
	 */
	private void searchAtms(final HttpExchange exchange) throws IOException {
		final Map<String, String> query = query(exchange);
		final List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		if (query.containsKey("latitude") && query.containsKey("longitude")) {
			final double latitude = Double.parseDouble(query.get("latitude"));
			final double longitude = Double.parseDouble(query.get("longitude"));
			final Map<Map<String, Object>, Double> miles = new HashMap<Map<String, Object>, Double>();
			for (final Map<String, Object> atm : atms) {
				final double distance = miles(latitude, longitude, (Double) atm.get("latitude"), (Double) atm.get("longitude"));
				if (distance <= ATM_SEARCH_MILES) {
					miles.put(atm, distance);
					found.add(atm);
				}
			}
			java.util.Collections.sort(found, new java.util.Comparator<Map<String, Object>>() {
				@Override
				public int compare(final Map<String, Object> a, final Map<String, Object> b) {
					return Double.compare(miles.get(a), miles.get(b));
				}
			});
		} else if (query.containsKey("address")) {
			final String text = query.get("address").replace(",", "").trim().toLowerCase();
			for (final Map<String, Object> atm : atms) {
				final String address = (atm.get("address1") + " " + atm.get("city") + " " + atm.get("state") + " "
						+ atm.get("postalCode")).toLowerCase();
				if (!text.isEmpty() && address.contains(text)) {
					found.add(atm);
				}
			}
		} else {
			error(exchange, 400, "ATM.Search.Invalid", "Give a place to search near.");
			return;
		}
		send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("atms", found)));
	}

	/**
	 * The places autocomplete service's answer: the places where the ATMs stand (each one's address and
	 * its city) with a word that begins with the text typed (input).
	 */
	private void predictPlaces(final HttpExchange exchange) throws IOException {
		final String text = " " + query(exchange).getOrDefault("input", "").trim().toLowerCase();
		final java.util.Set<String> places = new java.util.LinkedHashSet<String>();
		for (final Map<String, Object> atm : atms) {
			places.add(atm.get("address1") + ", " + atm.get("city") + ", " + atm.get("state"));
			places.add(atm.get("city") + ", " + atm.get("state"));
		}
		final List<Map<String, String>> predictions = new ArrayList<Map<String, String>>();
		for (final String place : places) {
			if (text.length() > 1 && (" " + place.toLowerCase()).contains(text)) {
				predictions.add(java.util.Collections.singletonMap("description", place));
			}
		}
		send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("predictions", predictions)));
	}

	/** The request's query parameters, decoded. */
	private static Map<String, String> query(final HttpExchange exchange) throws IOException {
		final Map<String, String> query = new HashMap<String, String>();
		final String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (final String pair : raw.split("&")) {
				final int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return query;
	}

	/** Great-circle distance in miles. */
	static double miles(final double lat1, final double lng1, final double lat2, final double lng2) {
		final double dLat = Math.toRadians(lat2 - lat1);
		final double dLng = Math.toRadians(lng2 - lng1);
		final double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String text(final JsonObject body, final String name) {
		return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : null;
	}

	static void error(final HttpExchange exchange, final int status, final String code, final String message)
			throws IOException {
		final Map<String, String> error = new LinkedHashMap<String, String>();
		if (code != null) {
			error.put("code", code);
			// what the error is about: with no one field to name, the error itself
			error.put("name", code);
			error.put("message", message);
		}
		final List<Map<String, String>> errors = new ArrayList<Map<String, String>>();
		if (code != null) {
			errors.add(error);
		}
		send(exchange, status, new Gson().toJson(java.util.Collections.singletonMap("errors", errors)));
	}

	static void send(final HttpExchange exchange, final int status, final String json) throws IOException {
		CardBankServer.send(exchange, status, json);
	}

	// ---- trial-deposit verification

	/** A link as the app reads it: its address and the methods it allows. */
	Map<String, Object> link(final String path, final String... methods) {
		final Map<String, Object> link = new LinkedHashMap<String, Object>();
		link.put("ref", server.getUrl() + path);
		link.put("allowed", java.util.Arrays.asList(methods));
		return link;
	}

	/** An amount of cents as the app sends it ({"value": "05"}), or -1. */
	static int cents(final JsonObject body, final String name) {
		try {
			return Integer.parseInt(text(body.getAsJsonObject(name), "value"));
		} catch (final RuntimeException e) {
			return -1;
		}
	}

	/**
	 * An account's posted or scheduled activity: its posted items, the newest first, or the items
	 * scheduled from or to it; an external account waiting for its trial deposits has them
	 * scheduled, pending, from the customer's first own account, with the link that verifies them.
	 */
	private void activity(final HttpExchange exchange, final Session session, final String accountId) throws IOException {
		final Customer customer = session.customer;
		Map<String, Object> account = null;
		Map<String, Object> own = null;
		for (final Map<String, Object> each : customer.accounts) {
			if (accountId.equals(each.get("id"))) {
				account = each;
			} else if (own == null && !"external".equals(each.get("type"))) {
				own = each;
			}
		}
		if (account == null) {
			error(exchange, 404, "Accounts.NotFound", "There is no such account.");
			return;
		}
		final List<Map<String, Object>> activities = new ArrayList<Map<String, Object>>();
		final String query = exchange.getRequestURI().getQuery();
		if (query != null && query.contains("status=scheduled") && customer.trialDeposits.containsKey(accountId)) {
			final Map<String, Object> deposits = new LinkedHashMap<String, Object>();
			deposits.put("id", "trial-" + accountId);
			deposits.put("type", "transfer");
			deposits.put("status", "pending");
			deposits.put("description", "Trial deposits");
			deposits.put("activityDate", java.time.LocalDate.now().toString());
			deposits.put("sendDate", java.time.LocalDate.now().toString());
			deposits.put("amount", money(0));
			deposits.put("fromAccount", own != null ? own : account);
			deposits.put("toAccount", account);
			// verified with the two amounts; after too many wrong ones, only deleted
			final Integer wrong = customer.wrongDeposits.get(accountId);
			final Map<String, Object> links = new LinkedHashMap<String, Object>();
			if (wrong != null && wrong >= MAX_ATTEMPTS) {
				links.put("transfers:account:verify", link("/api/accounts/" + accountId + "/verify", "DELETE"));
				links.put("self", link("/api/accounts/" + accountId + "/verify", "DELETE"));
			} else {
				links.put("transfers:account:verify", link("/api/accounts/" + accountId + "/verify", "POST"));
			}
			deposits.put("links", links);
			activities.add(deposits);
		}
		if (query != null && query.contains("status=scheduled")) {
			for (final Map<String, Object> item : customer.scheduled) {
				if (account.equals(item.get("fromAccount")) || account.equals(item.get("toAccount"))) {
					activities.add(item);
				}
			}
		} else if (customer.posted.containsKey(accountId)) {
			// the newest first, each with the balance it left
			long balance = ((Number) ((Map<?, ?>) account.get("currentBalance")).get("value")).longValue();
			final List<Map<String, Object>> items = customer.posted.get(accountId);
			for (int i = items.size() - 1; i >= 0; i--) {
				items.get(i).put("balance", money(balance));
				balance -= ((Number) ((Map<?, ?>) items.get(i).get("amount")).get("value")).longValue();
				activities.add(items.get(i));
			}
		}
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("activities", activities);
		answer.put("links", new LinkedHashMap<String, Object>());
		send(exchange, 200, new Gson().toJson(answer));
	}

	/** Cash back earned: one percent of what a checking account pays out, by how it was paid. */
	static final double CASH_BACK = 0.01;

	/** A checking account's cash back by month (the months it paid out in): its total and each way of paying's share. */
	private void earnings(final HttpExchange exchange, final Customer customer, final String accountId) throws IOException {
		final Map<String, Map<String, Long>> months = new java.util.TreeMap<String, Map<String, Long>>();
		final List<Map<String, Object>> items = customer.posted.get(accountId);
		for (final Map<String, Object> item : items == null ? new ArrayList<Map<String, Object>>() : items) {
			final long cents = ((Number) ((Map<?, ?>) item.get("amount")).get("value")).longValue();
			if (cents < 0 && !"deposit".equals(item.get("type"))) {
				final String month = ((String) item.get("activityDate")).substring(0, 7);
				if (!months.containsKey(month)) {
					months.put(month, new LinkedHashMap<String, Long>());
				}
				final Long sum = months.get(month).get(item.get("type"));
				months.get(month).put((String) item.get("type"), (sum == null ? 0 : sum) - cents);
			}
		}
		final List<Map<String, Object>> answer = new ArrayList<Map<String, Object>>();
		for (final Map.Entry<String, Map<String, Long>> month : months.entrySet()) {
			final java.time.YearMonth yearMonth = java.time.YearMonth.parse(month.getKey());
			final List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
			long total = 0;
			for (final Map.Entry<String, Long> type : month.getValue().entrySet()) {
				final long earned = Math.round(type.getValue() * CASH_BACK);
				final Map<String, Object> earning = new LinkedHashMap<String, Object>();
				earning.put("name", type.getKey());
				earning.put("amount", money(earned));
				types.add(earning);
				total += earned;
			}
			final Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("intervalStart", yearMonth.atDay(1).toString());
			entry.put("intervalEnd", yearMonth.atEndOfMonth().toString());
			entry.put("amount", money(total));
			entry.put("types", types);
			answer.add(entry);
		}
		send(exchange, 200, new Gson().toJson(answer));
	}

	/**
	 * A scheduled item. GET: the item; a loan payment as the data its edit starts from (the
	 * accounts it may be paid from). DELETE: a one-time item, or a whole series (?series=all), is
	 * deleted; else its next one is skipped (the series moves on a month).
	 */
	private void scheduledItem(final HttpExchange exchange, final Customer customer, final String id, final String method)
			throws IOException {
		Map<String, Object> item = null;
		for (final Map<String, Object> each : customer.scheduled) {
			if (id.equals(each.get("id"))) {
				item = each;
			}
		}
		if (item == null) {
			error(exchange, 404, "Scheduled.NotFound", "This item is no longer scheduled.");
		} else if ("DELETE".equals(method)) {
			final String query = exchange.getRequestURI().getQuery();
			if (((String) item.get("frequency")).toLowerCase(java.util.Locale.US).startsWith("one")
					|| query != null && query.contains("series=all")) {
				customer.scheduled.remove(item);
			} else {
				final String next = java.time.LocalDate.parse((String) item.get("sendDate")).plusMonths(1).toString();
				item.put("sendDate", next);
				item.put("activityDate", next);
				item.put("deliverBy", next);
			}
			send(exchange, 200, new Gson().toJson(item));
		} else if ("loan_payment".equals(item.get("type"))) {
			final List<Map<String, Object>> payFrom = payFrom(customer);
			Map<String, Object> paidFrom = null;
			for (final Map<String, Object> from : payFrom) {
				if (from.get("id").equals(((Map<?, ?>) item.get("fromAccount")).get("id"))) {
					paidFrom = from;
				}
			}
			final Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("previousPaymentAccounts", payFrom);
			data.put("hasPendingPayments", false);
			final Map<String, Object> eligibility = new LinkedHashMap<String, Object>();
			eligibility.put("status", "allowed");
			eligibility.put("eligibleForPayments", true);
			eligibility.put("data", data);
			final Map<String, Object> edit = new LinkedHashMap<String, Object>();
			edit.put("id", id);
			edit.put("amount", item.get("amount"));
			edit.put("fromAccount", paidFrom);
			edit.put("paymentDate", item.get("sendDate"));
			edit.put("paymentScheduledDate", item.get("sendDate"));
			edit.put("modifyEligibility", eligibility);
			edit.put("links", item.get("links"));
			send(exchange, 200, new Gson().toJson(edit));
		} else {
			send(exchange, 200, new Gson().toJson(item));
		}
	}

	/** The customer's accounts that payments may be made from, as a payment names them. */
	static List<Map<String, Object>> payFrom(final Customer customer) {
		final List<Map<String, Object>> payFrom = new ArrayList<Map<String, Object>>();
		for (final Map<String, Object> account : customer.accounts) {
			if (((List<?>) account.get("available")).contains("payments:from")) {
				final Map<String, Object> from = new LinkedHashMap<String, Object>();
				from.put("id", account.get("id"));
				from.put("name", account.get("nickname"));
				from.put("accountNumber", account.get("accountNumber"));
				from.put("checkingAccount", "checking".equals(account.get("type")));
				from.put("routingNumber", ROUTING_NUMBER);
				payFrom.add(from);
			}
		}
		return payFrom;
	}

	// ---- tax documents

	/** Adds a tax document of the year to the customer's list; its PDF is fetched by its link. */
	public synchronized Map<String, Object> addTaxDocument(final String username, final String taxYear, final String name) {
		final Map<String, Object> document = new LinkedHashMap<String, Object>();
		final String id = UUID.randomUUID().toString();
		document.put("id", id);
		document.put("taxYear", taxYear);
		document.put("statementDate", taxYear + "-12-31");
		document.put("name", name);
		document.put("links", java.util.Collections.singletonMap("tax:document:pdf",
				java.util.Collections.singletonMap("ref", server.getUrl() + "/api/customers/current/tax-documents/" + id)));
		customer(username).taxDocuments.add(document);
		return document;
	}

	/** @return how many times the customer's tax document's PDF was fetched */
	public synchronized int taxDocumentDownloads(final String username, final String id) {
		final Integer count = customer(username).taxDocumentDownloads.get(id);
		return count == null ? 0 : count;
	}

	/** Without an id, the customer's tax documents; with one, its PDF: one page with the document's name and year. */
	private void taxDocuments(final HttpExchange exchange, final Session session, final String id) throws IOException {
		if (id.isEmpty()) {
			send(exchange, 200, new Gson().toJson(session.customer.taxDocuments));
			return;
		}
		for (final Map<String, Object> document : session.customer.taxDocuments) {
			if (id.equals(document.get("id"))) {
				final Integer count = session.customer.taxDocumentDownloads.get(id);
				session.customer.taxDocumentDownloads.put(id, count == null ? 1 : count + 1);
				final byte[] pdf = pdf(document.get("name") + " " + document.get("taxYear"));
				exchange.getResponseHeaders().set("Content-Type", "application/pdf");
				exchange.sendResponseHeaders(200, pdf.length);
				exchange.getResponseBody().write(pdf);
				exchange.close();
				return;
			}
		}
		error(exchange, 404, "TaxDocument.NotFound", "This document is no longer available.");
	}

	/** A one-page PDF that shows the line of text, with its cross-reference table. */
	static byte[] pdf(final String line) {
		final String text = "BT /F1 14 Tf 72 720 Td (" + line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")
				+ ") Tj ET";
		final String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		final StringBuilder out = new StringBuilder("%PDF-1.4\n");
		final StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format(java.util.Locale.US, "%010d 00000 n \n", out.length()));
			out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		final int start = out.length();
		out.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
				.append(start).append("\n%%EOF\n");
		return out.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** The bank's routing number, the same for each of its accounts. */
	static final String ROUTING_NUMBER = "031100649";

	/** The full numbers of the customer's deposit accounts (checking, savings, money market) with the bank's routing number. */
	private static List<Map<String, Object>> accountNumbers(final Customer customer) {
		final List<Map<String, Object>> numbers = new ArrayList<Map<String, Object>>();
		for (final Map<String, Object> account : customer.accounts) {
			if (java.util.Arrays.asList("checking", "savings", "money_market").contains(account.get("type"))) {
				@SuppressWarnings("unchecked")
				final String unmasked = ((Map<String, String>) account.get("accountNumber")).get("unmasked");
				final Map<String, Object> number = new LinkedHashMap<String, Object>();
				number.put("id", account.get("id"));
				final Map<String, String> accountNumber = new LinkedHashMap<String, String>();
				accountNumber.put("full", unmasked);
				accountNumber.put("formatted", unmasked);
				number.put("accountNumber", accountNumber);
				number.put("routingNumber", ROUTING_NUMBER);
				number.put("nickName", account.get("nickname"));
				numbers.add(number);
			}
		}
		return numbers;
	}

	/** Sign-out: the session's token (sent as the body's value, else as the header) works no more. */
	private void signOff(final HttpExchange exchange) throws IOException {
		final String value = text(body(exchange), "value");
		final String header = exchange.getRequestHeaders().getFirst("Authorization");
		final String token = value != null ? value : header;
		sessions.remove(token.substring(token.indexOf(' ') + 1));
		send(exchange, 200, "{}");
	}

	/** Change password, signed in: the current password must be right, the new one meets the rules; answers 204. */
	private void changeCurrentPassword(final HttpExchange exchange, final Customer customer) throws IOException {
		final JsonObject body = body(exchange);
		final String password = text(body, "newPassword");
		if (!customer.password.equals(text(body, "currentPassword"))) {
			error(exchange, 422, "Profiles.Invalid.CurrentPassword", "The current password you entered is incorrect.");
		} else if (password == null || !password.matches("(?=.*[A-Za-z])(?=.*[0-9])\\S{8,32}")
				|| password.equalsIgnoreCase(customer.username) || password.equals(customer.password)) {
			error(exchange, 422, "Profiles.Invalid.NewPassword",
					"Your new password must be 8 to 32 characters with a letter and a number, not your user ID or current password.");
		} else {
			customer.password = password;
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		}
	}
}

/*
 * Stand-in for the bank server's bill pay and loan payment services (part of CardBankServer, beside
 * BankServices, on its store): a loan's eligibility for a one-time payment and the payment itself,
 * scheduled from one of the customer's accounts, or from another bank's account (its routing number
 * in the directory of banks), among the loan's scheduled items; the customer's
 * payees (with their eBills, listed together at /api/ebills, where those marked paid leave them) and bill payments (listed by status; a scheduled one is cancelled by its self link; once
 * due it is paid: posted to its account as bill pay, which lowers the account's balance).
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BankBillServices {

	private final BankServices bank;

	/** Each customer's bill payments (by user id), in the order made. */
	private final Map<String, java.util.List<Map<String, Object>>> payments = new java.util.HashMap<String, java.util.List<Map<String, Object>>>();

	/** The billers of the bank's directory that managed payees are added from, in the order added. */
	private final java.util.List<Map<String, Object>> billers = new java.util.ArrayList<Map<String, Object>>();

	/** The directory of banks: each one's name by its routing number. */
	private final Map<String, String> banks = new java.util.HashMap<String, String>();

	/** The other banks' accounts that each customer (by user id) paid a loan from, in the order first used. */
	private final Map<String, java.util.List<Map<String, Object>>> otherBankAccounts = new java.util.HashMap<String, java.util.List<Map<String, Object>>>();

	BankBillServices(final BankServices bank) {
		this.bank = bank;
	}

	/** The links of these services, which the bank's answers carry. */
	void addLinks(final Map<String, Map<String, String>> links, final String url) {
		links.put("payees:search", java.util.Collections.singletonMap("ref", url + "/api/payees/search"));
		links.put("validate-bank-account", java.util.Collections.singletonMap("ref", url + "/api/validate-bank-info"));
	}

	/** Adds a bank to the directory of banks, by its routing number. */
	public void addBank(final String routingNumber, final String name) {
		synchronized (bank) {
			banks.put(routingNumber, name);
		}
	}

	/** Adds a biller to the directory (its merchant number; whether a payee of it needs the customer's zip code). */
	public Map<String, Object> addBiller(final String name, final String merchantNumber, final String category, final boolean zipRequired) {
		synchronized (bank) {
			final Map<String, Object> biller = new LinkedHashMap<String, Object>();
			biller.put("name", name);
			biller.put("merchantNumber", merchantNumber);
			biller.put("catagory", category);
			biller.put("zipRequired", zipRequired);
			billers.add(biller);
			return biller;
		}
	}

	/** Adds a payee (the account the customer has with it, its phone) to the customer's payees. */
	public Map<String, Object> addPayee(final String username, final String name, final String accountNumber, final String phone) {
		synchronized (bank) {
			final Map<String, Object> payee = new LinkedHashMap<String, Object>();
			final String id = java.util.UUID.randomUUID().toString();
			payee.put("id", id);
			payee.put("name", name);
			payee.put("nickName", name);
			payee.put("verified", true);
			final Map<String, String> account = new LinkedHashMap<String, String>();
			account.put("ending", accountNumber.substring(accountNumber.length() - 4));
			account.put("formatted", "****" + accountNumber.substring(accountNumber.length() - 4));
			payee.put("account", account);
			payee.put("phone", java.util.Collections.singletonMap("formatted", phone));
			payee.put("links", java.util.Collections.singletonMap("self", bank.link("/api/payees/" + id, "GET", "PUT", "DELETE")));
			bank.customer(username).payees.add(payee);
			return payee;
		}
	}

	/** Adds an eBill to the payee: the amount (cents) due, also its minimum, by the date (yyyy-MM-dd). */
	@SuppressWarnings("unchecked")
	public Map<String, Object> addEBill(final String username, final String payeeId, final long cents, final String dueDate) {
		synchronized (bank) {
			final Map<String, Object> eBill = new LinkedHashMap<String, Object>();
			eBill.put("id", java.util.UUID.randomUUID().toString());
			eBill.put("amountDue", BankServices.money(cents));
			eBill.put("minimumAmountDue", BankServices.money(cents));
			eBill.put("dueDate", dueDate);
			eBill.put("status", "unpaid");
			for (final Map<String, Object> payee : bank.customer(username).payees) {
				if (payeeId.equals(payee.get("id"))) {
					((java.util.List<Object>) payee.computeIfAbsent("eBills", key -> new java.util.ArrayList<Object>())).add(eBill);
				}
			}
			return eBill;
		}
	}

	/** Schedules a bill payment (cents) to the payee from the account, delivered by the date (yyyy-MM-dd). */
	public Map<String, Object> addPayment(final String username, final String payeeId, final String fromId, final long cents,
			final String date) {
		synchronized (bank) {
			final BankServices.Customer customer = bank.customer(username);
			final Map<String, Object> payment = new LinkedHashMap<String, Object>();
			final String id = java.util.UUID.randomUUID().toString();
			payment.put("id", id);
			for (final Map<String, Object> payee : customer.payees) {
				if (payeeId.equals(payee.get("id"))) {
					payment.put("payee", payee);
				}
			}
			payment.put("paymentAccount", BankServices.account(customer, fromId));
			payment.put("amount", BankServices.money(cents));
			payment.put("deliverBy", date);
			payment.put("status", "SCHEDULED");
			payment.put("confirmationNumber", id.substring(0, 8).toUpperCase(java.util.Locale.US));
			payment.put("links", java.util.Collections.singletonMap("self", bank.link("/api/payments/" + id, "GET", "PUT", "DELETE")));
			payments(customer).add(payment);
			return payment;
		}
	}

	/** @return whether the path is bill pay's or a loan payment's and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		synchronized (bank) {
			final BankServices.Session session = bank.session(exchange);
			if (session == null || !path.startsWith("/api/")) {
				return false;
			}
			final String[] parts = path.split("/");
			final Map<String, Object> loan = path.startsWith("/api/loans/") ? BankServices.account(session.customer, parts[3]) : null;
			if (loan != null && path.endsWith("/eligibility")) {
				loanEligibility(exchange, session.customer, loan);
			} else if (loan != null && path.endsWith("/payment-plan") && "PUT".equals(method(exchange))) {
				changePaymentPlan(exchange, session.customer, loan);
			} else if (loan != null && path.endsWith("/payment-plan")) {
				BankServices.send(exchange, 200, new Gson().toJson(paymentPlan(session.customer, loan)));
			} else if (loan != null && path.endsWith("/payments") && "POST".equals(exchange.getRequestMethod())) {
				payLoan(exchange, session.customer, loan);
			} else if (path.equals("/api/validate-bank-info")) {
				validateBankAccount(exchange);
			} else if (path.matches("/api/ebills/?") && "GET".equals(method(exchange))) {
				listEBills(exchange, session.customer);
			} else if (path.matches("/api/ebills/?") && "PUT".equals(method(exchange))) {
				markEBills(exchange, session.customer);
			} else if (path.matches("/api/payees/search/?")) {
				searchBillers(exchange);
			} else if (path.matches("/api/payees/?") && "POST".equals(method(exchange))) {
				savePayee(exchange, session.customer, null);
			} else if (path.matches("/api/payees/?")) {
				BankServices.send(exchange, 200, new Gson().toJson(session.customer.payees));
			} else if (path.matches("/api/payees/[^/]+/?") && "PUT".equals(method(exchange))) {
				savePayee(exchange, session.customer, parts[3]);
			} else if (path.matches("/api/payees/[^/]+/?") && "DELETE".equals(method(exchange))) {
				deletePayee(exchange, session.customer, parts[3]);
			} else if (path.matches("/api/payments/?") && "POST".equals(method(exchange))) {
				pay(exchange, session.customer);
			} else if (path.matches("/api/payments/?")) {
				listPayments(exchange, session.customer);
			} else if (path.matches("/api/payments/[^/]+/?") && "PUT".equals(method(exchange))) {
				changePayment(exchange, session.customer, parts[3]);
			} else if (path.matches("/api/payments/[^/]+/?") && "DELETE".equals(method(exchange))) {
				cancelPayment(exchange, session.customer, parts[3]);
			} else {
				return false;
			}
			return true;
		}
	}

	/** The eBills of all the customer's payees, payee by payee. */
	private static void listEBills(final HttpExchange exchange, final BankServices.Customer customer) throws IOException {
		final java.util.List<Object> eBills = new java.util.ArrayList<Object>();
		for (final Map<String, Object> payee : customer.payees) {
			if (payee.get("eBills") != null) {
				eBills.addAll((java.util.List<?>) payee.get("eBills"));
			}
		}
		BankServices.send(exchange, 200, new Gson().toJson(eBills));
	}

	/**
	 * Gives the customer's eBills listed (by id) the status and payment method listed (marked_paid,
	 * other): one no longer unpaid leaves its payee's eBills due. Answers the eBills changed.
	 */
	@SuppressWarnings("unchecked")
	private static void markEBills(final HttpExchange exchange, final BankServices.Customer customer) throws IOException {
		final java.util.List<Object> changed = new java.util.ArrayList<Object>();
		for (final com.google.gson.JsonElement listed : com.google.gson.JsonParser.parseReader(
				new java.io.InputStreamReader(exchange.getRequestBody(), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray()) {
			final JsonObject asked = listed.getAsJsonObject();
			for (final Map<String, Object> payee : customer.payees) {
				final java.util.List<Map<String, Object>> due = (java.util.List<Map<String, Object>>) payee.get("eBills");
				for (int i = due == null ? -1 : due.size() - 1; i >= 0; i--) {
					final Map<String, Object> eBill = due.get(i);
					if (eBill.get("id").equals(BankServices.text(asked, "id")) && asked.has("status")) {
						eBill.put("status", BankServices.text(asked, "status"));
						eBill.put("paymentMethod", BankServices.text(asked, "paymentMethod"));
						changed.add(!"unpaid".equals(eBill.get("status")) ? due.remove(i) : eBill);
					}
				}
			}
		}
		BankServices.send(exchange, 200, new Gson().toJson(changed));
	}

	// ---- loans

	/** A loan may be paid once from any account that pays (its previous payment accounts). */
	private void loanEligibility(final HttpExchange exchange, final BankServices.Customer customer,
			final Map<String, Object> loan) throws IOException {
		final Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("previousPaymentAccounts", accountsThatPay(customer));
		data.put("hasPendingPayments", false);
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("status", "allowed");
		answer.put("eligibleForOneTimePayments", true);
		final Map<String, Boolean> payments = new LinkedHashMap<String, Boolean>();
		payments.put("enrolled", true);
		payments.put("eligible", true);
		answer.put("features", java.util.Collections.singletonMap("payments", payments));
		answer.put("data", data);
		answer.put("links", java.util.Collections.singletonMap("self", bank.link("/api/loans/" + loan.get("id") + "/payments", "POST")));
		BankServices.send(exchange, 200, new Gson().toJson(answer));
	}

	/** The accounts that may pay the customer's loans: their own that pay, then the other banks' they paid from. */
	private java.util.List<Map<String, Object>> accountsThatPay(final BankServices.Customer customer) {
		final java.util.List<Map<String, Object>> accounts = BankServices.payFrom(customer);
		if (otherBankAccounts.containsKey(customer.username)) {
			accounts.addAll(otherBankAccounts.get(customer.username));
		}
		return accounts;
	}

	/**
	 * Another bank's account (its routing number, its account number unmasked, whether it is a
	 * checking account) as the loan screens show it, named after its bank; null when the directory
	 * has no bank of the routing number or the account number does not have 4 to 17 digits.
	 */
	private Map<String, Object> otherBankAccount(final JsonObject account, final String routingNumber) {
		final String number = account.has("accountNumber") ? BankServices.text(account.getAsJsonObject("accountNumber"), "unmasked") : null;
		if (!banks.containsKey(routingNumber) || number == null || !number.matches("\\d{4,17}")) {
			return null;
		}
		final Map<String, Object> other = new LinkedHashMap<String, Object>();
		other.put("name", banks.get(routingNumber));
		other.put("nickname", banks.get(routingNumber));
		final Map<String, String> accountNumber = new LinkedHashMap<String, String>();
		accountNumber.put("ending", number.substring(number.length() - 4));
		accountNumber.put("formatted", "****" + accountNumber.get("ending"));
		other.put("accountNumber", accountNumber);
		other.put("routingNumber", routingNumber);
		other.put("checkingAccount", account.has("checkingAccount") && account.get("checkingAccount").getAsBoolean());
		return other;
	}

	/**
	 * Checks another bank's account that a loan is to be paid from (validate-bank-account): a
	 * routing number of the directory's, an account number of 4 to 17 digits; answers its bank.
	 */
	@SuppressWarnings("unchecked")
	private void validateBankAccount(final HttpExchange exchange) throws IOException {
		final JsonObject body = BankServices.body(exchange);
		final String routingNumber = body.has("financialInstitution")
				? BankServices.text(body.getAsJsonObject("financialInstitution"), "routingNumber") : null;
		final Map<String, Object> account = otherBankAccount(body, routingNumber);
		if (!banks.containsKey(routingNumber)) {
			fieldError(exchange, "Loans.BankInfo.Invalid", "routingNumber", "We can't find a bank with this routing number. Please check it.");
		} else if (account == null) {
			fieldError(exchange, "Loans.BankInfo.Invalid", "accountNumber", "An account number has 4 to 17 digits.");
		} else {
			final Map<String, Object> institution = new LinkedHashMap<String, Object>();
			institution.put("name", account.get("name"));
			institution.put("routingNumber", routingNumber);
			institution.put("valid", true);
			institution.put("eligibleForACH", true);
			institution.put("preferredABAForUseOnPayment", routingNumber);
			final Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("accountNumber", account.get("accountNumber"));
			((Map<String, Object>) answer.get("accountNumber")).put("unmasked", BankServices.text(body.getAsJsonObject("accountNumber"), "unmasked"));
			answer.put("financialInstitution", institution);
			answer.put("checkingAccount", account.get("checkingAccount"));
			BankServices.send(exchange, 200, new Gson().toJson(answer));
		}
	}

	/**
	 * A one-time payment of the loan: more than nothing and no more than the loan's balance, from
	 * an account that pays or another bank's account (which then pays the customer's loans), on a
	 * day from today on; scheduled among the loan's items.
	 */
	private void payLoan(final HttpExchange exchange, final BankServices.Customer customer, final Map<String, Object> loan)
			throws IOException {
		final JsonObject body = BankServices.body(exchange);
		final long cents = body.has("amount") ? body.getAsJsonObject("amount").get("value").getAsLong() : 0;
		final long balance = ((Number) ((Map<?, ?>) loan.get("currentBalance")).get("value")).longValue();
		final JsonObject fromAccount = body.has("fromAccount") ? body.getAsJsonObject("fromAccount") : new JsonObject();
		final String fromId = BankServices.text(fromAccount, "id");
		Map<String, Object> from = fromId != null ? payer(customer, fromId)
				: otherBankAccount(fromAccount, BankServices.text(fromAccount, "routingNumber"));
		final String date = BankServices.text(body, "paymentDate");
		LocalDate day = null;
		try {
			day = LocalDate.parse(date);
		} catch (final RuntimeException e) {
			day = null;
		}
		if (cents <= 0 || cents > balance) {
			BankServices.error(exchange, 422, "Loans.Payment.InvalidAmount", "Enter an amount more than $0.00 and no more than your balance of "
					+ BankServices.money(balance).get("formatted") + ".");
		} else if (from == null) {
			BankServices.error(exchange, 422, "Loans.Payment.InvalidAccount", "Choose an account to pay from.");
		} else if (day == null || day.isBefore(LocalDate.now())) {
			BankServices.error(exchange, 422, "Loans.Payment.InvalidDate", "Choose a payment date from today on.");
		} else {
			if (fromId == null) {
				from = keep(customer, from);
			}
			final Map<String, Object> item = bank.addScheduled(customer.username, "loan_payment", (String) from.get("id"),
					(String) loan.get("id"), cents, date, "One Time Payment");
			if (item.get("fromAccount") == null) {
				item.put("fromAccount", from);
			}
			final Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("id", item.get("id"));
			answer.put("confirmationNumber", item.get("confirmationNumber"));
			answer.put("paymentDate", date);
			answer.put("scheduledDate", date);
			answer.put("amount", item.get("amount"));
			answer.put("fromAccount", from);
			BankServices.send(exchange, 200, new Gson().toJson(answer));
		}
	}

	/**
	 * Another bank's account that a loan is paid from, kept among the customer's accounts that pay:
	 * the same account (routing number and ending) as one paid from before is that one.
	 */
	private Map<String, Object> keep(final BankServices.Customer customer, Map<String, Object> from) {
		for (final Map<String, Object> paid : accountsThatPay(customer)) {
			if (from.get("routingNumber").equals(paid.get("routingNumber"))
					&& ((Map<?, ?>) from.get("accountNumber")).get("ending").equals(((Map<?, ?>) paid.get("accountNumber")).get("ending"))) {
				from = paid;
			}
		}
		if (from.get("id") == null) {
			from.put("id", java.util.UUID.randomUUID().toString());
			if (!otherBankAccounts.containsKey(customer.username)) {
				otherBankAccounts.put(customer.username, new java.util.ArrayList<Map<String, Object>>());
			}
			otherBankAccounts.get(customer.username).add(from);
		}
		return from;
	}

	/** The loan's automatic payment: its series among the customer's scheduled items, or null. */
	private static Map<String, Object> autoPayment(final BankServices.Customer customer, final Map<String, Object> loan) {
		for (final Map<String, Object> item : customer.scheduled) {
			if ("loan_payment".equals(item.get("type")) && "Automatic Payment".equals(item.get("frequency"))
					&& loan.get("id").equals(((Map<?, ?>) item.get("toAccount")).get("id"))) {
				return item;
			}
		}
		return null;
	}

	/** The first date from tomorrow on that falls on the day of the month. */
	private static LocalDate next(final int day) {
		final LocalDate tomorrow = LocalDate.now().plusDays(1);
		final LocalDate date = tomorrow.withDayOfMonth(day);
		return date.isBefore(tomorrow) ? date.plusMonths(1) : date;
	}

	/** The account that pays, as the loan screens show it (its id, name, number, routing number). */
	private Map<String, Object> payer(final BankServices.Customer customer, final Object id) {
		for (final Map<String, Object> from : accountsThatPay(customer)) {
			if (from.get("id").equals(id)) {
				return from;
			}
		}
		return null;
	}

	/**
	 * A loan's payment plan: enrolled while its automatic payment is scheduled (the next payment:
	 * date, day of the month, amount, account), the accounts that may pay it, the loan's payoff and
	 * the first date of each day of the month (1 to 28) that a payment may take.
	 */
	private Map<String, Object> paymentPlan(final BankServices.Customer customer, final Map<String, Object> loan) {
		final Map<String, Object> item = autoPayment(customer, loan);
		final Map<String, Object> plan = new LinkedHashMap<String, Object>();
		plan.put("status", item != null ? "enrolled" : "unenrolled");
		plan.put("eligibleForOneTimePayments", true);
		final Map<String, Object> data = new LinkedHashMap<String, Object>();
		final Map<String, Object> payoff = new LinkedHashMap<String, Object>();
		payoff.put("amount", loan.get("currentBalance"));
		payoff.put("expirationDate", LocalDate.now().plusDays(30).toString());
		data.put("payoff", payoff);
		data.put("previousPaymentAccounts", BankServices.payFrom(customer));
		final Map<String, String> dates = new LinkedHashMap<String, String>();
		for (int day = 1; day <= 28; day++) {
			dates.put(String.valueOf(day), next(day).toString());
		}
		data.put("earliestPaymentDates", dates);
		data.put("hasPendingPayments", false);
		if (item != null) {
			final String date = (String) item.get("sendDate");
			final Map<String, Object> nextPayment = new LinkedHashMap<String, Object>();
			nextPayment.put("id", item.get("id"));
			nextPayment.put("paymentDate", date);
			nextPayment.put("paymentDay", String.valueOf(LocalDate.parse(date).getDayOfMonth()));
			nextPayment.put("amount", item.get("amount"));
			nextPayment.put("fromAccount", payer(customer, ((Map<?, ?>) item.get("fromAccount")).get("id")));
			plan.put("nextPayment", nextPayment);
			data.put("lastPaymentAccount", nextPayment.get("fromAccount"));
		}
		plan.put("data", data);
		plan.put("links", java.util.Collections.singletonMap("self", bank.link("/api/loans/" + loan.get("id") + "/payment-plan", "GET", "PUT")));
		return plan;
	}

	/**
	 * Enrols the loan in automatic payments (from an account that pays or another bank's account,
	 * which then pays, more than nothing and no more than the loan's balance, on a day of the month
	 * from 1 to 28; what is not sent stays as the plan has it), or, "unenrolled", cancels them. The series is scheduled from the next such day.
	 */
	private void changePaymentPlan(final HttpExchange exchange, final BankServices.Customer customer, final Map<String, Object> loan)
			throws IOException {
		final JsonObject body = BankServices.body(exchange);
		final Map<String, Object> item = autoPayment(customer, loan);
		if ("unenrolled".equals(BankServices.text(body, "status"))) {
			customer.scheduled.remove(item);
			BankServices.send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("status", "unenrolled")));
			return;
		}
		final JsonObject next = body.has("nextPayment") ? body.getAsJsonObject("nextPayment") : new JsonObject();
		String fromId = next.has("fromAccount") ? BankServices.text(next.getAsJsonObject("fromAccount"), "id")
				: item == null ? null : (String) ((Map<?, ?>) item.get("fromAccount")).get("id");
		// or another bank's account (no id), as its check answered it
		final Map<String, Object> other = fromId == null && next.has("fromAccount") ? otherBankAccount(next.getAsJsonObject("fromAccount"),
				BankServices.text(next.getAsJsonObject("fromAccount"), "routingNumber")) : null;
		final long cents = next.has("amount") ? next.getAsJsonObject("amount").get("value").getAsLong()
				: item == null ? 0 : ((Number) ((Map<?, ?>) item.get("amount")).get("value")).longValue();
		final String paymentDay = next.has("paymentDay") ? BankServices.text(next, "paymentDay")
				: item == null ? null : String.valueOf(LocalDate.parse((String) item.get("sendDate")).getDayOfMonth());
		final long balance = ((Number) ((Map<?, ?>) loan.get("currentBalance")).get("value")).longValue();
		if ((fromId == null || payer(customer, fromId) == null) && other == null) {
			BankServices.error(exchange, 422, "Loans.AutoPayment.InvalidAccount", "Choose an account to pay from.");
		} else if (cents <= 0 || cents > balance) {
			BankServices.error(exchange, 422, "Loans.AutoPayment.InvalidAmount", "Enter an amount more than $0.00 and no more than your balance of "
					+ BankServices.money(balance).get("formatted") + ".");
		} else if (paymentDay == null || !paymentDay.matches("[1-9]|1[0-9]|2[0-8]")) {
			BankServices.error(exchange, 422, "Loans.AutoPayment.InvalidDay", "Choose a payment day from the 1st to the 28th.");
		} else {
			customer.scheduled.remove(item);
			fromId = other != null ? (String) keep(customer, other).get("id") : fromId;
			final String date = next(Integer.parseInt(paymentDay)).toString();
			final Map<String, Object> series = bank.addScheduled(customer.username, "loan_payment", fromId, (String) loan.get("id"), cents, date,
					"Automatic Payment");
			series.putIfAbsent("fromAccount", payer(customer, fromId));
			final Map<String, Object> nextPayment = new LinkedHashMap<String, Object>();
			nextPayment.put("id", series.get("id"));
			nextPayment.put("confirmationNumber", series.get("confirmationNumber"));
			nextPayment.put("fromAccount", payer(customer, fromId));
			nextPayment.put("amount", series.get("amount"));
			nextPayment.put("paymentDate", date);
			final Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("status", "enrolled");
			answer.put("nextPayment", nextPayment);
			answer.put("links", java.util.Collections.singletonMap("self", bank.link("/api/loans/" + loan.get("id") + "/payment-plan", "GET", "PUT")));
			BankServices.send(exchange, 200, new Gson().toJson(answer));
		}
	}

	// ---- bill pay

	static String method(final HttpExchange exchange) {
		final String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
		final String query = exchange.getRequestURI().getQuery();
		return override != null ? override
				: query != null && query.matches("(.*&)?_method=[A-Z]+.*") ? query.replaceAll("(.*&)?_method=([A-Z]+).*", "$2")
				: exchange.getRequestMethod();
	}

	/** The directory's billers whose name holds the words asked for (`q`, any case). */
	private void searchBillers(final HttpExchange exchange) throws IOException {
		final String query = exchange.getRequestURI().getQuery();
		final String words = query == null || !query.contains("q=") ? "" : query.replaceAll(".*q=([^&]*).*", "$1").toLowerCase(java.util.Locale.US);
		final java.util.List<Map<String, Object>> results = new java.util.ArrayList<Map<String, Object>>();
		for (final Map<String, Object> biller : billers) {
			if (words.length() > 0 && ((String) biller.get("name")).toLowerCase(java.util.Locale.US).contains(words)) {
				results.add(biller);
			}
		}
		BankServices.send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("results", results)));
	}

	/**
	 * A payee added (id null) or changed by its self link: a managed one is a biller of the directory
	 * with the customer's account number there (typed twice alike; a masked one keeps the account) and
	 * their zip code when the biller asks for it; another one has a name, a phone number of ten digits
	 * and an address with a five-digit zip code. Each has a nickname that no other payee has.
	 */
	private void savePayee(final HttpExchange exchange, final BankServices.Customer customer, final String id) throws IOException {
		final JsonObject body = BankServices.body(exchange);
		Map<String, Object> payee = null;
		for (final Map<String, Object> each : customer.payees) {
			payee = id != null && id.equals(each.get("id")) ? each : payee;
		}
		if (id != null && payee == null) {
			BankServices.error(exchange, 404, "Payees.NotFound", "There is no such payee.");
			return;
		}
		final String nickName = BankServices.text(body, "nickName");
		final String merchant = payee != null ? (String) payee.get("merchantNumber") : BankServices.text(body, "merchantNumber");
		Map<String, Object> biller = null;
		for (final Map<String, Object> each : billers) {
			biller = merchant != null && merchant.equals(each.get("merchantNumber")) ? each : biller;
		}
		for (final Map<String, Object> each : customer.payees) {
			if (each != payee && nickName != null && nickName.trim().equalsIgnoreCase((String) each.get("nickName"))) {
				fieldError(exchange, "nickName", "You already have a payee with this nickname.");
				return;
			}
		}
		final String number = BankServices.text(body, "accountNumber");
		final String zip = BankServices.text(body, "zip");
		final JsonObject phone = body.has("phone") && body.get("phone").isJsonObject() ? body.getAsJsonObject("phone") : new JsonObject();
		final JsonObject address = body.has("address") && body.get("address").isJsonObject() ? body.getAsJsonObject("address") : new JsonObject();
		final String digits = BankServices.text(phone, "number") == null ? "" : BankServices.text(phone, "number").replaceAll("\\D", "");
		final String postalCode = BankServices.text(address, "postalCode");
		// a payee changed keeps its account when none is typed (or the masked one is sent back)
		final boolean masked = payee != null && (number == null || number.startsWith("*"));
		final boolean managed = payee != null ? Boolean.TRUE.equals(payee.get("verified")) : merchant != null;
		final boolean zipRequired = biller != null ? Boolean.TRUE.equals(biller.get("zipRequired"))
				: payee != null && Boolean.TRUE.equals(payee.get("isZipRequired"));
		if (nickName == null || nickName.trim().isEmpty()) {
			fieldError(exchange, "nickName", "Enter a nickname.");
		} else if (payee == null && merchant != null && biller == null) {
			fieldError(exchange, "merchantNumber", "This payee is not in our directory.");
		} else if (managed && !masked && (number == null || !number.matches("[0-9A-Za-z-]{4,}") || !number.equals(BankServices.text(body, "accountNumberConfirmed")))) {
			fieldError(exchange, "accountNumber", "Enter your account number with this payee twice, alike.");
		} else if (managed && zipRequired && (zip == null || !zip.matches("\\d{5}"))) {
			fieldError(exchange, "zip", "Enter the five-digit zip code of your account with this payee.");
		} else if (!managed && (BankServices.text(body, "name") == null || BankServices.text(body, "name").trim().isEmpty())) {
			fieldError(exchange, "name", "Enter the payee's name.");
		} else if (!managed && digits.length() != 10) {
			fieldError(exchange, "phoneNumber.number", "Enter a phone number of ten digits.");
		} else if (!managed && (BankServices.text(address, "streetAddress") == null || BankServices.text(address, "locality") == null
				|| BankServices.text(address, "region") == null || postalCode == null || !postalCode.matches("\\d{5}"))) {
			fieldError(exchange, "address.postalCode", "Enter the payee's street, city, state and five-digit zip code.");
		} else {
			if (payee == null) {
				payee = addPayee(customer.username, biller != null ? (String) biller.get("name") : BankServices.text(body, "name").trim(),
						biller != null ? number : digits, "");
			}
			payee.put("nickName", nickName.trim());
			if (managed) {
				payee.put("merchantNumber", merchant);
				payee.put("isZipRequired", zipRequired);
				payee.put("zip", zip);
				if (!masked) {
					final Map<String, String> account = new LinkedHashMap<String, String>();
					account.put("ending", number.substring(number.length() - 4));
					account.put("formatted", "****" + number.substring(number.length() - 4));
					payee.put("account", account);
				}
			} else {
				payee.put("name", BankServices.text(body, "name").trim());
				payee.put("verified", false);
				payee.remove("account");
				final Map<String, String> phoneNumber = new LinkedHashMap<String, String>();
				phoneNumber.put("number", digits);
				phoneNumber.put("formatted", "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6));
				payee.put("phone", phoneNumber);
				final Map<String, String> place = new LinkedHashMap<String, String>();
				for (final String part : new String[] { "streetAddress", "extendedAddress", "locality", "region", "postalCode" }) {
					place.put(part, BankServices.text(address, part) == null ? "" : BankServices.text(address, part).trim());
				}
				place.put("formatted", place.get("streetAddress") + (place.get("extendedAddress").isEmpty() ? "" : ", " + place.get("extendedAddress"))
						+ "\n" + place.get("locality") + ", " + place.get("region") + " " + place.get("postalCode"));
				payee.put("address", place);
				payee.put("memo", BankServices.text(body, "memo"));
			}
			BankServices.send(exchange, 200, new Gson().toJson(payee));
		}
	}

	/** A refusal that names the field it is about, as the payee forms place it. */
	private static void fieldError(final HttpExchange exchange, final String field, final String message) throws IOException {
		fieldError(exchange, "Payees.Invalid", field, message);
	}

	private static void fieldError(final HttpExchange exchange, final String code, final String field, final String message)
			throws IOException {
		final Map<String, String> error = new LinkedHashMap<String, String>();
		error.put("code", code);
		error.put("name", field);
		error.put("message", message);
		BankServices.send(exchange, 422, new Gson().toJson(java.util.Collections.singletonMap("errors", java.util.Collections.singletonList(error))));
	}

	private java.util.List<Map<String, Object>> payments(final BankServices.Customer customer) {
		if (!payments.containsKey(customer.username)) {
			payments.put(customer.username, new java.util.ArrayList<Map<String, Object>>());
		}
		return payments.get(customer.username);
	}

	/** Pays the customer's scheduled payments that are due: each is posted to its account as bill pay. */
	private void payDue(final BankServices.Customer customer) {
		for (final Map<String, Object> payment : payments(customer)) {
			if ("SCHEDULED".equals(payment.get("status"))
					&& !LocalDate.parse((String) payment.get("deliverBy")).isAfter(LocalDate.now())) {
				payment.put("status", "COMPLETED");
				@SuppressWarnings("unchecked")
				final Map<String, Object> account = (Map<String, Object>) payment.get("paymentAccount");
				final long cents = ((Number) ((Map<?, ?>) payment.get("amount")).get("value")).longValue();
				final long balance = ((Number) ((Map<?, ?>) account.get("currentBalance")).get("value")).longValue() - cents;
				account.put("balance", BankServices.money(balance));
				account.put("currentBalance", BankServices.money(balance));
				bank.addPosted(customer.username, (String) account.get("id"), (String) payment.get("deliverBy"),
						(String) ((Map<?, ?>) payment.get("payee")).get("nickName"), "bill pay", -cents);
			}
		}
	}

	/** The customer's bill payments of the status asked (all without one), the due ones paid first. */
	private void listPayments(final HttpExchange exchange, final BankServices.Customer customer) throws IOException {
		payDue(customer);
		final String query = exchange.getRequestURI().getQuery();
		final String status = query != null && query.contains("status=") ? query.replaceAll(".*status=([A-Za-z]+).*", "$1").toUpperCase() : "ALL";
		final java.util.List<Map<String, Object>> answer = new java.util.ArrayList<Map<String, Object>>();
		for (final Map<String, Object> payment : payments(customer)) {
			if ("ALL".equals(status) || status.equals(payment.get("status"))) {
				answer.add(payment);
			}
		}
		BankServices.send(exchange, 200, new Gson().toJson(answer));
	}

	/** A scheduled payment is cancelled; one already paid or cancelled cannot be. */
	private void cancelPayment(final HttpExchange exchange, final BankServices.Customer customer, final String id) throws IOException {
		payDue(customer);
		for (final Map<String, Object> payment : payments(customer)) {
			if (id.equals(payment.get("id"))) {
				if (!"SCHEDULED".equals(payment.get("status"))) {
					BankServices.error(exchange, 422, "Payments.NotScheduled", "This payment can no longer be cancelled.");
				} else {
					payment.put("status", "CANCELLED");
					BankServices.send(exchange, 200, new Gson().toJson(payment));
				}
				return;
			}
		}
		BankServices.error(exchange, 404, "Payments.NotFound", "There is no such payment.");
	}

	/** A payee is deleted with the payments still scheduled to it (they are cancelled). */
	private void deletePayee(final HttpExchange exchange, final BankServices.Customer customer, final String id) throws IOException {
		for (final Map<String, Object> payee : customer.payees) {
			if (id.equals(payee.get("id"))) {
				customer.payees.remove(payee);
				for (final Map<String, Object> payment : payments(customer)) {
					if (payee.equals(payment.get("payee")) && "SCHEDULED".equals(payment.get("status"))) {
						payment.put("status", "CANCELLED");
					}
				}
				BankServices.send(exchange, 200, new Gson().toJson(payee));
				return;
			}
		}
		BankServices.error(exchange, 404, "Payees.NotFound", "There is no such payee.");
	}

	/**
	 * A bill payment to one of the customer's payees from an account that pays: more than nothing,
	 * no more than the account's balance, delivered from today on (one due today is paid at once).
	 */
	private void pay(final HttpExchange exchange, final BankServices.Customer customer) throws IOException {
		final JsonObject body = BankServices.body(exchange);
		final Map<String, Object> from = BankServices.account(customer, BankServices.text(body, "paymentAccount"));
		final long cents = body.has("amount") ? body.getAsJsonObject("amount").get("value").getAsLong() : 0;
		LocalDate day;
		try {
			day = LocalDate.parse(BankServices.text(body, "deliverBy"));
		} catch (final RuntimeException e) {
			day = null;
		}
		Map<String, Object> payee = null;
		for (final Map<String, Object> each : customer.payees) {
			if (each.get("id").equals(BankServices.text(body, "payee"))) {
				payee = each;
			}
		}
		if (payee == null || from == null || !((java.util.List<?>) from.get("available")).contains("payments:from")) {
			BankServices.error(exchange, 422, "Payments.Invalid.Account", "Choose a payee and an account to pay from.");
		} else if (cents <= 0 || cents > ((Number) ((Map<?, ?>) from.get("currentBalance")).get("value")).longValue()) {
			BankServices.error(exchange, 422, "Payments.Invalid.Amount", "Enter an amount more than $0.00 and no more than the account's balance.");
		} else if (day == null || day.isBefore(LocalDate.now())) {
			BankServices.error(exchange, 422, "Payments.Invalid.Date", "Choose a delivery date from today on.");
		} else {
			final Map<String, Object> payment = addPayment(customer.username, (String) payee.get("id"), (String) from.get("id"), cents,
					day.toString());
			payment.put("memo", BankServices.text(body, "memo"));
			payDue(customer);
			BankServices.send(exchange, 200, new Gson().toJson(payment));
		}
	}

	/** A scheduled payment's account, amount, date and memo changed, by the rules a new one follows. */
	private void changePayment(final HttpExchange exchange, final BankServices.Customer customer, final String id) throws IOException {
		final JsonObject body = BankServices.body(exchange);
		for (final Map<String, Object> payment : payments(customer)) {
			if (id.equals(payment.get("id")) && "SCHEDULED".equals(payment.get("status"))) {
				final Map<String, Object> from = BankServices.account(customer, BankServices.text(body, "paymentAccount"));
				final long cents = body.has("amount") ? body.getAsJsonObject("amount").get("value").getAsLong() : 0;
				final String date = BankServices.text(body, "deliverBy");
				if (from == null || cents <= 0 || cents > ((Number) ((Map<?, ?>) from.get("currentBalance")).get("value")).longValue()
						|| date == null || !date.matches("\\d{4}-\\d{2}-\\d{2}") || LocalDate.parse(date).isBefore(LocalDate.now())) {
					BankServices.error(exchange, 422, "Payments.Invalid", "Choose an account, an amount within its balance and a date from today on.");
					return;
				}
				payment.put("paymentAccount", from);
				payment.put("amount", BankServices.money(cents));
				payment.put("deliverBy", date);
				payment.put("memo", BankServices.text(body, "memo"));
				payDue(customer);
				BankServices.send(exchange, 200, new Gson().toJson(payment));
				return;
			}
		}
		BankServices.error(exchange, 404, "Payments.NotFound", "This payment is no longer scheduled.");
	}
}

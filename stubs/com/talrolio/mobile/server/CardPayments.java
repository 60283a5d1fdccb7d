/*
 * Stand-in for the card server's payments (part of CardBankServer, beside CardServices): the bank
 * accounts a card is paid from, and its payments, on an in-memory store. A payment dated today
 * posts at once and lowers the card's balance; a later one stays pending until it is cancelled or
 * edited. A bank account is added only with a routing number that the stand-in knows. While the
 * payment service runs limited (HA mode, which a run turns on), a payment is for today only, one a
 * day, and a scheduled one can't be changed; the day's payment is listed as pending. Dates are
 * MM/dd/yyyy; errors come in the card's error JSON, with the codes that the app's screens handle.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CardPayments {

	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy");

	/** Days ahead, today included, on which a payment may be dated. */
	static final int OPEN_DAYS = 30;

	/** Bank accounts a card may hold. */
	static final int MAX_BANKS = 8;

	/** The banks the stand-in knows, by routing number. */
	private final Map<String, String> routingNumbers = new HashMap<String, String>();

	/** Each card's bank accounts (by account key), in the order they were added. */
	private final Map<String, List<Map<String, Object>>> banks = new HashMap<String, List<Map<String, Object>>>();

	/** Each card's payments (by account key), the latest first. */
	private final Map<String, List<Map<String, Object>>> payments = new HashMap<String, List<Map<String, Object>>>();

	private final CardServices card;

	private int sequence = 1000;

	/** Whether the payment service runs limited (HA mode). */
	private boolean haMode;

	CardPayments(final CardServices card) {
		this.card = card;
	}

	public void addRoutingNumber(final String routingNumber, final String bankName) {
		synchronized (card) {
			routingNumbers.put(routingNumber, bankName);
		}
	}

	/** Adds a bank account to a card: its routing number has to be known. */
	public void addBank(final String acctKey, final String routingNumber, final String accountNumber,
			final String nickName) {
		synchronized (card) {
			bank(acctKey, routingNumber, accountNumber, "Checking", nickName);
		}
	}

	/** Turns the payment service's limited running (HA mode) on or off. */
	public void setHaMode(final boolean on) {
		synchronized (card) {
			haMode = on;
		}
	}

	/** Makes a payment from one of the card's bank accounts, as a confirmed payment does. */
	public String addPayment(final String acctKey, final String accountNumber, final String amount,
			final String date) {
		synchronized (card) {
			for (final Map<String, Object> bank : banksOf(acctKey)) {
				if (bank.get("bankAcctNbr").equals(accountNumber)) {
					return (String) pay(card.card(acctKey), bank, new BigDecimal(amount), date).get("confirmationNumber");
				}
			}
		}
		throw new IllegalArgumentException(accountNumber);
	}

	/** @return whether the path is a payment's or a payment bank account's and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		final String service = path.startsWith("/cardsvcs/acs/pymt/") ? path.substring("/cardsvcs/acs/pymt/".length()) : "";
		if (!service.matches("v2/makepayment|v2/paymentverification|v2/paymentconfirmation|v1/pendingpayments"
				+ "|v2/paymenthistory|v1/cancelpayment|v2/editpayment|v1/banks|v2/addbank|v2/verifybank|v1/removebank"
				+ "|v1/bankinfo")) {
			return false;
		}
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return true;
		}
		final Map<String, Object> account = CardServices.sessionCard(customer);
		final String acctKey = (String) account.get("acctKey");
		final boolean post = "POST".equals(exchange.getRequestMethod());
		final Map<String, String> request = post ? CardServices.body(exchange) : query(exchange);
		if ("v2/makepayment".equals(service)) {
			makePayment(exchange, account);
		} else if ("v2/paymentverification".equals(service)) {
			if (!limited(exchange, request) && checkPayment(exchange, request.get("paymentAmount"), request.get("paymentDate"))) {
				final Map<String, Object> answer = new LinkedHashMap<String, Object>();
				answer.put("messageList", new ArrayList<String>());
				answer.put("hasRecentActivity", false);
				answer.put("isHaMode", haMode);
				answer.put("isOneTimePendingPay", pending(acctKey).size() == 1);
				send(exchange, answer);
			}
		} else if ("v2/paymentconfirmation".equals(service) || "v2/editpayment".equals(service) && post) {
			final Map<String, Object> bank = findBank(exchange, acctKey, request.get("bankShortName"),
					request.get("hashedAcctNbr"), request.get("hashedRoutingNumber"));
			final Map<String, Object> edited = post && request.containsKey("sequenceNumber")
					? findPending(exchange, acctKey, request.get("sequenceNumber")) : null;
			if (bank != null && (edited != null || !"v2/editpayment".equals(service))
					&& !limited(exchange, request)
					&& checkPayment(exchange, request.get("paymentAmount"), request.get("paymentDate"))) {
				if (edited != null) {
					payments.get(acctKey).remove(edited);
				}
				final Map<String, Object> payment = pay(account, bank,
						new BigDecimal(request.get("paymentAmount")), request.get("paymentDate"));
				if (edited != null) {
					payment.put("sequenceNumber", edited.get("sequenceNumber"));
					payment.put("confirmationNumber", edited.get("confirmationNumber"));
				}
				final Map<String, Object> answer = new LinkedHashMap<String, Object>(payment);
				answer.put("isBankPymt", true);
				answer.put("isCBBPymt", false);
				answer.put("partialPaymentFailure", false);
				send(exchange, answer);
			}
		} else if ("v2/editpayment".equals(service)) {
			final Map<String, Object> payment = findPending(exchange, acctKey, request.get("sequenceNumber"));
			if (payment != null) {
				final Map<String, Object> answer = paymentData(account);
				answer.put("editPaymentAmount", payment.get("paymentAmount"));
				answer.put("editPaymentDate", payment.get("paymentDate"));
				answer.put("editBankName", payment.get("bankName"));
				answer.put("confirmationNumber", payment.get("confirmationNumber"));
				answer.put("editBankInfo", answer.remove("bankInfo"));
				for (final Object info : (List<?>) answer.get("editBankInfo")) {
					@SuppressWarnings("unchecked")
					final Map<String, Object> bank = (Map<String, Object>) info;
					bank.put("isSelectedBank", bank.get("hashedBankAcctNbr").equals(payment.get("hashedBankAcctNbr")));
					bank.put("isSelectedDateAvailable", ((List<?>) bank.get("openDates")).contains(payment.get("paymentDate")));
				}
				send(exchange, answer);
			}
		} else if ("v1/pendingpayments".equals(service)) {
			final Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("isHaMode", haMode);
			answer.put("isCutoffAvailable", false);
			final List<Map<String, Object>> pending = pending(acctKey);
			for (final Map<String, Object> payment : paymentsOf(acctKey)) {
				// the limited service lists the day's payment, made today, first among the pending ones
				if (haMode && "Posted".equals(payment.get("status"))
						&& LocalDate.now().format(DATE).equals(payment.get("transactionDate"))) {
					pending.add(0, payment);
				}
			}
			answer.put("pendingPayments", pending);
			send(exchange, answer);
		} else if ("v2/paymenthistory".equals(service)) {
			final List<Map<String, Object>> history = new ArrayList<Map<String, Object>>();
			for (final Map<String, Object> payment : paymentsOf(acctKey)) {
				if ("Posted".equals(payment.get("status"))) {
					history.add(payment);
				}
			}
			send(exchange, java.util.Collections.singletonMap("paymentHistory", history));
		} else if ("v1/cancelpayment".equals(service)) {
			final Map<String, Object> payment = findPending(exchange, acctKey, request.get("sequenceNumber"));
			if (payment != null) {
				if (post) {
					payment.put("status", "Cancelled");
					payment.put("isEditable", false);
					payment.put("isTappable", false);
				}
				send(exchange, payment);
			}
		} else {
			bankService(exchange, service, acctKey, request);
		}
		return true;
	}

	/** The bank accounts' services: list, check (verify), add, remove, one's details. */
	private void bankService(final HttpExchange exchange, final String service, final String acctKey,
			final Map<String, String> request) throws IOException {
		final String routingNumber = request.get("bankRoutingNbr");
		final String accountNumber = request.get("bankAcctNbr");
		if ("v2/verifybank".equals(service) || "v2/addbank".equals(service)) {
			if (!routingNumbers.containsKey(routingNumber)) {
				CardServices.error(exchange, 400, "1250", "We don't recognize this routing number.", null);
				return;
			}
			if (accountNumber == null || !accountNumber.matches("[0-9]{4,17}")) {
				CardServices.error(exchange, 400, "1248", "Please enter a valid bank account number.", null);
				return;
			}
			for (final Map<String, Object> bank : banksOf(acctKey)) {
				if (bank.get("bankAcctNbr").equals(accountNumber) && bank.get("routingNbr").equals(routingNumber)) {
					CardServices.error(exchange, 403, "1238", "This bank account is already on file.", null);
					return;
				}
			}
			if (banksOf(acctKey).size() >= MAX_BANKS) {
				CardServices.error(exchange, 403, "1239", "No more bank accounts can be added.", null);
				return;
			}
			if ("v2/verifybank".equals(service)) {
				send(exchange, java.util.Collections.singletonMap("bankName", routingNumbers.get(routingNumber)));
				return;
			}
			bank(acctKey, routingNumber, accountNumber, request.get("accountType"), request.get("nickName"));
		} else if (!"v1/banks".equals(service)) {
			final Map<String, Object> bank = findBank(exchange, acctKey, request.get("bankShortName"),
					request.get("hashedBankAcctNbr"), request.get("hashedBankRoutingNbr"));
			if (bank == null) {
				return;
			}
			final List<Map<String, Object>> pendingFrom = new ArrayList<Map<String, Object>>();
			for (final Map<String, Object> payment : pending(acctKey)) {
				if (payment.get("hashedBankAcctNbr").equals(bank.get("hashedBankAcctNbr"))) {
					pendingFrom.add(payment);
				}
			}
			if ("v1/bankinfo".equals(service)) {
				final Map<String, Object> answer = bankItem(bank);
				answer.put("hasPendingPayments", !pendingFrom.isEmpty());
				answer.put("pendingPayments", pendingFrom);
				answer.put("isAutoPayAcct", false);
				send(exchange, answer);
				return;
			}
			// its pending payments go with it
			for (final Map<String, Object> payment : pendingFrom) {
				payment.put("status", "Cancelled");
			}
			banksOf(acctKey).remove(bank);
		}
		final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (final Map<String, Object> bank : banksOf(acctKey)) {
			items.add(bankItem(bank));
		}
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("banks", items);
		answer.put("addAnotherBank", items.size() < MAX_BANKS);
		answer.put("noMoreBanks", items.size() >= MAX_BANKS);
		answer.put("badAccountsAlert", "none");
		send(exchange, answer);
	}

	/** What a payment starts from: the card's balances, its payments so far and its bank accounts. */
	private void makePayment(final HttpExchange exchange, final Map<String, Object> account) throws IOException {
		if (banksOf((String) account.get("acctKey")).isEmpty()) {
			CardServices.error(exchange, 403, "1201", "Add a bank account to make a payment.", null);
			return;
		}
		for (final Map<String, Object> payment : paymentsOf((String) account.get("acctKey"))) {
			if (haMode && "Posted".equals(payment.get("status"))
					&& LocalDate.now().format(DATE).equals(payment.get("transactionDate"))) {
				CardServices.error(exchange, 403, "1232", "You made a payment today. While payments are limited, you can"
						+ " manage today's payment on our website.", null);
				return;
			}
		}
		send(exchange, paymentData(account));
	}

	private Map<String, Object> paymentData(final Map<String, Object> account) {
		final String acctKey = (String) account.get("acctKey");
		final BigDecimal balance = new BigDecimal((String) account.get("currentBalance"));
		final BigDecimal pendingTotal = scheduled(acctKey);
		BigDecimal posted = BigDecimal.ZERO;
		for (final Map<String, Object> payment : paymentsOf(acctKey)) {
			if ("Posted".equals(payment.get("status"))) {
				posted = posted.add(new BigDecimal((String) payment.get("paymentAmount")));
			}
		}
		final BigDecimal statement = new BigDecimal((String) account.get("statementBalance"));
		final Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("currentBalance", balance.toPlainString());
		data.put("lastStatementBalance", statement.toPlainString());
		data.put("minimumPayment", new BigDecimal((String) account.get("minimumPaymentDue")).subtract(posted)
				.subtract(pendingTotal).max(BigDecimal.ZERO).toPlainString());
		data.put("paymentDueDate", account.get("paymentDueDate"));
		data.put("daysDelinquent", "0");
		data.put("isHaMode", haMode);
		data.put("overLimitAmount", "0.00");
		data.put("hasPendingPayments", pendingTotal.signum() > 0);
		data.put("isOneTimePendingPay", pending(acctKey).size() == 1);
		data.put("haveSchedulePayments", pendingTotal.signum() > 0);
		data.put("hasPostedPayments", posted.signum() > 0);
		data.put("pendingPayAmt", pendingTotal.toPlainString());
		data.put("postedPayAmt", posted.toPlainString());
		data.put("outstandingCurrBal", balance.subtract(pendingTotal).toPlainString());
		data.put("outstandingStmtBal", statement.subtract(posted).subtract(pendingTotal).max(BigDecimal.ZERO).toPlainString());
		data.put("payOffBal", balance.toPlainString());
		data.put("rewardsBal", "0.00");
		data.put("isIncentiveTypeValidForCBB", "CBB".equals(account.get("incentiveTypeCode"))); // a cashback card's payment may apply its bonus
		data.put("currentDate", LocalDate.now().format(DATE));
		try {
			// a statement closes 25 days before its payment is due
			data.put("lastStmtDate", LocalDate.parse((String) account.get("paymentDueDate"), DATE).minusDays(25).format(DATE));
		} catch (final DateTimeParseException e) {
			data.put("lastStmtDate", "");
		}
		final List<Map<String, Object>> bankInfo = new ArrayList<Map<String, Object>>();
		for (final Map<String, Object> bank : banksOf(acctKey)) {
			final Map<String, Object> info = bankItem(bank);
			info.put("clearBankRoutingNbr", bank.get("routingNbr"));
			final List<String> openDates = new ArrayList<String>();
			for (int day = 0; day < OPEN_DAYS; day++) {
				openDates.add(LocalDate.now().plusDays(day).format(DATE));
			}
			info.put("openDates", openDates);
			bankInfo.add(info);
		}
		data.put("bankInfo", bankInfo);
		return data;
	}

	/** @return whether the limited payment service (HA mode) refused the payment: a change, or one dated after today */
	private boolean limited(final HttpExchange exchange, final Map<String, String> request) throws IOException {
		if (haMode && (request.get("sequenceNumber") != null
				|| !LocalDate.now().format(DATE).equals(request.get("paymentDate")))) {
			CardServices.error(exchange, 403, "1219", "While payments are limited, you can only make a payment for today."
					+ " Scheduled payments can't be changed right now.", null);
			return true;
		}
		return false;
	}

	/** Whether the amount and the date can be paid: else the error is answered. */
	private boolean checkPayment(final HttpExchange exchange, final String amount, final String date) throws IOException {
		try {
			final long days = LocalDate.now().until(LocalDate.parse(date, DATE), java.time.temporal.ChronoUnit.DAYS);
			if (new BigDecimal(amount).signum() <= 0) {
				CardServices.error(exchange, 400, "1207", "Please enter a payment amount.", null);
			} else if (days < 0 || days >= OPEN_DAYS) {
				CardServices.error(exchange, 400, "1210", "Please choose a payment date within the next " + OPEN_DAYS
						+ " days.", null);
			} else {
				return true;
			}
		} catch (final NumberFormatException | NullPointerException | DateTimeParseException e) {
			CardServices.error(exchange, 400, "1207", "Please enter a payment amount and a date.", null);
		}
		return false;
	}

	/** Records a payment; dated today, it posts and lowers the balance. */
	private Map<String, Object> pay(final Map<String, Object> account, final Map<String, Object> bank,
			final BigDecimal amount, final String date) {
		final Map<String, Object> payment = new LinkedHashMap<String, Object>();
		final boolean today = LocalDate.parse(date, DATE).equals(LocalDate.now());
		sequence++;
		payment.put("sequenceNumber", String.valueOf(sequence));
		payment.put("confirmationNumber", "P" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + sequence);
		payment.put("paymentAmount", amount.setScale(2).toPlainString());
		payment.put("paymentDate", date);
		payment.put("transactionDate", LocalDate.now().format(DATE));
		payment.put("status", today ? "Posted" : "Pending");
		payment.put("isEditable", !today);
		payment.put("isTappable", true);
		payment.put("isAutoPayPayment", false);
		payment.put("paymentMethod", "Bank Account");
		payment.put("scheduledSource", "Mobile");
		payment.put("bankName", bank.get("bankName"));
		payment.put("nickName", bank.get("nickName"));
		payment.put("maskedBankAccountNumber", bank.get("maskedBankAcctNbr"));
		payment.put("hashedBankAcctNbr", bank.get("hashedBankAcctNbr"));
		if (today) {
			account.put("currentBalance", new BigDecimal((String) account.get("currentBalance")).subtract(amount)
					.toPlainString());
			account.put("availableCredit", new BigDecimal((String) account.get("availableCredit")).add(amount)
					.toPlainString());
		}
		paymentsOf((String) account.get("acctKey")).add(0, payment);
		return payment;
	}

	/** The card's pending payments' total, which the payment summary shows as scheduled. */
	BigDecimal scheduled(final String acctKey) {
		BigDecimal total = BigDecimal.ZERO;
		for (final Map<String, Object> payment : pending(acctKey)) {
			total = total.add(new BigDecimal((String) payment.get("paymentAmount")));
		}
		return total;
	}

	private List<Map<String, Object>> pending(final String acctKey) {
		final List<Map<String, Object>> pending = new ArrayList<Map<String, Object>>();
		for (final Map<String, Object> payment : paymentsOf(acctKey)) {
			if ("Pending".equals(payment.get("status"))) {
				pending.add(payment);
			}
		}
		return pending;
	}

	private Map<String, Object> findPending(final HttpExchange exchange, final String acctKey, final String sequenceNumber)
			throws IOException {
		for (final Map<String, Object> payment : pending(acctKey)) {
			if (payment.get("sequenceNumber").equals(sequenceNumber)) {
				return payment;
			}
		}
		CardServices.error(exchange, 400, "1205", "This payment can no longer be changed.", null);
		return null;
	}

	private Map<String, Object> findBank(final HttpExchange exchange, final String acctKey, final String shortName,
			final String hashedAccount, final String hashedRouting) throws IOException {
		for (final Map<String, Object> bank : banksOf(acctKey)) {
			if (bank.get("bankShortName").equals(shortName) && bank.get("hashedBankAcctNbr").equals(hashedAccount)
					&& bank.get("hashedBankRoutingNbr").equals(hashedRouting)) {
				return bank;
			}
		}
		CardServices.error(exchange, 400, "1255", "This bank account is not on file.", null);
		return null;
	}

	private void bank(final String acctKey, final String routingNumber, final String accountNumber,
			final String accountType, final String nickName) {
		final Map<String, Object> bank = new LinkedHashMap<String, Object>();
		final String last4 = accountNumber.substring(accountNumber.length() - 4);
		bank.put("bankName", routingNumbers.get(routingNumber).toString());
		bank.put("bankShortName", routingNumbers.get(routingNumber).split(" ")[0].toUpperCase());
		bank.put("nickName", nickName);
		bank.put("accountType", accountType);
		bank.put("bankAcctNbr", accountNumber);
		bank.put("routingNbr", routingNumber);
		bank.put("last4BankAcctNbr", last4);
		bank.put("maskedBankAcctNbr", "****" + last4);
		bank.put("maskedBankRoutingNbr", "*****" + routingNumber.substring(routingNumber.length() - 4));
		bank.put("hashedBankAcctNbr", hash(accountNumber));
		bank.put("hashedBankRoutingNbr", hash(routingNumber));
		banksOf(acctKey).add(bank);
	}

	/** A bank account as the answers show it: without its clear numbers. */
	private static Map<String, Object> bankItem(final Map<String, Object> bank) {
		final Map<String, Object> item = new LinkedHashMap<String, Object>(bank);
		item.remove("bankAcctNbr");
		item.remove("routingNbr");
		item.put("isValidBank", true);
		return item;
	}

	private List<Map<String, Object>> banksOf(final String acctKey) {
		return banks.computeIfAbsent(acctKey, key -> new ArrayList<Map<String, Object>>());
	}

	private List<Map<String, Object>> paymentsOf(final String acctKey) {
		return payments.computeIfAbsent(acctKey, key -> new ArrayList<Map<String, Object>>());
	}

	private static String hash(final String number) {
		try {
			final StringBuilder hex = new StringBuilder();
			for (final byte b : MessageDigest.getInstance("SHA-256").digest(number.getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b));
			}
			return hex.substring(0, 24);
		} catch (final NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Map<String, String> query(final HttpExchange exchange) {
		final Map<String, String> query = new HashMap<String, String>();
		if (exchange.getRequestURI().getQuery() != null) {
			for (final String pair : exchange.getRequestURI().getQuery().split("&")) {
				final String[] parts = pair.split("=", 2);
				query.put(parts[0], parts.length > 1 ? parts[1] : "");
			}
		}
		return query;
	}

	private static void send(final HttpExchange exchange, final Object answer) throws IOException {
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}
}

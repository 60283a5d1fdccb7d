/*
 * Stand-in for the card server's account screens (part of CardServices, on its store of card
 * customers, cards, sessions and posted transactions): the card's reward program and the drawer
 * sections it hides, transaction search and categories, a transaction's details, transaction
 * tags, statements, balance transfers, credit line increases, the alert history and the
 * suspicious-activity review.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CardAccountServices {

	private final CardServices card;

	CardAccountServices(final CardServices card) {
		this.card = card;
	}

	/**
	 * Gives the card its reward program (incentive type code CBB, cashback, or MI2, miles): the
	 * account answers it, with the drawer's sections of the other program among its hidden screens.
	 */
	public void rewardProgram(final String acctKey, final String incentiveTypeCode) {
		synchronized (card) {
			final Map<String, Object> account = card.card(acctKey);
			account.put("incentiveTypeCode", incentiveTypeCode);
			account.put("hideScreens", "MI2".equals(incentiveTypeCode) ? Arrays.asList("ECBB", "RCBB")
					: Arrays.asList("MILES"));
		}
	}

	/** @return whether the path is one of these services and was answered (called with the store locked) */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return true; // the session's error is answered
		}
		final String acctKey = (String) CardServices.sessionCard(customer).get("acctKey");
		if ("/cardsvcs/acs/stmt/v2/search".equals(path)) {
			search(exchange, customer, acctKey);
		} else if ("/cardsvcs/acs/stmt/v2/category".equals(path)) {
			CardBankServer.send(exchange, 200, new Gson().toJson(CATEGORIES));
		} else if ("/cardsvcs/acs/stmt/v2/transdetails".equals(path)) {
			transactionDetails(exchange, customer, acctKey);
		} else if (path.startsWith("/cardsvcs/acs/stmt/v1/tag") || path.startsWith("/cardsvcs/acs/stmt/v1/transactiontags/")) {
			tags(exchange, path, customer, acctKey);
		} else if ("/cardsvcs/acs/stmt/v1/statements/healthCheck".equals(path)) {
			CardBankServer.send(exchange, 200, "{\"status\":\"UP\"}");
		} else if ("/cardmembersvcs/mobile/statements".equals(path)) {
			statementsPage(exchange, customer);
		} else if (path.startsWith("/cardsvcs/acs/msghist/v1/notification")) {
			alerts(exchange, path, customer);
		} else if (path.startsWith("/cardsvcs/acs/creditlimit/v1/")) {
			creditLine(exchange, path, customer);
		} else if (path.startsWith("/cardsvcs/acs/portbt/") || "/json/BT/USstates.json".equals(path)) {
			balanceTransfer(exchange, path, customer, acctKey);
		} else if (path.startsWith("/cardsvcs/acs/fraud/v1/")) {
			fraudReview(exchange, path, acctKey);
		} else {
			return false;
		}
		return true;
	}

	/** The search's page size: a longer result has a link to its next page. */
	static final int PAGE = 25;

	/** The transaction categories (the server's list): each code with its description. */
	static final Map<String, List<Map<String, String>>> CATEGORIES = new LinkedHashMap<String, List<Map<String, String>>>();
	static {
		CATEGORIES.put("category", categories("MER", "Merchandise", "RES", "Restaurants", "SUP", "Supermarkets", "GAS",
				"Gasoline", "TRV", "Travel/Entertainment"));
		CATEGORIES.put("otherCategory", categories("PAY", "Payments and Credits", "FEE", "Fees", "INT", "Interest"));
	}

	private static List<Map<String, String>> categories(final String... codesAndDescriptions) {
		final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (int i = 0; i < codesAndDescriptions.length; i += 2) {
			final Map<String, String> category = new LinkedHashMap<String, String>();
			category.put("categoryCode", codesAndDescriptions[i]);
			category.put("categoryDesc", codesAndDescriptions[i + 1]);
			list.add(category);
		}
		return list;
	}

	private static Map<String, String> query(final HttpExchange exchange) throws IOException {
		final Map<String, String> query = new HashMap<String, String>();
		if (exchange.getRequestURI().getRawQuery() != null) {
			for (final String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				final String[] nameValue = pair.split("=", 2);
				query.put(nameValue[0], nameValue.length < 2 ? "" : URLDecoder.decode(nameValue[1], "UTF-8"));
			}
		}
		return query;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> json(final HttpExchange exchange) throws IOException {
		final Map<String, Object> body = new Gson().fromJson(
				new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class);
		return body == null ? new HashMap<String, Object>() : body;
	}

	/** Whether the value lies within from and to (to null: equals from; from null: any). */
	private static <T extends Comparable<T>> boolean within(final T value, final T from, final T to) {
		return from == null || (to == null ? value.compareTo(from) == 0
				: value.compareTo(from) >= 0 && value.compareTo(to) <= 0);
	}

	/**
	 * The card's posted transactions that match every filter given (keyword in the description,
	 * a date or a date range, an amount or an amount range, a category, any of the tags), the
	 * latest first, a page from startIndex, with the purchases' and payments' totals.
	 */
	private void search(final HttpExchange exchange, final CardServices.Customer customer, final String acctKey)
			throws IOException {
		final Map<String, String> query = query(exchange);
		final String keyword = query.get("keyword");
		final Date fromDate = query.get("fromDate") == null ? null : CardServices.parse(query.get("fromDate"));
		final Date toDate = "range".equals(query.get("dateType")) ? CardServices.parse(query.get("toDate")) : null;
		final BigDecimal fromAmount = query.get("fromAmount") == null ? null : new BigDecimal(query.get("fromAmount"));
		final BigDecimal toAmount = "range".equals(query.get("amountType")) ? new BigDecimal(query.get("toAmount")) : null;
		final List<String> tagIds = query.get("tag") == null ? null : Arrays.asList(query.get("tag").split(":"));
		final List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		BigDecimal purchases = BigDecimal.ZERO;
		BigDecimal payments = BigDecimal.ZERO;
		for (final Map<String, String> txn : card.postedTo(customer)) {
			final BigDecimal amount = new BigDecimal(txn.get("txnAmt"));
			final Map<String, Object> tagged = withTags(customer, acctKey, txn);
			if ((keyword == null || txn.get("txnDesc").toLowerCase().contains(keyword.toLowerCase()))
					&& within(CardServices.parse(txn.get("txnDate")), fromDate, toDate)
					&& within(amount.abs(), fromAmount, toAmount)
					&& (query.get("category") == null || query.get("category").equals(txn.get("txnCtg")))
					&& (tagIds == null || !Collections.disjoint(tagIds, tagIdsOf(tagged)))) {
				found.add(tagged);
				if (amount.signum() < 0) {
					payments = payments.add(amount);
				} else {
					purchases = purchases.add(amount);
				}
			}
		}
		Collections.sort(found, new java.util.Comparator<Map<String, Object>>() {

			@Override
			public int compare(final Map<String, Object> a, final Map<String, Object> b) {
				return CardServices.parse((String) b.get("txnDate")).compareTo(CardServices.parse((String) a.get("txnDate")));
			}
		});
		final int start = query.get("startIndex") == null ? 0 : Integer.parseInt(query.get("startIndex"));
		final int end = Math.min(found.size(), start + PAGE);
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("postedTransactions", found.subList(Math.min(start, end), end));
		answer.put("totalTransactions", String.valueOf(found.size()));
		answer.put("postedtotalTxnAmt", purchases.setScale(2).toPlainString());
		answer.put("postedPaymentsTotalTxnAmt", payments.setScale(2).toPlainString());
		if (end < found.size()) {
			answer.put("loadMoreLink", "cardsvcs/acs/stmt/v2/search?" + exchange.getRequestURI().getRawQuery()
					.replaceAll("&?startIndex=[0-9]*", "") + "&startIndex=" + end);
		}
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	/** The details of each transaction asked for: its merchant, dates and tags. */
	@SuppressWarnings("unchecked")
	private void transactionDetails(final HttpExchange exchange, final CardServices.Customer customer,
			final String acctKey) throws IOException {
		final List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		for (final Map<String, Object> asked : (List<Map<String, Object>>) json(exchange).get("inputVO")) {
			final Map<String, String> txn = transaction(customer, (String) asked.get("transId"));
			if (txn == null) {
				CardServices.error(exchange, 400, "1201", "No transaction " + asked.get("transId") + ".", null);
				return;
			}
			final Map<String, Object> detail = new LinkedHashMap<String, Object>();
			detail.put("title", txn.get("txnDesc"));
			detail.put("stmtDate", txn.get("stmtDate"));
			detail.put("transId", txn.get("transId"));
			detail.put("merchantName", txn.get("txnDesc"));
			detail.put("isSupplementDataAvail", false);
			detail.put("isMapEligible", false);
			detail.put("disputable", false);
			detail.put("taggingEligible", true);
			detail.put("errorRetrievingTags", false);
			detail.put("tags", withTags(customer, acctKey, txn).get("tags"));
			details.add(detail);
		}
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("details", details);
		answer.put("taggingDisabled", false);
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	private Map<String, String> transaction(final CardServices.Customer customer, final String transId) {
		for (final Map<String, String> txn : card.postedTo(customer)) {
			if (txn.get("transId").equals(transId)) {
				return txn;
			}
		}
		return null;
	}

	// ---- transaction tags: each customer's tags, and the tags of each posted transaction

	/** Each customer's tags, id to name, in the order they were made. */
	private final Map<CardServices.Customer, Map<Long, String>> tags = new HashMap<CardServices.Customer, Map<Long, String>>();

	/** The tag ids of each tagged transaction, by its account key and transaction id. */
	private final Map<String, List<Long>> tagged = new HashMap<String, List<Long>>();

	private long nextTagId = 1;

	private Map<Long, String> tagsOf(final CardServices.Customer customer) {
		if (!tags.containsKey(customer)) {
			tags.put(customer, new LinkedHashMap<Long, String>());
		}
		return tags.get(customer);
	}

	/** A copy of the transaction with its tags (id and name). */
	private Map<String, Object> withTags(final CardServices.Customer customer, final String acctKey,
			final Map<String, String> txn) {
		final Map<String, Object> copy = new LinkedHashMap<String, Object>(txn);
		final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		final List<Long> ids = tagged.get(acctKey + ":" + txn.get("transId"));
		for (final Long id : ids == null ? Collections.<Long>emptyList() : ids) {
			final Map<String, Object> tag = new LinkedHashMap<String, Object>();
			tag.put("tagId", id);
			tag.put("tagName", tagsOf(customer).get(id));
			list.add(tag);
		}
		copy.put("tags", list);
		return copy;
	}

	@SuppressWarnings("unchecked")
	private static List<String> tagIdsOf(final Map<String, Object> txn) {
		final List<String> ids = new ArrayList<String>();
		for (final Map<String, Object> tag : (List<Map<String, Object>>) txn.get("tags")) {
			ids.add(String.valueOf(tag.get("tagId")));
		}
		return ids;
	}

	/**
	 * The tags: the list with each tag's count of transactions (GET stmt/v1/tags), a new tag (POST
	 * stmt/v1/tag), a tag renamed or deleted (POST stmt/v1/tag/ID, _method PUT or DELETE), a
	 * transaction's tags set (POST stmt/v1/transactiontags/STMTDATE/TRANSID, its tagIds). A tag's
	 * name has 1 to 20 letters, digits or spaces and no other tag has it (errors 1319 to 1322).
	 */
	@SuppressWarnings("unchecked")
	private void tags(final HttpExchange exchange, final String path, final CardServices.Customer customer,
			final String acctKey) throws IOException {
		final Map<Long, String> own = tagsOf(customer);
		if ("/cardsvcs/acs/stmt/v1/tags".equals(path)) {
			final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (final Map.Entry<Long, String> tag : own.entrySet()) {
				long count = 0;
				for (final List<Long> ids : tagged.values()) {
					count += ids.contains(tag.getKey()) ? 1 : 0;
				}
				final Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("tagId", tag.getKey());
				item.put("tagName", tag.getValue());
				item.put("transactionCount", count);
				list.add(item);
			}
			CardBankServer.send(exchange, 200, new Gson().toJson(Collections.singletonMap("tags", list)));
			return;
		}
		final Map<String, Object> body = json(exchange);
		if (path.startsWith("/cardsvcs/acs/stmt/v1/transactiontags/")) {
			final List<Long> ids = new ArrayList<Long>();
			for (final Object id : (List<Object>) body.get("tagIds")) {
				ids.add(((Number) id).longValue());
			}
			tagged.put(acctKey + ":" + path.substring(path.lastIndexOf('/') + 1), ids);
			CardBankServer.send(exchange, 200, "{}");
			return;
		}
		final String method = query(exchange).get("_method");
		final Long id = "/cardsvcs/acs/stmt/v1/tag".equals(path) ? Long.valueOf(nextTagId)
				: Long.valueOf(path.substring(path.lastIndexOf('/') + 1));
		if ("DELETE".equals(method)) {
			own.remove(id);
			for (final List<Long> ids : tagged.values()) {
				ids.remove(id);
			}
			CardBankServer.send(exchange, 200, "{}");
			return;
		}
		final String name = body.get("tagName") == null ? "" : ((String) body.get("tagName")).trim();
		if (name.isEmpty()) {
			CardServices.error(exchange, 400, "1319", "Enter a name for the tag.", null);
		} else if (name.length() > 20) {
			CardServices.error(exchange, 400, "1320", "A tag's name has at most 20 characters.", null);
		} else if (!name.matches("[A-Za-z0-9 ]+")) {
			CardServices.error(exchange, 400, "1321", "A tag's name has only letters, digits and spaces.", null);
		} else if (own.containsValue(name) && !name.equals(own.get(id))) {
			CardServices.error(exchange, 400, "1322", "You have a tag of that name already.", null);
		} else {
			if (id == nextTagId) {
				nextTagId++;
			}
			own.put(id, name);
			final Map<String, Object> tag = new LinkedHashMap<String, Object>();
			tag.put("tagName", name);
			tag.put("tagId", id);
			CardBankServer.send(exchange, 200, new Gson().toJson(tag));
		}
	}

	// ---- statements: the page that lists the card's statements

	/** The statements page: each statement period of the card, the latest first, with its totals. */
	private void statementsPage(final HttpExchange exchange, final CardServices.Customer customer) throws IOException {
		final java.util.TreeMap<Date, BigDecimal[]> periods = new java.util.TreeMap<Date, BigDecimal[]>(
				Collections.reverseOrder());
		for (final Map<String, String> txn : card.postedTo(customer)) {
			final Date closing = CardServices.parse(txn.get("stmtDate"));
			if (!periods.containsKey(closing)) {
				periods.put(closing, new BigDecimal[] {BigDecimal.ZERO, BigDecimal.ZERO});
			}
			final BigDecimal amount = new BigDecimal(txn.get("txnAmt"));
			periods.get(closing)[amount.signum() < 0 ? 1 : 0] = periods.get(closing)[amount.signum() < 0 ? 1 : 0].add(amount);
		}
		final StringBuilder page = new StringBuilder("<html><body><h1>Statements</h1><ul>");
		for (final Map.Entry<Date, BigDecimal[]> period : periods.entrySet()) {
			page.append("<li>Statement ").append(new java.text.SimpleDateFormat("MMM dd, yyyy", java.util.Locale.US)
					.format(period.getKey())).append(": purchases ").append(period.getValue()[0].toPlainString())
					.append(", payments and credits ").append(period.getValue()[1].toPlainString()).append("</li>");
		}
		final byte[] body = page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	// ---- the alert history: the alerts sent to each customer

	private final Map<CardServices.Customer, List<Map<String, String>>> alerts = new HashMap<CardServices.Customer, List<Map<String, String>>>();

	private int nextAlertId = 1;

	private static final String ALERT_DATE = "MM/dd/yy hh:mm a";

	/** An alert sent to the customer (sentDate MM/dd/yy hh:mm a), unread. */
	public void addAlert(final String userId, final String subject, final String text, final String sentDate) {
		synchronized (card) {
			final CardServices.Customer customer = card.customer(userId);
			if (!alerts.containsKey(customer)) {
				alerts.put(customer, new ArrayList<Map<String, String>>());
			}
			final Map<String, String> alert = new LinkedHashMap<String, String>();
			alert.put("reqId", String.valueOf(nextAlertId++));
			alert.put("subject", subject);
			alert.put("notificationText", text);
			alert.put("sentDate", sentDate);
			alert.put("msgReadInd", "N");
			alert.put("customData", "msgType=pushHist,externalPayload={}");
			alerts.get(customer).add(alert);
		}
	}

	/**
	 * The history (GET .../history, a page of size from start, the newest first), or an action on
	 * alerts (POST: markread or delete of the reqIds, markAllRead, deleteAll).
	 */
	@SuppressWarnings("unchecked")
	private void alerts(final HttpExchange exchange, final String path, final CardServices.Customer customer)
			throws IOException {
		final List<Map<String, String>> own = alerts.containsKey(customer) ? alerts.get(customer)
				: new ArrayList<Map<String, String>>();
		if (path.endsWith("/history")) {
			final List<Map<String, String>> newest = new ArrayList<Map<String, String>>(own);
			Collections.sort(newest, new java.util.Comparator<Map<String, String>>() {

				@Override
				public int compare(final Map<String, String> a, final Map<String, String> b) {
					try {
						final java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(ALERT_DATE, java.util.Locale.US);
						return format.parse(b.get("sentDate")).compareTo(format.parse(a.get("sentDate")));
					} catch (final java.text.ParseException e) {
						throw new IllegalArgumentException(e);
					}
				}
			});
			final Map<String, String> query = query(exchange);
			final int start = Math.min(newest.size(), Integer.parseInt(query.get("start")));
			final int end = Math.min(newest.size(), start + Integer.parseInt(query.get("size")));
			CardBankServer.send(exchange, 200, new Gson().toJson(Collections.singletonMap("notifications",
					newest.subList(start, end))));
			return;
		}
		final Map<String, Object> body = json(exchange);
		final String action = (String) body.get("action");
		final List<Object> reqIds = body.get("reqIds") == null ? null : (List<Object>) body.get("reqIds");
		for (final java.util.Iterator<Map<String, String>> it = own.iterator(); it.hasNext();) {
			final Map<String, String> alert = it.next();
			if (action.endsWith("All") || reqIds != null && reqIds.contains(alert.get("reqId"))) {
				if (action.startsWith("delete")) {
					it.remove();
				} else {
					alert.put("msgReadInd", "Y");
				}
			}
		}
		CardBankServer.send(exchange, 200, "{}");
	}

	// ---- the suspicious-activity review: transactions held until the card member says whose they are

	/** Each card's held transactions (by account key). */
	private final Map<String, List<Map<String, String>>> held = new HashMap<String, List<Map<String, String>>>();

	/**
	 * Holds a transaction for the member's review (date MM/dd/yyyy): the card's status becomes A,
	 * which sends its next sign-in to the review.
	 */
	public void holdSuspicious(final String acctKey, final String date, final String description, final String amount) {
		synchronized (card) {
			if (!held.containsKey(acctKey)) {
				held.put(acctKey, new ArrayList<Map<String, String>>());
			}
			final Map<String, String> txn = new LinkedHashMap<String, String>();
			txn.put("transactionDate", date);
			txn.put("description", description);
			txn.put("transactionAmount", amount);
			txn.put("status", "Pending review");
			held.get(acctKey).add(txn);
			card.card(acctKey).put("externalStatus", "A");
		}
	}

	/**
	 * The held transactions (GET fraudverify); the member's answer: all theirs (noconfirmfraud),
	 * they post to the card (in the statement period of their date's month, closing on the 10th
	 * after it) and the card opens again; some not theirs (confirmfraud), they are declined and the
	 * answer lists them with the case opened for them.
	 */
	private void fraudReview(final HttpExchange exchange, final String path, final String acctKey) throws IOException {
		final List<Map<String, String>> own = held.containsKey(acctKey) ? held.get(acctKey)
				: new ArrayList<Map<String, String>>();
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("phoneNumber", "1-800-555-0100");
		answer.put("externalStatus", card.card(acctKey).get("externalStatus"));
		if (path.endsWith("/fraudverify")) {
			answer.put("fraudActivities", own);
		} else if (path.endsWith("/noconfirmfraud")) {
			for (final Map<String, String> txn : own) {
				final java.util.Calendar closing = java.util.Calendar.getInstance();
				closing.setTime(CardServices.parse(txn.get("transactionDate")));
				if (closing.get(java.util.Calendar.DAY_OF_MONTH) > 10) {
					closing.add(java.util.Calendar.MONTH, 1);
				}
				closing.set(java.util.Calendar.DAY_OF_MONTH, 10);
				card.addTransaction(acctKey, new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US)
						.format(closing.getTime()), txn.get("transactionDate"), txn.get("description"),
						txn.get("transactionAmount"));
			}
			held.remove(acctKey);
			card.card(acctKey).put("externalStatus", "");
			answer.put("externalStatus", "");
		} else if (path.endsWith("/confirmfraud")) {
			for (final Map<String, String> txn : own) {
				txn.put("status", "Declined: fraud case opened");
			}
			held.remove(acctKey);
			card.card(acctKey).put("externalStatus", "");
			answer.put("externalStatus", "");
			answer.put("caseStatus", "Open");
			answer.put("fraudActivities", own);
		}
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	// ---- credit line increase: the member's income and housing payment decide how much it may grow

	/** What each customer last told of their finances, and the increase approved for them (null: none yet). */
	private final Map<CardServices.Customer, Map<String, Object>> finances = new HashMap<CardServices.Customer, Map<String, Object>>();

	private final Map<CardServices.Customer, BigDecimal> approved = new HashMap<CardServices.Customer, BigDecimal>();

	/** The cards whose line an accepted increase has raised. */
	private final java.util.Set<Object> raised = new java.util.HashSet<Object>();

	/**
	 * The current line and what the member last told (GET info), whether the card may ask for an
	 * increase (GET eligibility: an open card whose line no increase has raised yet), the e-sign
	 * disclosure (GET esigndisclosure), a request (POST increase: a tenth of the income left after twelve housing
	 * payments, in hundreds, at most the current line; under 100 it is declined, 403 3104) and its
	 * acceptance (POST confirm/increase: the amount chosen, up to the one approved, adds to the
	 * line and to the credit available).
	 */
	private void creditLine(final HttpExchange exchange, final String path, final CardServices.Customer customer)
			throws IOException {
		final Map<String, Object> account = CardServices.sessionCard(customer);
		final BigDecimal line = new BigDecimal((String) account.get("creditLimit"));
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("firstName", customer.firstName);
		answer.put("emailAddress", customer.userId + "@example.com");
		answer.put("currentCreditLine", line.toPlainString());
		answer.put("currentCreditLineAvail", account.get("availableCredit"));
		if (path.endsWith("/info")) {
			answer.put("isEsignEnrolled", finances.containsKey(customer));
			answer.put("isLirEligible", false);
			if (finances.containsKey(customer)) {
				answer.putAll(finances.get(customer));
			}
		} else if (path.endsWith("/eligibility")) {
			answer.put("isCLIEligible", "".equals(account.get("externalStatus")) && !raised.contains(account.get("acctKey")));
			answer.put("isLirEligible", false);
		} else if (path.endsWith("/esigndisclosure")) {
			answer.put("edisclosureContent", "<p>You agree to receive the disclosures of your credit line request"
					+ " electronically.</p>");
		} else if (path.endsWith("/confirm/increase")) {
			final BigDecimal amount = new BigDecimal(String.valueOf(json(exchange).get("requestedlineAmount")));
			if (!approved.containsKey(customer) || amount.signum() <= 0 || amount.compareTo(approved.get(customer)) > 0) {
				CardServices.error(exchange, 403, "3101", "That amount was not approved.", null);
				return;
			}
			approved.remove(customer);
			raised.add(account.get("acctKey"));
			account.put("creditLimit", line.add(amount).toPlainString());
			account.put("availableCredit", new BigDecimal((String) account.get("availableCredit")).add(amount).toPlainString());
			answer.put("newCreditLine", account.get("creditLimit"));
			answer.put("newCreditLineAvail", account.get("availableCredit"));
			answer.put("requestedlineAmount", amount.toPlainString());
		} else {
			final Map<String, Object> request = json(exchange);
			final Map<String, Object> told = new LinkedHashMap<String, Object>();
			for (final String field : new String[] {"annualIncome", "housingPayment", "totalAvailableAssets", "employerName"}) {
				told.put(field, request.get(field) == null ? null : String.valueOf(request.get(field)));
			}
			finances.put(customer, told);
			final BigDecimal left = new BigDecimal((String) told.get("annualIncome"))
					.subtract(new BigDecimal((String) told.get("housingPayment")).multiply(BigDecimal.valueOf(12)));
			final BigDecimal increase = left.divide(BigDecimal.valueOf(1000), 0, java.math.RoundingMode.DOWN)
					.multiply(BigDecimal.valueOf(100)).min(line);
			if (increase.compareTo(BigDecimal.valueOf(100)) < 0) {
				CardServices.error(exchange, 403, "3104", "We can't increase your credit line now.", null);
				return;
			}
			approved.put(customer, increase);
			final BigDecimal available = new BigDecimal((String) account.get("availableCredit"));
			final List<Map<String, Object>> steps = new ArrayList<Map<String, Object>>();
			for (int step = 100; step <= increase.intValue(); step += 100) {
				final Map<String, Object> value = new LinkedHashMap<String, Object>();
				value.put("lineIncreaseAmount", step);
				value.put("newCreditLine", line.add(BigDecimal.valueOf(step)));
				value.put("newCreditLineAvail", available.add(BigDecimal.valueOf(step)));
				steps.add(value);
			}
			answer.put("approvedLirValue", increase.toPlainString());
			answer.put("newCreditLine", line.add(increase).toPlainString());
			answer.put("newCreditLineAvail", available.add(increase).toPlainString());
			answer.put("calculatedValues", steps);
		}
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	// ---- balance transfers: each card's offers, the creditors known by their accounts, the transfers made

	private final Map<String, List<Map<String, Object>>> offers = new HashMap<String, List<Map<String, Object>>>();

	/** Creditors (name, address, city, state, ZIP) by the first digits of the accounts they hold. */
	private final Map<String, Map<String, Object>> creditors = new LinkedHashMap<String, Map<String, Object>>();

	private final Map<String, List<Map<String, Object>>> transfers = new HashMap<String, List<Map<String, Object>>>();

	/** The bank accounts on file for each card, which a transfer can deposit into. */
	private final Map<String, List<Map<String, Object>>> banks = new HashMap<String, List<Map<String, Object>>>();

	/** The states a creditor's address may be in. */
	private static final String STATES = "AL AK AZ AR CA CO CT DE DC FL GA HI ID IL IN IA KS KY LA ME MD MA MI MN MS MO MT NE NV NH NJ "
			+ "NM NY NC ND OH OK OR PA RI SC SD TN TX UT VT VA WA WV WI WY";

	/**
	 * Offers a balance transfer to the card: the APR for some months, then the card's standard APR,
	 * for a fee; the offer is based on the card's credit line of today.
	 */
	public void addTransferOffer(final String acctKey, final String apr, final int months, final String feePercent,
			final String respondBy) {
		synchronized (card) {
			if (!offers.containsKey(acctKey)) {
				offers.put(acctKey, new ArrayList<Map<String, Object>>());
			}
			final Map<String, Object> offer = new LinkedHashMap<String, Object>();
			offer.put("offerId", String.valueOf(offers.get(acctKey).size() + 1));
			offer.put("ruleCode", "R1");
			offer.put("aprText", apr + "% APR");
			offer.put("promoText", " for " + months + " months");
			offer.put("duration", String.valueOf(months));
			offer.put("annualRate", apr);
			offer.put("standardText", "Then the standard APR");
			offer.put("gotoRateText", "");
			offer.put("transferFeeText", feePercent + "% fee");
			offer.put("transferText", " per transfer");
			offer.put("feePercent", feePercent);
			// each transfer's fee, at the percent, is at least the minimum and at most the maximum
			offer.put("stdMinFee", "5.00");
			offer.put("stdMaxFee", "100.00");
			offer.put("respondByDate", respondBy);
			offer.put("isOfferBICEligible", false);
			offer.put("isEsign", true);
			// the credit line that the offer was made on, and the day it was made
			offer.put("originalCrdtLnAmt", String.format(java.util.Locale.US, "%,.2f",
					new BigDecimal((String) card.card(acctKey).get("creditLimit"))));
			offer.put("originalCrdtLnDt", new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(new Date()));
			offers.get(acctKey).add(offer);
		}
	}

	/** A bank account on file for the card: its offers may then deposit into it (BIC). */
	public void addBankAccount(final String acctKey, final String bankName, final String number) {
		synchronized (card) {
			if (!banks.containsKey(acctKey)) {
				banks.put(acctKey, new ArrayList<Map<String, Object>>());
			}
			final String lastFour = number.substring(number.length() - 4);
			final Map<String, Object> bank = new LinkedHashMap<String, Object>();
			bank.put("bankName", bankName);
			bank.put("bankNameTruncated", bankName);
			bank.put("accountNumberlastFour", lastFour);
			bank.put("maskedAccountNumberLastFour", "****" + lastFour);
			// what the transfer sends back to name the account: the bank, the account's kind and its place on file
			bank.put("field1", bankName);
			bank.put("field2", "CHECKING");
			bank.put("field3", String.valueOf(banks.get(acctKey).size()));
			banks.get(acctKey).add(bank);
		}
	}

	/** A transfer's fee: the offer's percent of the amount, at least its minimum fee and at most its maximum. */
	private static BigDecimal fee(final Map<String, Object> offer, final BigDecimal amount) {
		final BigDecimal fee = amount.multiply(new BigDecimal((String) offer.get("feePercent")))
				.divide(BigDecimal.valueOf(100), 2, java.math.RoundingMode.HALF_UP);
		return fee.max(new BigDecimal((String) offer.get("stdMinFee"))).min(new BigDecimal((String) offer.get("stdMaxFee")));
	}

	/** A creditor that holds the accounts whose numbers start with the prefix. */
	public void addCreditor(final String accountPrefix, final String name, final String address, final String city,
			final String state, final String zip) {
		synchronized (card) {
			final Map<String, Object> creditor = new LinkedHashMap<String, Object>();
			creditor.put("creditorName1", name);
			creditor.put("creditorName2", address);
			creditor.put("city", city);
			creditor.put("state", state);
			creditor.put("zip", zip);
			creditors.put(accountPrefix, creditor);
		}
	}

	/**
	 * The card's offers (its available credit on each, and deposits into its bank accounts on file
	 * allowed when it has any); the bank accounts; the creditors that hold an account; the
	 * states; an offer's terms; a transfer checked (its fee at the offer's percent of each account's
	 * amount, within the offer's minimum and maximum fee, and the credit
	 * that remains: more than the credit available is refused, 400 3319); a transfer made (its
	 * amounts and fees move onto the card's balance and off its available credit); the transfers
	 * made, each with its account, amounts, date, status, the offer's terms and the creditor's address.
	 */
	@SuppressWarnings("unchecked")
	private void balanceTransfer(final HttpExchange exchange, final String path, final CardServices.Customer customer,
			final String acctKey) throws IOException {
		final Map<String, Object> account = CardServices.sessionCard(customer);
		final BigDecimal available = new BigDecimal((String) account.get("availableCredit"));
		final List<Map<String, Object>> own = offers.containsKey(acctKey) ? offers.get(acctKey)
				: new ArrayList<Map<String, Object>>();
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		if (path.endsWith("/getoffers")) {
			for (final Map<String, Object> offer : own) {
				offer.put("availableCredit", available.toPlainString());
			}
			answer.put("offers", own);
			answer.put("calculateEligible", false);
			answer.put("isAccountBICEligible", banks.containsKey(acctKey));
		} else if (path.endsWith("/bankinginfo")) {
			answer.put("banks", banks.containsKey(acctKey) ? banks.get(acctKey) : Collections.emptyList());
		} else if ("/json/BT/USstates.json".equals(path)) {
			final List<Map<String, String>> states = new ArrayList<Map<String, String>>();
			for (final String state : STATES.split(" ")) {
				states.add(Collections.singletonMap("abbreviation", state));
			}
			answer.put("states", states);
		} else if (path.endsWith("/searchcreditor")) {
			final String number = String.valueOf(json(exchange).get("bankAccountNumber"));
			final List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			for (final Map.Entry<String, Map<String, Object>> creditor : creditors.entrySet()) {
				if (number.startsWith(creditor.getKey())) {
					found.add(creditor.getValue());
				}
			}
			answer.put("creditorNameAndAddress", found);
		} else if (path.endsWith("/disclosure")) {
			final Map<String, Object> offer = own.get(0);
			answer.put("edisclosureContent", "<p>" + offer.get("aprText") + offer.get("promoText") + " on the amounts"
					+ " transferred, for a fee of " + offer.get("feePercent") + "% of each transfer.</p>");
			answer.put("importantInfoContent", "<p>Transfers post within 14 days. Keep paying your other accounts until"
					+ " then.</p>");
		} else if (path.endsWith("/verifybt") || path.endsWith("/confirmtransfer")) {
			final Map<String, Object> request = json(exchange);
			Map<String, Object> offer = own.get(0);
			for (final Map<String, Object> each : own) {
				offer = each.get("offerId").equals(request.get("offerId")) ? each : offer;
			}
			BigDecimal amount = BigDecimal.ZERO;
			BigDecimal fee = BigDecimal.ZERO;
			if (request.containsKey("transferAmt")) {
				amount = new BigDecimal(String.valueOf(request.get("transferAmt")));
				fee = fee(offer, amount);
			} else {
				for (final Map<String, Object> transfer : (List<Map<String, Object>>) request.get("accountDetails")) {
					final BigDecimal each = new BigDecimal(String.valueOf(transfer.get("requestedTransferAmount")));
					amount = amount.add(each);
					fee = fee.add(fee(offer, each));
				}
			}
			final BigDecimal remaining = available.subtract(amount).subtract(fee);
			if (remaining.signum() < 0) {
				CardServices.error(exchange, 400, "3319", "The transfer and its fee are more than your available credit.", null);
				return;
			}
			if (path.endsWith("/confirmtransfer")) {
				final BigDecimal added = amount.add(fee);
				account.put("currentBalance", new BigDecimal((String) account.get("currentBalance")).add(added).toPlainString());
				account.put("availableCredit", remaining.toPlainString());
				if (!transfers.containsKey(acctKey)) {
					transfers.put(acctKey, new ArrayList<Map<String, Object>>());
				}
				final java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US);
				final java.util.Calendar promoEnd = java.util.Calendar.getInstance();
				promoEnd.add(java.util.Calendar.MONTH, Integer.parseInt((String) offer.get("duration")));
				for (final Map<String, Object> transfer : (List<Map<String, Object>>) request.get("accountDetails")) {
					// a transfer from a creditor's account, or a deposit into a bank account (BIC)
					final String number = String.valueOf(transfer.get("creditorAccount"));
					final boolean deposit = number.isEmpty();
					final Map<String, Object> made = new LinkedHashMap<String, Object>();
					made.put("bIC", deposit);
					made.put("bTCheck", false);
					made.put("accountNumber", deposit ? transfer.get("accountNumberLastFour")
							: number.substring(Math.max(0, number.length() - 4)));
					made.put("vendorName", deposit ? transfer.get("field1") : transfer.get("creditorName"));
					made.put("submittedDate", day.format(new Date()));
					made.put("type", deposit ? "deposit" : "balance transfer");
					made.put("requestedAmount", String.valueOf(transfer.get("requestedTransferAmount")));
					made.put("transferAmount", String.valueOf(transfer.get("requestedTransferAmount")));
					made.put("status", "Pending");
					made.put("annualRate", offer.get("aprText"));
					made.put("feePercentage", offer.get("feePercent") + "%");
					made.put("minimumFee", "$" + offer.get("stdMinFee"));
					made.put("maximumFee", "$" + offer.get("stdMaxFee"));
					made.put("expirationDate", day.format(promoEnd.getTime()));
					made.put("address1", transfer.get("creditorAddressLine1"));
					made.put("address2", transfer.get("creditorAddressLine2"));
					made.put("address3", transfer.get("creditorCity") + ", " + transfer.get("creditorState") + " "
							+ transfer.get("creditorZipFirstFive"));
					transfers.get(acctKey).add(made);
				}
				answer.put("displayMessage", "Your transfer of $" + amount.toPlainString() + " (fee $" + fee.toPlainString()
						+ ") is on its way. Your available credit is now $" + remaining.toPlainString() + ".");
			} else {
				answer.put("transferFee", fee.toPlainString());
				answer.put("remainingBal", remaining.toPlainString());
			}
		} else if (path.endsWith("/transferhistory")) {
			if (!transfers.containsKey(acctKey)) {
				// no transfers made: 403 3352, which the history screen answers with its note
				CardServices.error(exchange, 403, "3352", "You have no balance transfers.", null);
				return;
			}
			answer.put("transferdetails", transfers.get(acctKey));
		}
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}
}

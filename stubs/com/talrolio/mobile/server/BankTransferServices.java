/*
 * Stand-in for the bank server's transfer services (part of CardBankServer, beside BankServices, on
 * its store): the accounts outside the bank open to transfers, the dates a transfer may be sent on,
 * a transfer checked and scheduled (one dated today moves the money at once: both balances change
 * and each account posts it), the scheduled transfers listed, changed and cancelled.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BankTransferServices {

	/** How far ahead a transfer may be scheduled, in days. */
	static final int CALENDAR_DAYS = 365;

	private final BankServices bank;

	BankTransferServices(final BankServices bank) {
		this.bank = bank;
	}

	/**
	 * Adds an account outside the bank whose trial deposits were verified: open to transfers both ways,
	 * as the transfer accounts' answer says (the customer's account list offers it for nothing).
	 */
	public Map<String, Object> addExternalAccount(final String username, final String nickname, final String number,
			final long balanceCents) {
		synchronized (bank) {
			final Map<String, Object> account = bank.addAccount(username, "external", nickname, number, balanceCents);
			bank.customer(username).trialDeposits.remove(account.get("id"));
			return account;
		}
	}

	/** Whether the account is open to transfers that way ("from" or "to"): a verified external account is, both ways. */
	private static boolean open(final BankServices.Customer customer, final Map<String, Object> account, final String side) {
		return account != null && (((List<?>) account.get("available")).contains("transfers:" + side)
				|| "external".equals(account.get("type")) && !customer.trialDeposits.containsKey(account.get("id")));
	}

	boolean handle(final HttpExchange exchange, final String address) throws IOException {
		// the app's Retrofit calls end their paths with a slash
		final String path = address.replaceAll("(.)/$", "$1");
		synchronized (bank) {
			final BankServices.Session session = bank.session(exchange);
			if (session == null || !path.startsWith("/api/transfers")) {
				return false;
			}
			final String method = exchange.getRequestMethod();
			if ("/api/transfers/accounts".equals(path)) {
				final List<Map<String, Object>> external = new ArrayList<Map<String, Object>>();
				for (final Map<String, Object> account : session.customer.accounts) {
					if ("external".equals(account.get("type")) && !session.customer.trialDeposits.containsKey(account.get("id"))) {
						final Map<String, Object> open = new LinkedHashMap<String, Object>(account);
						open.put("available", java.util.Arrays.asList("transfers:from", "transfers:to"));
						external.add(open);
					}
				}
				BankServices.send(exchange, 200, new Gson().toJson(external));
			} else if ("/api/transfers/calendar".equals(path)) {
				final Map<String, Object> dates = new LinkedHashMap<String, Object>();
				dates.put("start", LocalDate.now().toString());
				dates.put("end", LocalDate.now().plusDays(CALENDAR_DAYS).toString());
				dates.put("blocked", new ArrayList<String>());
				BankServices.send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("availableDates", dates)));
			} else if ("/api/transfers/verify".equals(path)) {
				final JsonObject body = BankServices.body(exchange);
				if (check(exchange, session.customer, body)) {
					body.addProperty("deliverBy", body.get("sendDate").getAsString());
					body.addProperty("disclosure", "Transfers sent today arrive today.");
					BankServices.send(exchange, 200, body.toString());
				}
			} else if ("/api/transfers".equals(path) && "POST".equals(method)) {
				schedule(exchange, session.customer, BankServices.body(exchange));
			} else if ("/api/transfers".equals(path)) {
				final String query = exchange.getRequestURI().getQuery();
				final List<Map<String, Object>> transfers = new ArrayList<Map<String, Object>>();
				if (query == null || !query.contains("view=HISTORY")) {
					for (final Map<String, Object> item : session.customer.scheduled) {
						if ("transfer".equals(item.get("type"))) {
							transfers.add(item);
						}
					}
				}
				BankServices.send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("transfers", transfers)));
			} else {
				return false;
			}
			return true;
		}
	}

	/** The account the body names by id ("fromAccountId", or "fromAccount"'s id). */
	private static Map<String, Object> account(final BankServices.Customer customer, final JsonObject body, final String side) {
		String id = BankServices.text(body, side + "AccountId");
		final JsonElement account = body.get(side + "Account");
		if (id == null && account != null && account.isJsonObject()) {
			id = BankServices.text(account.getAsJsonObject(), "id");
		}
		return id == null ? null : BankServices.account(customer, id);
	}

	private static long cents(final Map<String, Object> account, final String name) {
		return ((Number) ((Map<?, ?>) account.get(name)).get("value")).longValue();
	}

	/**
	 * Two different accounts of the customer's, an amount above nothing and within the available
	 * balance of the account it comes from, a date within the calendar; else answers the error by
	 * the field it is about.
	 */
	private static boolean check(final HttpExchange exchange, final BankServices.Customer customer, final JsonObject body)
			throws IOException {
		final Map<String, Object> from = account(customer, body, "from");
		final Map<String, Object> to = account(customer, body, "to");
		final long amount = body.has("amount") && body.get("amount").isJsonObject()
				? body.getAsJsonObject("amount").get("value").getAsLong() : 0;
		final String date = BankServices.text(body, "sendDate");
		String field = null;
		String message = null;
		if (!open(customer, from, "from")) {
			field = "fromAccount";
			message = "Choose an account to transfer from.";
		} else if (to == from || !open(customer, to, "to")) {
			field = "toAccount";
			message = "Choose another account to transfer to.";
		} else if (amount <= 0) {
			field = "amount.value";
			message = "Enter an amount to transfer.";
		} else if (amount > cents(from, "balance")) {
			field = "amount.value";
			message = "The amount is more than the available balance of " + BankServices.money(cents(from, "balance")).get("formatted") + ".";
		} else if (date == null || LocalDate.parse(date).isBefore(LocalDate.now())
				|| LocalDate.parse(date).isAfter(LocalDate.now().plusDays(CALENDAR_DAYS))) {
			field = "sendDate";
			message = "Choose a date from today to a year from now.";
		}
		if (field == null) {
			return true;
		}
		final Map<String, String> error = new LinkedHashMap<String, String>();
		error.put("code", "Transfers.Invalid");
		error.put("name", field);
		error.put("message", message);
		BankServices.send(exchange, 422, new Gson().toJson(java.util.Collections.singletonMap("errors", java.util.Collections.singletonList(error))));
		return false;
	}

	/**
	 * Schedules the transfer: one dated today moves the money now (a recurring one then waits for
	 * its next date); a later one waits among the scheduled items.
	 */
	private void schedule(final HttpExchange exchange, final BankServices.Customer customer, final JsonObject body)
			throws IOException {
		if (!check(exchange, customer, body)) {
			return;
		}
		final Map<String, Object> from = account(customer, body, "from");
		final Map<String, Object> to = account(customer, body, "to");
		final long amount = body.getAsJsonObject("amount").get("value").getAsLong();
		final String frequency = BankServices.text(body, "frequency") == null ? "one_time_transfer" : BankServices.text(body, "frequency");
		LocalDate date = LocalDate.parse(BankServices.text(body, "sendDate"));
		if (date.equals(LocalDate.now())) {
			move(customer, from, to, amount);
			date = next(date, frequency);
		}
		final Map<String, Object> answer;
		if (date == null) {
			answer = new LinkedHashMap<String, Object>();
			answer.put("id", java.util.UUID.randomUUID().toString().substring(0, 8).toUpperCase(java.util.Locale.US));
			answer.put("amount", BankServices.money(amount));
			answer.put("sendDate", LocalDate.now().toString());
			answer.put("frequency", frequency);
		} else {
			answer = bank.addScheduled(customer.username, "transfer", (String) from.get("id"), (String) to.get("id"), amount,
					date.toString(), frequency);
			answer.put("durationType", BankServices.text(body, "durationType"));
			answer.put("durationValue", BankServices.text(body, "durationValue"));
		}
		BankServices.send(exchange, 200, new Gson().toJson(answer));
	}

	/** The date a recurring transfer is next sent on, or null for a one-time transfer. */
	static LocalDate next(final LocalDate date, final String frequency) {
		if ("weekly".equals(frequency)) {
			return date.plusWeeks(1);
		} else if ("every_other_week".equals(frequency)) {
			return date.plusWeeks(2);
		} else if ("monthly".equals(frequency)) {
			return date.plusMonths(1);
		}
		return null;
	}

	/** Moves the money: both balances change and both accounts post it today. */
	private void move(final BankServices.Customer customer, final Map<String, Object> from, final Map<String, Object> to,
			final long amount) {
		for (final Object[] side : new Object[][] { { from, -amount, "Transfer to " + to.get("nickname") },
				{ to, amount, "Transfer from " + from.get("nickname") } }) {
			@SuppressWarnings("unchecked")
			final Map<String, Object> account = (Map<String, Object>) side[0];
			final long balance = cents(account, "balance") + (Long) side[1];
			account.put("balance", BankServices.money(balance));
			account.put("currentBalance", BankServices.money(balance));
			bank.addPosted(customer.username, (String) account.get("id"), LocalDate.now().toString(), (String) side[2], "transfer",
					(Long) side[1]);
		}
	}
}

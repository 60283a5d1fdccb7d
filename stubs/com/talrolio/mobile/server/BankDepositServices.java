/*
 * Stand-in for the bank server's check deposit services (part of CardBankServer, beside
 * BankServices, on its store): an account's deposit limits (what is left of them after the
 * account's deposits of the day and the month) and a check deposited, posted to the account's
 * activity with its two sides (BankAccountServices.addCheckDeposit).
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BankDepositServices {

	/** The largest check, and what may be deposited in a day and in a month (cents). */
	static final long PER_DEPOSIT = 250000, PER_DAY = 500000, PER_MONTH = 1000000;

	/** How many checks may be deposited in a day and in a month. */
	static final int DEPOSITS_A_DAY = 5, DEPOSITS_A_MONTH = 20;

	private final BankServices bank;

	private final BankAccountServices accounts;

	BankDepositServices(final BankServices bank, final BankAccountServices accounts) {
		this.bank = bank;
		this.accounts = accounts;
	}

	boolean handle(final HttpExchange exchange, final String address) throws IOException {
		final String path = address.replaceAll("(.)/$", "$1");
		synchronized (bank) {
			final BankServices.Session session = bank.session(exchange);
			if (session == null) {
				return false;
			}
			if (path.matches("/api/accounts/[^/]+/deposits/limits")) {
				final String id = path.split("/")[3];
				if (BankServices.account(session.customer, id) == null) {
					BankServices.error(exchange, 404, "Accounts.NotFound", "This account is not available.");
				} else {
					BankServices.send(exchange, 200, new Gson().toJson(limits(session.customer, id)));
				}
			} else if ("/api/deposits".equals(path) && "POST".equals(exchange.getRequestMethod())) {
				deposit(exchange, session.customer, BankServices.body(exchange));
			} else {
				return false;
			}
			return true;
		}
	}

	/** The account's deposits since the day (cents and count). */
	private static long[] since(final BankServices.Customer customer, final String accountId, final LocalDate day) {
		final long[] sum = new long[2];
		final List<Map<String, Object>> items = customer.posted.get(accountId);
		for (int i = 0; items != null && i < items.size(); i++) {
			final Map<String, Object> item = items.get(i);
			if ("deposit".equals(item.get("type")) && item.containsKey("imageLinks")
					&& !LocalDate.parse((String) item.get("postedDate")).isBefore(day)) {
				sum[0] += ((Number) ((Map<?, ?>) item.get("amount")).get("value")).longValue();
				sum[1]++;
			}
		}
		return sum;
	}

	private static Map<String, Object> limits(final BankServices.Customer customer, final String accountId) {
		final long[] today = since(customer, accountId, LocalDate.now());
		final long[] month = since(customer, accountId, LocalDate.now().withDayOfMonth(1));
		final Map<String, Object> limits = new LinkedHashMap<String, Object>();
		limits.put("dailyDepositAmount", limit(PER_DAY, PER_DAY - today[0], "We're sorry. This deposit is above what is left of the daily limit of ${0}."));
		limits.put("dailyDepositCount", limit(DEPOSITS_A_DAY, DEPOSITS_A_DAY - today[1], "We're sorry. You have reached the limit of {0} deposits a day."));
		limits.put("depositAmount", limit(PER_DEPOSIT, PER_DEPOSIT, "We're sorry. This deposit is above the limit of ${0} per deposit."));
		limits.put("minimumDepositAmount", limit(1, 1, "We're sorry. This deposit is below the minimum amount of ${0} per deposit."));
		limits.put("monthlyDepositAmount", limit(PER_MONTH, PER_MONTH - month[0], "We're sorry. This deposit is above what is left of the monthly limit of ${0}."));
		limits.put("monthlyDepositCount", limit(DEPOSITS_A_MONTH, DEPOSITS_A_MONTH - month[1], "We're sorry. You have reached the limit of {0} deposits a month."));
		return limits;
	}

	private static Map<String, Object> limit(final long limit, final long remaining, final String message) {
		final Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("limit", limit);
		entry.put("remaining", Math.max(0, remaining));
		final Map<String, String> error = new LinkedHashMap<String, String>();
		error.put("message", message);
		entry.put("error", error);
		return entry;
	}

	/** Posts the check to the account, within the account's limits, and answers its confirmation. */
	@SuppressWarnings("unchecked")
	private void deposit(final HttpExchange exchange, final BankServices.Customer customer, final JsonObject body) throws IOException {
		final String id = body.has("account") ? body.get("account").getAsString() : "";
		final Map<String, Object> account = BankServices.account(customer, id);
		final long cents = body.has("amount") ? body.getAsJsonObject("amount").get("value").getAsLong() : 0;
		final Map<String, Object> limits = account == null ? null : limits(customer, id);
		if (account == null || !((List<String>) account.get("available")).contains("deposits:to")) {
			BankServices.error(exchange, 403, "Deposits.Forbidden", "Checks can't be deposited to this account.");
		} else if (!body.has("frontImage") || !body.has("backImage")) {
			BankServices.error(exchange, 422, "Deposits.Images", "Both sides of the check are needed.");
		} else if (cents < 1 || cents > PER_DEPOSIT || remaining(limits, "dailyDepositAmount") < cents
				|| remaining(limits, "monthlyDepositAmount") < cents || remaining(limits, "dailyDepositCount") < 1
				|| remaining(limits, "monthlyDepositCount") < 1) {
			BankServices.error(exchange, 422, "Deposits.Limit", "This deposit is over the account's limits.");
		} else {
			accounts.addCheckDeposit(customer.username, id, LocalDate.now().toString(), "Mobile check deposit", cents, cents);
			final Map<String, Object> detail = new LinkedHashMap<String, Object>();
			detail.put("account", id);
			detail.put("amount", BankServices.money(cents));
			detail.put("confirmation", UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase());
			BankServices.send(exchange, 201, new Gson().toJson(detail));
		}
	}

	private static long remaining(final Map<String, Object> limits, final String name) {
		return ((Number) ((Map<?, ?>) limits.get(name)).get("remaining")).longValue();
	}
}

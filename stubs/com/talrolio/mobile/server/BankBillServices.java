/*
 * Stand-in for the bank server's bill pay and loan payment services (part of CardBankServer, beside
 * BankServices, on its store): a loan's eligibility for a one-time payment and the payment itself,
 * scheduled from one of the customer's accounts among the loan's scheduled items.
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

	BankBillServices(final BankServices bank) {
		this.bank = bank;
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
			} else if (loan != null && path.endsWith("/payments") && "POST".equals(exchange.getRequestMethod())) {
				payLoan(exchange, session.customer, loan);
			} else {
				return false;
			}
			return true;
		}
	}

	// ---- loans

	/** A loan may be paid once from any account that pays (its previous payment accounts). */
	private void loanEligibility(final HttpExchange exchange, final BankServices.Customer customer,
			final Map<String, Object> loan) throws IOException {
		final Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("previousPaymentAccounts", BankServices.payFrom(customer));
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

	/**
	 * A one-time payment of the loan: more than nothing and no more than the loan's balance, from
	 * an account that pays, on a day from today on; scheduled among the loan's items.
	 */
	private void payLoan(final HttpExchange exchange, final BankServices.Customer customer, final Map<String, Object> loan)
			throws IOException {
		final JsonObject body = BankServices.body(exchange);
		final long cents = body.has("amount") ? body.getAsJsonObject("amount").get("value").getAsLong() : 0;
		final long balance = ((Number) ((Map<?, ?>) loan.get("currentBalance")).get("value")).longValue();
		final String fromId = body.has("fromAccount") ? BankServices.text(body.getAsJsonObject("fromAccount"), "id") : null;
		final Map<String, Object> from = fromId == null ? null : BankServices.account(customer, fromId);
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
		} else if (from == null || !((java.util.List<?>) from.get("available")).contains("payments:from")) {
			BankServices.error(exchange, 422, "Loans.Payment.InvalidAccount", "Choose an account to pay from.");
		} else if (day == null || day.isBefore(LocalDate.now())) {
			BankServices.error(exchange, 422, "Loans.Payment.InvalidDate", "Choose a payment date from today on.");
		} else {
			final Map<String, Object> item = bank.addScheduled(customer.username, "loan_payment", fromId, (String) loan.get("id"), cents,
					date, "One Time Payment");
			final Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("id", item.get("id"));
			answer.put("confirmationNumber", item.get("confirmationNumber"));
			answer.put("paymentDate", date);
			answer.put("scheduledDate", date);
			answer.put("amount", item.get("amount"));
			for (final Map<String, Object> account : BankServices.payFrom(customer)) {
				if (fromId.equals(account.get("id"))) {
					answer.put("fromAccount", account);
				}
			}
			BankServices.send(exchange, 200, new Gson().toJson(answer));
		}
	}
}

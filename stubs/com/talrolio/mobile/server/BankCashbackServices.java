/*
 * Stand-in for the bank server's cashback bonus (part of CardBankServer, on BankServices' store): a
 * checking account's bonus balance (the cash back it earned, one percent of what it paid out, less
 * what was redeemed, as the account's rewardsBalance), and its redemption as cash into an account
 * (rewards:redeem), refused over the balance; each redemption stands in the account's history.
 * The customer's credit cards (creditcards) take the bonus as a transfer (redemption type
 * transfer, to a card by its id or its number): the card keeps what it was credited.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class BankCashbackServices {

	private final BankServices bank;

	/** What each account redeemed (cents), by account id. */
	private final Map<String, Long> redeemed = new java.util.HashMap<String, Long>();

	/** Each account's redemptions, the newest first, by account id. */
	private final Map<String, List<Map<String, Object>>> history = new java.util.HashMap<String, List<Map<String, Object>>>();

	/** Each customer's credit cards, by user name. */
	private final Map<String, List<Map<String, Object>>> cards = new java.util.HashMap<String, List<Map<String, Object>>>();

	BankCashbackServices(final BankServices bank) {
		this.bank = bank;
	}

	/** Adds a credit card of the customer's that the bonus may be transferred to. */
	public Map<String, Object> addCreditCard(final String username, final String nickname, final String number) {
		synchronized (bank) {
			final Map<String, Object> card = new LinkedHashMap<String, Object>();
			card.put("id", "card-" + number.substring(number.length() - 4));
			card.put("nickName", nickname);
			final Map<String, String> accountNumber = new LinkedHashMap<String, String>();
			accountNumber.put("ending", number.substring(number.length() - 4));
			accountNumber.put("formatted", "****" + number.substring(number.length() - 4));
			accountNumber.put("unmasked", number);
			card.put("accountNumber", accountNumber);
			card.put("credited", BankServices.money(0));
			if (!cards.containsKey(username)) {
				cards.put(username, new ArrayList<Map<String, Object>>());
			}
			cards.get(username).add(card);
			return card;
		}
	}

	/** The customer's card that the transfer names by id, or by its number; null when none. */
	private Map<String, Object> card(final BankServices.Customer customer, final JsonObject to) {
		final String id = BankServices.text(to, "id");
		final String number = to.has("accountNumber") && to.get("accountNumber").isJsonObject()
				? BankServices.text(to.getAsJsonObject("accountNumber"), "unmasked") : null;
		for (final Map<String, Object> card : cards.containsKey(customer.username) ? cards.get(customer.username)
				: new ArrayList<Map<String, Object>>()) {
			if (card.get("id").equals(id) || ((Map<?, ?>) card.get("accountNumber")).get("unmasked").equals(number)) {
				return card;
			}
		}
		return null;
	}

	/** Sets each checking account's rewardsBalance: its cash back earned less what it redeemed. */
	void balances(final BankServices.Customer customer) {
		for (final Map<String, Object> account : customer.accounts) {
			if (((List<?>) account.get("available")).contains("rewards")) {
				long paidOut = 0;
				final List<Map<String, Object>> items = customer.posted.get(account.get("id"));
				for (final Map<String, Object> item : items == null ? new ArrayList<Map<String, Object>>() : items) {
					final long cents = ((Number) ((Map<?, ?>) item.get("amount")).get("value")).longValue();
					if (cents < 0 && !"deposit".equals(item.get("type"))) {
						paidOut -= cents;
					}
				}
				final Long spent = redeemed.get(account.get("id"));
				account.put("rewardsBalance", BankServices.money(Math.round(paidOut * BankServices.CASH_BACK) - (spent == null ? 0 : spent)));
			}
		}
	}

	/** @return whether the path is the cashback bonus's and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		if (!"/api/rewards/redeem".equals(path) && !path.matches("/api/accounts/[^/]+/rewards/history")
				&& !path.startsWith("/api/creditcards")) {
			return false;
		}
		synchronized (bank) {
			final BankServices.Session session = bank.session(exchange);
			if (session == null) {
				BankServices.error(exchange, 401, "Auth.Session.Expired", "Your session has expired. Please log in again.");
				return true;
			}
			balances(session.customer);
			if (path.startsWith("/api/creditcards")) {
				final List<Map<String, Object>> owned = cards.get(session.customer.username);
				BankServices.send(exchange, 200, new Gson().toJson(owned == null ? new ArrayList<Object>() : owned));
			} else if (path.endsWith("/history")) {
				final List<Map<String, Object>> redemptions = history.get(path.split("/")[3]);
				BankServices.send(exchange, 200, new Gson().toJson(redemptions == null ? new ArrayList<Object>() : redemptions));
			} else {
				redeem(exchange, session.customer);
			}
		}
		return true;
	}

	/**
	 * Redeems the amount (cents) of the bonus as cash into the account it was earned in, or as a
	 * transfer to one of the customer's credit cards; over the balance, or to a card not the
	 * customer's, refused.
	 */
	private void redeem(final HttpExchange exchange, final BankServices.Customer customer) throws IOException {
		final JsonObject body = BankServices.body(exchange);
		final JsonObject from = body.has("fromRewardsAccount") ? body.getAsJsonObject("fromRewardsAccount") : new JsonObject();
		final Map<String, Object> account = BankServices.account(customer, BankServices.text(from, "id"));
		final int cents = BankServices.cents(body, "amount");
		if (account == null || account.get("rewardsBalance") == null) {
			BankServices.error(exchange, 404, "Rewards.NotFound", "This account earns no cashback bonus.");
			return;
		}
		final long balance = ((Number) ((Map<?, ?>) account.get("rewardsBalance")).get("value")).longValue();
		if (cents <= 0 || cents > balance) {
			BankServices.error(exchange, 422, "Rewards.Redeem.Amount", "Enter an amount up to your cashback bonus balance.");
			return;
		}
		final boolean transfer = "transfer".equals(BankServices.text(body, "redemptionType"));
		final Map<String, Object> card = transfer && body.has("toCreditCardAccount")
				? card(customer, body.getAsJsonObject("toCreditCardAccount")) : null;
		if (transfer && card == null) {
			BankServices.error(exchange, 422, "RewardRedemption.ToCreditCardAccount.AccountNotFound",
					"We can't find this credit card among yours.");
			return;
		}
		if (card != null) {
			card.put("credited", BankServices.money(((Number) ((Map<?, ?>) card.get("credited")).get("value")).longValue() + cents));
		}
		final Long spent = redeemed.get(account.get("id"));
		redeemed.put((String) account.get("id"), (spent == null ? 0 : spent) + cents);
		balances(customer);
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		final Map<String, Object> fromAccount = new LinkedHashMap<String, Object>();
		fromAccount.put("id", account.get("id"));
		fromAccount.put("nickName", account.get("nickname"));
		fromAccount.put("accountNumber", account.get("accountNumber"));
		answer.put("fromRewardsAccount", fromAccount);
		answer.put("redemptionType", BankServices.text(body, "redemptionType"));
		if (card != null) {
			final Map<String, Object> toCard = new LinkedHashMap<String, Object>(card);
			toCard.remove("credited");
			answer.put("toCreditCardAccount", toCard);
		}
		answer.put("amount", BankServices.money(cents));
		answer.put("confirmationNumber", UUID.randomUUID().toString().substring(0, 8).toUpperCase(java.util.Locale.US));
		final Map<String, Object> redemption = new LinkedHashMap<String, Object>();
		redemption.put("orderDate", java.time.LocalDate.now().toString());
		redemption.put("fromRewardsAccount", account);
		redemption.put("redemptionType", answer.get("redemptionType"));
		redemption.put("redemptionTypeDesc", card != null ? "Transfer to " + card.get("nickName") : "Deposit to " + account.get("nickname"));
		redemption.put("amount", answer.get("amount"));
		redemption.put("status", "Completed");
		redemption.put("confirmationNumber", answer.get("confirmationNumber"));
		if (!history.containsKey(account.get("id"))) {
			history.put((String) account.get("id"), new ArrayList<Map<String, Object>>());
		}
		history.get(account.get("id")).add(0, redemption);
		BankServices.send(exchange, 200, new Gson().toJson(answer));
	}
}

/*
 * Stand-in for the card server's card inventory (part of CardBankServer, beside CardServices):
 * each card account's plastics with their status (New, Active, Frozen, Closed) and the account's
 * status (Active, Frozen), on the card store. A new card is activated, an active one frozen and
 * unfrozen, a frozen one replaced by a new card (freezereplace); a wallet's device is frozen and
 * unfrozen as a card is, or removed from the card (deprovision); the account is frozen, unfrozen,
 * or reported lost (transferaccount: its cards close and a new card is sent). What changes shows in the next inventory (cardinventory/v2/cards).
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CardInventoryServices {

	private static final String PATH = "/cardsvcs/acs/cardinventory/";

	private final CardServices card;

	/** Each card account's plastics (by its key), the first issued first. */
	private final Map<String, List<Map<String, Object>>> plastics = new HashMap<String, List<Map<String, Object>>>();

	/** The accounts that are frozen (by key). */
	private final List<String> frozenAccounts = new ArrayList<String>();

	CardInventoryServices(final CardServices card) {
		this.card = card;
	}

	/** @return the account's plastics; an account's first is the active card "A000" */
	List<Map<String, Object>> plastics(final Map<String, Object> account) {
		List<Map<String, Object>> issued = plastics.get(account.get("acctKey"));
		if (issued == null) {
			issued = new ArrayList<Map<String, Object>>();
			plastics.put((String) account.get("acctKey"), issued);
			issue(account, "Active");
		}
		return issued;
	}

	/** @return the account's status: Frozen or Active */
	String accountStatus(final Map<String, Object> account) {
		return frozenAccounts.contains(account.get("acctKey")) ? "Frozen" : "Active";
	}

	/** Sends the account a new card, to be activated: the card tracker follows it. */
	Map<String, Object> issue(final Map<String, Object> account, final String status) {
		final List<Map<String, Object>> issued = plastics(account);
		final Map<String, Object> plastic = new LinkedHashMap<String, Object>();
		plastic.put("cardTypeCode", "CC");
		plastic.put("cardType", account.get("cardTypeName"));
		plastic.put("last4Token", account.get("lastFourAcctNbr"));
		plastic.put("cardSequenceId", String.format("A%03d", issued.size()));
		plastic.put("cardImage", "default");
		issued.add(plastic);
		status(plastic, status);
		return plastic;
	}

	private static void status(final Map<String, Object> plastic, final String status) {
		plastic.put("cardStatus", status);
		// a frozen card shows as deactivated for a while (the code's "Frozen" display is not tappable)
		plastic.put("displayCardStatus", "Frozen".equals(status) ? "Deactivated" : status);
		plastic.put("isActivationPossible", String.valueOf("New".equals(status)));
		plastic.put("isFreezeEligible", String.valueOf(!"Closed".equals(status)));
		plastic.put("isReplaceable", String.valueOf("Frozen".equals(status)));
	}

	/** @return whether the path is the inventory's (other than the inventory itself) and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		if (!path.startsWith(PATH) || "GET".equals(exchange.getRequestMethod()) && path.endsWith("/v2/cards")) {
			return false;
		}
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return true;
		}
		final Map<String, Object> account = CardServices.sessionCard(customer);
		final String action = path.substring(PATH.length());
		if ("v1/account".equals(action) || "v1/account/freeze".equals(action) || "v1/account/unfreeze".equals(action)) {
			if (action.endsWith("/freeze")) {
				frozenAccounts.add((String) account.get("acctKey"));
			} else if (action.endsWith("/unfreeze")) {
				frozenAccounts.remove(account.get("acctKey"));
			}
			final Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("accountStatus", accountStatus(account));
			answer.put("cardTypeName", account.get("cardTypeName"));
			answer.put("last4Digits", account.get("lastFourAcctNbr"));
			answer.put("firstName", customer.firstName);
			answer.put("lastName", "");
			answer.put("cardImage", "default");
			CardBankServer.send(exchange, 200, new Gson().toJson(answer));
		} else if ("v1/transferaccount".equals(action)) {
			// lost or stolen: the cards close, the account opens again, a new card is on its way
			for (final Map<String, Object> plastic : plastics(account)) {
				status(plastic, "Closed");
			}
			frozenAccounts.remove(account.get("acctKey"));
			issue(account, "New");
			CardBankServer.send(exchange, 200, "{}");
		} else if ("v2/deprovision".equals(action)) {
			final Object sequence = CardServices.body(exchange).get("sequenceNumber");
			if (!customer.walletDevices.removeIf(device -> device.get("cardSequenceId").equals(sequence))) {
				CardServices.error(exchange, 400, "2402", "No such device.", null);
				return true;
			}
			CardBankServer.send(exchange, 200, "{\"cardSequenceId\":\"" + sequence + "\",\"cardStatus\":\"Removed\"}");
		} else {
			plasticAction(exchange, customer, account, action, CardServices.body(exchange).get("sequenceNumber"));
		}
		return true;
	}

	/**
	 * Activates, freezes, unfreezes or replaces the plastic of the sequence number, if its status allows it; a
	 * wallet's device is frozen and unfrozen in the same way, and never replaced.
	 */
	private void plasticAction(final HttpExchange exchange, final CardServices.Customer customer,
			final Map<String, Object> account, final String action, final Object sequence) throws IOException {
		final List<Map<String, Object>> cards = new ArrayList<Map<String, Object>>(plastics(account));
		if (!action.endsWith("freezereplace")) {
			cards.addAll(customer.walletDevices);
		}
		Map<String, Object> plastic = null;
		for (final Map<String, Object> issued : cards) {
			if (issued.get("cardSequenceId").equals(sequence)) {
				plastic = issued;
			}
		}
		final String status = plastic == null ? null : (String) plastic.get("cardStatus");
		if ("v2/cards/activate".equals(action) && "New".equals(status)) {
			status(plastic, "Active");
		} else if ("v2/cards/activate".equals(action) && "Active".equals(status)) {
			// already active: the code's 4032411 shows the activation's modal all the same
			CardServices.error(exchange, 403, "2411", "This card is already active.", null);
			return;
		} else if ("v2/cards/freeze".equals(action) && "Active".equals(status)) {
			status(plastic, "Frozen");
		} else if ("v2/cards/reactivate".equals(action) && "Frozen".equals(status)) {
			status(plastic, "Active");
		} else if ("v1/cards/freezereplace".equals(action) && status != null && !"Closed".equals(status)) {
			status(plastic, "Closed");
			plastic = issue(account, "New");
		} else {
			CardServices.error(exchange, 403, "2417", "This card can't be changed now.", null);
			return;
		}
		final Map<String, Object> answer = new LinkedHashMap<String, Object>(plastic);
		answer.put("name", ((Map<?, ?>) account.get("primaryCardmember")).get("nameOnCard"));
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}
}

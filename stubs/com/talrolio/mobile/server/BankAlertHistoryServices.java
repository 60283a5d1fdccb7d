/*
 * Stand-in for the bank server's alert history (part of CardBankServer, on BankServices' store): the
 * alerts sent to each customer, the newest first, a page at a time (the next page's address in the
 * Link header, rel "next"); the alerts of a page served are read from then on; an alert is deleted
 * through its self link.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class BankAlertHistoryServices {

	static final String PATH = "/api/customers/current/alerts/history";

	/** Alerts in a page of the history. */
	static final int PAGE_SIZE = 10;

	private final BankServices bank;

	/** Each customer's alerts, the newest first. */
	private final Map<BankServices.Customer, List<Map<String, Object>>> alerts = new IdentityHashMap<BankServices.Customer, List<Map<String, Object>>>();

	private int nextId = 500;

	BankAlertHistoryServices(final BankServices bank) {
		this.bank = bank;
	}

	/** Adds an alert sent to the customer (unread) at the date, such as 2026-12-16T08:30:00. */
	public Map<String, Object> addAlert(final String username, final String subject, final String text, final String sendDate) {
		synchronized (bank) {
			final String id = String.valueOf(nextId++);
			final Map<String, Object> alert = new LinkedHashMap<String, Object>();
			alert.put("id", id);
			alert.put("subject", subject);
			alert.put("text", text);
			alert.put("sendDate", sendDate);
			alert.put("status", "unread");
			alert.put("links", java.util.Collections.singletonMap("self", bank.link(PATH + "/" + id, "GET", "POST")));
			final List<Map<String, Object>> list = alerts(bank.customer(username));
			int at = 0;
			while (at < list.size() && ((String) list.get(at).get("sendDate")).compareTo(sendDate) > 0) {
				at++;
			}
			list.add(at, alert);
			return alert;
		}
	}

	/** @return whether the path is the alert history's and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		if (!path.matches(PATH + "(/\\d+)?/?")) {
			return false;
		}
		synchronized (bank) {
			final BankServices.Session session = bank.session(exchange);
			final String id = path.substring(PATH.length()).replace("/", "");
			if (session == null) {
				BankServices.error(exchange, 401, "Auth.Session.Expired", "Your session has expired. Please log in again.");
			} else if (id.isEmpty()) {
				page(exchange, alerts(session.customer));
			} else if (!alerts(session.customer).removeIf(alert -> id.equals(alert.get("id")))) {
				BankServices.error(exchange, 404, "Alerts.NotFound", "This alert is no longer available.");
			} else {
				BankServices.send(exchange, 200, "{}");
			}
		}
		return true;
	}

	/** The page asked for (?page=N, the first by default); its alerts are read from then on. */
	private void page(final HttpExchange exchange, final List<Map<String, Object>> list) throws IOException {
		final String query = exchange.getRequestURI().getQuery();
		final int page = query != null && query.matches("page=\\d+") ? Integer.parseInt(query.substring(5)) : 1;
		final int from = Math.min(list.size(), (page - 1) * PAGE_SIZE);
		final int to = Math.min(list.size(), from + PAGE_SIZE);
		final List<Map<String, Object>> shown = new ArrayList<Map<String, Object>>();
		for (final Map<String, Object> alert : list.subList(from, to)) {
			shown.add(new LinkedHashMap<String, Object>(alert));
			alert.put("status", "read");
		}
		if (to < list.size()) {
			exchange.getResponseHeaders().set("Link", "<" + bank.link(PATH + "?page=" + (page + 1)).get("ref") + ">; rel=\"next\"");
		}
		BankServices.send(exchange, 200, new Gson().toJson(shown));
	}

	private List<Map<String, Object>> alerts(final BankServices.Customer customer) {
		List<Map<String, Object>> list = alerts.get(customer);
		if (list == null) {
			list = new ArrayList<Map<String, Object>>();
			alerts.put(customer, list);
		}
		return list;
	}
}

/*
 * Stand-in for the card server's secure messages (part of CardBankServer, beside CardServices):
 * each card customer's inbox and sent messages on an in-memory store. The inbox and the sent
 * messages are listed (smc/v1/messagelist), a message is read (smc/v1/message, which marks it
 * read) or deleted, a reply (smc/v1/replycontent) goes to the sent messages with the subject it
 * answers.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SecureMessageServices {

	private static final String PATH = "/cardsvcs/acs/smc/v1/";

	private final CardServices card;

	/** Each customer's messages, the newest first; a message's "folder" is inbox or sent. */
	private final Map<CardServices.Customer, List<Map<String, Object>>> messages = new HashMap<CardServices.Customer, List<Map<String, Object>>>();

	SecureMessageServices(final CardServices card) {
		this.card = card;
	}

	/** Sends the customer a message (date MM/dd/yyyy, time hh:mm a), unread. */
	public void addMessage(final String userId, final String subject, final String body, final String date,
			final String time) {
		synchronized (card) {
			add(card.customer(userId), "inbox", subject, body, date, time);
		}
	}

	private Map<String, Object> add(final CardServices.Customer customer, final String folder, final String subject,
			final String body, final String date, final String time) {
		if (!messages.containsKey(customer)) {
			messages.put(customer, new ArrayList<Map<String, Object>>());
		}
		final Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("messageId", String.valueOf(1000 + messages.get(customer).size()));
		message.put("folder", folder);
		message.put("subject", subject);
		message.put("messageBody", body);
		message.put("messageDate", date);
		message.put("messageTime", time);
		message.put("isRead", String.valueOf(!"inbox".equals(folder)));
		message.put("isIncomingMessage", "inbox".equals(folder));
		messages.get(customer).add(0, message);
		return message;
	}

	/** @return whether the path is a secure message's and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		if (!path.startsWith(PATH)) {
			return false;
		}
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return true;
		}
		final List<Map<String, Object>> held = messages.containsKey(customer) ? messages.get(customer)
				: Collections.<Map<String, Object>>emptyList();
		final String query = exchange.getRequestURI().getQuery() == null ? "" : exchange.getRequestURI().getQuery();
		final String action = path.substring(PATH.length());
		if ("messagelist".equals(action)) {
			final String folder = query.contains("msgview=sent") ? "sent" : "inbox";
			final List<Map<String, Object>> listed = new ArrayList<Map<String, Object>>();
			for (final Map<String, Object> message : held) {
				if (folder.equals(message.get("folder"))) {
					final Map<String, Object> item = new LinkedHashMap<String, Object>(message);
					item.remove("messageBody");
					listed.add(item);
				}
			}
			CardBankServer.send(exchange, 200, new Gson().toJson(Collections.singletonMap("messages", listed)));
			return true;
		}
		final Map<String, String> request = "POST".equals(exchange.getRequestMethod()) ? CardServices.body(exchange)
				: Collections.<String, String>emptyMap();
		final String id = "message".equals(action) && "GET".equals(exchange.getRequestMethod())
				? query.replaceAll("^(.*&)?messageid=([^&]*).*$", "$2")
				: request.containsKey("messageID") ? request.get("messageID") : request.get("messageId");
		Map<String, Object> message = null;
		for (final Map<String, Object> held1 : held) {
			if (held1.get("messageId").equals(id)) {
				message = held1;
			}
		}
		if (message == null) {
			CardServices.error(exchange, 404, "1301", "No such message.", null);
		} else if ("message".equals(action) && "GET".equals(exchange.getRequestMethod())) {
			message.put("isRead", "true");
			CardBankServer.send(exchange, 200, new Gson().toJson(message));
		} else if ("message".equals(action)) {
			held.remove(message);
			CardBankServer.send(exchange, 200, "{}");
		} else if ("replycontent".equals(action) && request.get("message") != null
				&& !request.get("message").trim().isEmpty()) {
			add(customer, "sent", "RE: " + message.get("subject"), request.get("message"),
					(String) message.get("messageDate"), (String) message.get("messageTime"));
			CardBankServer.send(exchange, 200, "{}");
		} else {
			CardServices.error(exchange, 400, "1302", "The message is empty.", null);
		}
		return true;
	}
}

/*
 * Stand-in for the bank server's secure messages (part of CardBankServer, on BankServices' store):
 * the customer's inbox and sent messages, one message read through its self link (then opened),
 * a reply posted to it, a new message posted to the messages link, a message deleted (a POST with
 * X-HTTP-Method-Override: DELETE to its self link). Ids are numbers, as the app's list reads them;
 * each message is about one of the customer's accounts or, as the app names it, "Non-Account Specific".
 * The SMC FAQ (/api/smcfaq): what a message may be about, a tree of items (an account scope's
 * categories, a category's subjects, a subject's questions with their answers).
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class BankMessageServices {

	private static final AtomicLong NEXT_ID = new AtomicLong(1000);

	private final BankServices bank;

	/** The SMC FAQ's items, in the order they were added. */
	private final List<Map<String, String>> faq = new ArrayList<Map<String, String>>();

	BankMessageServices(final BankServices bank) {
		this.bank = bank;
	}

	/** Adds an item to the SMC FAQ under its parent (an account scope or an item's id); a question has its answer. */
	public void addSmcFaqItem(final String id, final String parentId, final String displayName, final String content) {
		synchronized (bank) {
			final Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("id", id);
			item.put("parentId", parentId);
			item.put("displayName", displayName);
			item.put("content", content);
			faq.add(item);
		}
	}

	/** Adds a message about the account (null: none) to the customer's, the newest first: from the bank unread, from the customer opened. */
	static Map<String, Object> add(final BankServices bank, final BankServices.Customer customer, final String subject,
			final String body, final boolean incoming, final Object account) {
		final String id = String.valueOf(NEXT_ID.incrementAndGet());
		final Map<String, Object> message = new LinkedHashMap<String, Object>();
		message.put("id", id);
		message.put("subject", subject);
		message.put("body", body);
		message.put("incomingMessage", incoming);
		message.put("canReplyTo", incoming);
		message.put("readMessageStatus", incoming ? "unopened" : "opened");
		message.put("messageDate", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).format(new Date()));
		message.put("contentType", "application/json");
		message.put("account", account != null ? account : java.util.Collections.singletonMap("nickname", "Non-Account Specific"));
		message.put("fromAddress", incoming ? "Customer Service" : customer.name);
		message.put("toAddress", incoming ? customer.name : "Customer Service");
		message.put("links", java.util.Collections.singletonMap("self", bank.link("/api/messages/" + id, "GET", "POST", "DELETE")));
		customer.messages.add(0, message);
		return message;
	}

	/** @return whether the path is the messages' and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		if ("/api/smcfaq".equals(path)) {
			synchronized (bank) {
				if (bank.session(exchange) == null) {
					BankServices.error(exchange, 401, "Auth.Session.Expired", "Your session has expired. Please log in again.");
				} else {
					BankServices.send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("items", faq)));
				}
			}
			return true;
		}
		if (!path.matches("/api/messages(/\\d+)?/?")) {
			return false;
		}
		synchronized (bank) {
			final BankServices.Session session = bank.session(exchange);
			final String override = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
			final String method = override != null ? override : exchange.getRequestMethod();
			final String id = path.replaceAll("/api/messages/?", "").replace("/", "");
			if (session == null) {
				BankServices.error(exchange, 401, "Auth.Session.Expired", "Your session has expired. Please log in again.");
			} else if (id.isEmpty() && "GET".equals(method)) {
				final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (final Map<String, Object> message : session.customer.messages) {
					final Map<String, Object> item = new LinkedHashMap<String, Object>(message);
					item.remove("body");
					list.add(item);
				}
				BankServices.send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("messages", list)));
			} else if (id.isEmpty()) {
				send(exchange, session.customer, null);
			} else {
				final Map<String, Object> message = find(session.customer, id);
				if (message == null) {
					BankServices.error(exchange, 404, "Messages.NotFound", "This message is no longer available.");
				} else if ("DELETE".equals(method)) {
					session.customer.messages.remove(message);
					BankServices.send(exchange, 200, "{}");
				} else if ("POST".equals(method)) {
					send(exchange, session.customer, message);
				} else {
					message.put("readMessageStatus", "opened");
					BankServices.send(exchange, 200, new Gson().toJson(message));
				}
			}
		}
		return true;
	}

	/** A new message, or the reply to one (its subject "RE: " the message's): both need a body. */
	private void send(final HttpExchange exchange, final BankServices.Customer customer, final Map<String, Object> repliedTo)
			throws IOException {
		final JsonObject body = BankServices.body(exchange);
		final String text = BankServices.text(body, "body");
		final String subject = repliedTo != null ? "RE: " + repliedTo.get("subject") : BankServices.text(body, "subject");
		if (text == null || text.trim().isEmpty() || subject == null) {
			BankServices.error(exchange, 422, "Messages.Invalid", "Your message needs a subject and a body.");
			return;
		}
		final JsonObject about = body.has("account") && body.get("account").isJsonObject() ? body.getAsJsonObject("account") : null;
		final Object account = repliedTo != null ? repliedTo.get("account")
				: about == null ? null : BankServices.account(customer, BankServices.text(about, "id"));
		final Map<String, Object> sent = new LinkedHashMap<String, Object>(add(bank, customer, subject, text, false, account));
		sent.remove("body");
		BankServices.send(exchange, 200, new Gson().toJson(sent));
	}

	private static Map<String, Object> find(final BankServices.Customer customer, final String id) {
		for (final Map<String, Object> message : customer.messages) {
			if (id.equals(message.get("id"))) {
				return message;
			}
		}
		return null;
	}
}

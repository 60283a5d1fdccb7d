/*
 * Stand-in for the card server's secure messages (part of CardBankServer, beside CardServices):
 * each card customer's inbox and sent messages on an in-memory store. The inbox and the sent
 * messages are listed (smc/v1/messagelist), a message is read (smc/v1/message, which marks it
 * read) or deleted, a reply (smc/v1/replycontent) goes to the sent messages with the subject it
 * answers. The compose screen's configuration (/json/SMC/ComposeMessageHomeConfiguration.json: the
 * categories and their subjects, which a run adds) and each subject's form (/json/SMC/<subject>.json:
 * its header, the subject's copy when it has one, and a message box); a new message
 * (smc/v1/composecontent) on a subject of the configuration, with text, goes to the sent messages
 * under the subject's name.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class SecureMessageServices {

	private static final String PATH = "/cardsvcs/acs/smc/v1/";

	private static final String CONTENT = "/json/SMC/";

	private final CardServices card;

	/** Each customer's messages, the newest first; a message's "folder" is inbox or sent. */
	private final Map<CardServices.Customer, List<Map<String, Object>>> messages = new HashMap<CardServices.Customer, List<Map<String, Object>>>();

	/** The compose screen's categories by code, in the order added, each with its subjects. */
	private final Map<String, Map<String, Object>> categories = new LinkedHashMap<String, Map<String, Object>>();

	/** The copy (HTML) of the subjects that have one, by subject code. */
	private final Map<String, String> copies = new HashMap<String, String>();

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

	/** Adds a subject (its code and name) to the compose screen's category, the category when new. */
	@SuppressWarnings("unchecked")
	public void addSubject(final String categoryCode, final String category, final String subjectCode,
			final String subject) {
		synchronized (card) {
			if (!categories.containsKey(categoryCode)) {
				final Map<String, Object> added = new LinkedHashMap<String, Object>();
				added.put("categoryCode", categoryCode);
				added.put("description", category);
				added.put("subjects", new ArrayList<Map<String, String>>());
				categories.put(categoryCode, added);
			}
			final Map<String, String> added = new LinkedHashMap<String, String>();
			added.put("description", subject);
			added.put("subjectCode", subjectCode);
			added.put("composeConfigurationURL", CONTENT + subjectCode + ".json");
			((List<Map<String, String>>) categories.get(categoryCode).get("subjects")).add(added);
		}
	}

	/** Puts copy on the subject's form, above its message box: HTML, whose deeplink:// links open the app's screens. */
	public void setCopy(final String subjectCode, final String html) {
		synchronized (card) {
			copies.put(subjectCode, html);
		}
	}

	/** @return the category's subject of the code, or null */
	@SuppressWarnings("unchecked")
	private Map<String, String> subject(final Map<String, Object> category, final String subjectCode) {
		if (category != null) {
			for (final Map<String, String> subject : (List<Map<String, String>>) category.get("subjects")) {
				if (subject.get("subjectCode").equals(subjectCode)) {
					return subject;
				}
			}
		}
		return null;
	}

	/** Answers the compose configuration or a subject's form; @return whether the path was one */
	private boolean content(final HttpExchange exchange, final String path) throws IOException {
		if ((CONTENT + "ComposeMessageHomeConfiguration.json").equals(path)) {
			CardBankServer.send(exchange, 200, new Gson().toJson(
					Collections.singletonMap("category", new ArrayList<Map<String, Object>>(categories.values()))));
			return true;
		}
		for (final Map<String, Object> category : categories.values()) {
			final Map<String, String> subject = subject(category,
					path.substring(CONTENT.length()).replaceAll("\\.json$", ""));
			if (subject != null) {
				final Map<String, Object> header = new LinkedHashMap<String, Object>();
				header.put("componentType", "header");
				header.put("title", "New Message");
				header.put("category", category.get("description"));
				header.put("subject", subject.get("description"));
				final Map<String, Object> box = new LinkedHashMap<String, Object>();
				box.put("componentType", "messageBox");
				box.put("title", "Your message");
				box.put("required", true);
				final List<Map<String, Object>> components = new ArrayList<Map<String, Object>>();
				components.add(header);
				if (copies.containsKey(subject.get("subjectCode"))) {
					final Map<String, Object> copy = new LinkedHashMap<String, Object>();
					copy.put("componentType", "copy");
					copy.put("body", copies.get(subject.get("subjectCode")));
					components.add(copy);
				}
				components.add(box);
				CardBankServer.send(exchange, 200, new Gson().toJson(Collections.singletonMap("components", components)));
				return true;
			}
		}
		CardServices.error(exchange, 404, "1303", "No such form.", null);
		return true;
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
		if (path.startsWith(CONTENT)) {
			return content(exchange, path);
		}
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
		if ("composecontent".equals(action)) {
			compose(exchange, customer, request);
			return true;
		}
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

	/** A new message on a subject of the compose configuration, with its text, goes to the sent messages. */
	private void compose(final HttpExchange exchange, final CardServices.Customer customer,
			final Map<String, String> request) throws IOException {
		final Map<String, String> subject = subject(categories.get(request.get("categoryCode")),
				request.get("subjectCode"));
		final Object body = ((Map<?, ?>) request).get("messageBody");
		final Object text = body instanceof Map ? ((Map<?, ?>) body).get("message") : null;
		if (subject == null) {
			CardServices.error(exchange, 400, "1304", "Please choose a category and a subject.", null);
		} else if (text == null || text.toString().trim().isEmpty()) {
			CardServices.error(exchange, 400, "1302", "The message is empty.", null);
		} else {
			final Date now = new Date();
			add(customer, "sent", subject.get("description"), text.toString(),
					new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(now),
					new SimpleDateFormat("hh:mm a", Locale.US).format(now));
			CardBankServer.send(exchange, 200, "{}");
		}
	}
}

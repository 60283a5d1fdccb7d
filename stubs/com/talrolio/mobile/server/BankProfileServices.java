/*
 * Stand-in for the bank server's profile and settings services (part of CardBankServer, beside
 * BankServices, on its store): the customer's profile (name, addresses, phone numbers, email), read
 * and changed, and the lists of states and countries its form offers; paperless statements, turned on
 * and off for the accounts that offer them; the customer's alerts (their kinds, in the menu's
 * categories) and the customer's subscriptions to them by push, text and email, read and changed.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public final class BankProfileServices {

	private final BankServices bank;

	/** Each customer's profile, by user id: addresses (Home, Mailing1...), phoneNumbers (home, mobile, work), email. */
	private final Map<String, Map<String, Object>> profiles = new HashMap<String, Map<String, Object>>();

	/** The states a US address may be in, and the countries an address may be in. */
	private static final String[][] STATES = { { "CA", "California" }, { "IL", "Illinois" }, { "NY", "New York" },
			{ "TX", "Texas" }, { "UT", "Utah" } };

	private static final String[][] COUNTRIES = { { "USA", "United States" }, { "CAN", "Canada" },
			{ "GBR", "United Kingdom" } };

	/** The alerts the bank offers: code, heading, category; each by push, text and email. */
	private static final String[][] ALERTS = { { "NEWDEV", "Sign-in from a new device", "Security" },
			{ "PWD", "Password changed", "Security" } };

	/** The phone (home, mobile, work) that each customer chose for text alerts. */
	private final Map<BankServices.Customer, String> textChannels = new HashMap<BankServices.Customer, String>();

	/** Each customer's subscriptions to the alerts, by user id (alert, type, id, enrolled, value). */
	private final Map<String, List<Map<String, Object>>> subscriptions = new HashMap<String, List<Map<String, Object>>>();

	BankProfileServices(final BankServices bank) {
		this.bank = bank;
	}

	/** The links of these services, which the bank's answers carry. */
	void addLinks(final Map<String, Map<String, String>> links, final String url) {
		links.put("customer:profile:read", java.util.Collections.singletonMap("ref", url + "/api/customers/current/profile"));
		links.put("lists:states", java.util.Collections.singletonMap("ref", url + "/api/lists/states"));
		links.put("lists:countries", java.util.Collections.singletonMap("ref", url + "/api/lists/countries"));
		links.put("customer:alert:Count", java.util.Collections.singletonMap("ref", url + "/api/customers/current/alerts"));
		links.put("customer:alerts:status", java.util.Collections.singletonMap("ref", url + "/api/customers/current/alerts/subscriptions"));
		links.put("customer:alerts:subscriptions", java.util.Collections.singletonMap("ref", url + "/api/customers/current/alerts/subscriptions"));
	}

	/** Sets the customer's profile: their full name, email, home address (in the US) and home phone. */
	public Map<String, Object> setProfile(final String username, final String fullName, final String email,
			final String street, final String city, final String state, final String zip, final String homePhone) {
		synchronized (bank) {
			final Map<String, Object> profile = new LinkedHashMap<String, Object>();
			profile.put("fullName", fullName);
			profile.put("email", email);
			final Map<String, Object> addresses = new LinkedHashMap<String, Object>();
			final Map<String, Object> home = new LinkedHashMap<String, Object>();
			home.put("category", "Home");
			home.put("streetAddress", street);
			home.put("extendedAddress", "");
			home.put("locality", city);
			home.put("region", state);
			home.put("postalCode", zip);
			home.put("country", "USA");
			addresses.put("Home", home);
			profile.put("addresses", addresses);
			final Map<String, Object> phones = new LinkedHashMap<String, Object>();
			phones.put("home", phone("home", homePhone));
			profile.put("phoneNumbers", phones);
			profiles.put(username.toLowerCase(), profile);
			return profile;
		}
	}

	/** Offers paperless statements for the customer's account, which gets them on paper at first. */
	public void offerPaperless(final String username, final String accountId) {
		synchronized (bank) {
			final Map<String, Object> account = BankServices.account(bank.customer(username), accountId);
			((List<String>) account.get("available")).add("paperless:edit");
			((Map<String, Object>) account.get("links")).put("paperless:edit", bank.link("/api/customers/current/paperless", "PUT"));
			account.put("paperless", false);
		}
	}

	/** @return whether the customer's account gets paperless statements */
	public boolean paperless(final String username, final String accountId) {
		synchronized (bank) {
			return Boolean.TRUE.equals(BankServices.account(bank.customer(username), accountId).get("paperless"));
		}
	}

	/** @return the customer's email, as their profile has it */
	String email(final String username) {
		final Map<String, Object> profile = profiles.get(username.toLowerCase());
		return profile == null ? null : (String) profile.get("email");
	}

	/** A customer's new user ID: their profile and subscriptions stay theirs. */
	void renamed(final String username, final String newUsername) {
		if (profiles.containsKey(username.toLowerCase())) {
			profiles.put(newUsername.toLowerCase(), profiles.remove(username.toLowerCase()));
		}
		if (subscriptions.containsKey(username.toLowerCase())) {
			subscriptions.put(newUsername.toLowerCase(), subscriptions.remove(username.toLowerCase()));
		}
	}

	/** @return the customer's profile as the server keeps it */
	public Map<String, Object> profile(final String username) {
		synchronized (bank) {
			return profiles.get(username.toLowerCase());
		}
	}

	/** @return whether the path is one of these services' and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		synchronized (bank) {
			final BankServices.Session session = bank.session(exchange);
			if (session == null || !path.startsWith("/api/")) {
				return false;
			}
			String method = exchange.getRequestMethod();
			if (exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override") != null) {
				method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override");
			}
			if ("/api/lists/states".equals(path)) {
				BankServices.send(exchange, 200, new Gson().toJson(list(STATES)));
			} else if ("/api/lists/countries".equals(path)) {
				BankServices.send(exchange, 200, new Gson().toJson(list(COUNTRIES)));
			} else if ("/api/customers/current/profile".equals(path) && "PUT".equals(method)) {
				change(exchange, session.customer);
			} else if (path.matches("/api/customers/current/paperless/?") && "PUT".equals(method)) {
				paperless(exchange, session.customer);
			} else if ("/api/customers/current/alerts".equals(path)) {
				// the one link that the alerts' status and the secure messages' count both read
				final Map<String, Object> answer = alerts();
				int unread = 0;
				for (final Map<String, Object> message : session.customer.messages) {
					unread += "opened".equals(message.get("readMessageStatus")) ? 0 : 1;
				}
				answer.put("unreadCount", unread);
				BankServices.send(exchange, 200, new Gson().toJson(answer));
			} else if ("/api/customers/current/alerts/subscriptions".equals(path) && "PUT".equals(method)) {
				subscribe(exchange, session.customer);
			} else if ("/api/customers/current/alerts/subscriptions".equals(path)) {
				final Map<String, Object> answer = new LinkedHashMap<String, Object>();
				answer.put("subscriptions", subscriptions(session.customer.username));
				// where the alerts go: the profile's email, and texts to the phone chosen (the profile's first at first)
				final Map<String, Object> channels = new LinkedHashMap<String, Object>();
				channels.put("email", email(session.customer.username));
				final Map<String, Object> phones = (Map<String, Object>) stored(session.customer).get("phoneNumbers");
				channels.put("text", textChannels.containsKey(session.customer) ? textChannels.get(session.customer)
						: phones.isEmpty() ? null : phones.keySet().iterator().next());
				answer.put("channels", channels);
				BankServices.send(exchange, 200, new Gson().toJson(answer));
			} else if ("/api/customers/current/profile".equals(path)) {
				BankServices.send(exchange, 200, new Gson().toJson(answer(session.customer, null)));
			} else {
				return false;
			}
			return true;
		}
	}

	/** The alerts offered, each by push, text and email, and the menu's categories of them. */
	private static Map<String, Object> alerts() {
		final List<Map<String, Object>> details = new ArrayList<Map<String, Object>>();
		final Map<String, List<String>> menu = new LinkedHashMap<String, List<String>>();
		for (final String[] alert : ALERTS) {
			final Map<String, Object> detail = new LinkedHashMap<String, Object>();
			detail.put("alertCode", alert[0]);
			detail.put("headingText", alert[1]);
			detail.put("bodyText", "We let you know: " + alert[1].toLowerCase() + ".");
			detail.put("alertType", "display");
			detail.put("pushAlert", "available");
			detail.put("textAlert", "available");
			detail.put("emailAlert", "available");
			details.add(detail);
			if (!menu.containsKey(alert[2])) {
				menu.put(alert[2], new ArrayList<String>());
			}
			menu.get(alert[2]).add(alert[0]);
		}
		final List<Map<String, Object>> categories = new ArrayList<Map<String, Object>>();
		for (final Map.Entry<String, List<String>> category : menu.entrySet()) {
			final Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("category", category.getKey());
			entry.put("subCategory", category.getValue());
			categories.add(entry);
		}
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("alertDetails", details);
		answer.put("menuStructure", categories);
		return answer;
	}

	/** @return the customer's subscriptions, one an alert and type, none enrolled at first */
	public List<Map<String, Object>> subscriptions(final String username) {
		synchronized (bank) {
			if (!subscriptions.containsKey(username.toLowerCase())) {
				final List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
				for (final String[] alert : ALERTS) {
					for (final String type : new String[] { "push", "text", "email" }) {
						final Map<String, Object> subscription = new LinkedHashMap<String, Object>();
						subscription.put("alert", alert[0]);
						subscription.put("type", type);
						subscription.put("id", alert[0] + "-" + type);
						subscription.put("enrolled", "false");
						list.add(subscription);
					}
				}
				subscriptions.put(username.toLowerCase(), list);
			}
			return subscriptions.get(username.toLowerCase());
		}
	}

	/** The subscriptions sent are kept, enrolled or not (an unknown one is refused); the answer is the first. */
	private void subscribe(final HttpExchange exchange, final BankServices.Customer customer) throws IOException {
		final JsonObject body = BankServices.body(exchange);
		final List<Map<String, Object>> kept = subscriptions(customer.username);
		if (body.has("channels") && body.get("channels").isJsonObject() && BankServices.text(body.getAsJsonObject("channels"), "text") != null) {
			textChannels.put(customer, BankServices.text(body.getAsJsonObject("channels"), "text"));
		}
		Map<String, Object> first = null;
		for (final JsonElement sent : body.has("subscriptions") ? body.getAsJsonArray("subscriptions") : new com.google.gson.JsonArray()) {
			Map<String, Object> found = null;
			for (final Map<String, Object> subscription : kept) {
				if (subscription.get("id").equals(BankServices.text(sent.getAsJsonObject(), "id"))) {
					found = subscription;
				}
			}
			if (found == null) {
				BankServices.error(exchange, 422, "Alerts.Invalid.Subscription", "We could not find that alert.");
				return;
			}
			found.put("enrolled", String.valueOf("true".equalsIgnoreCase(BankServices.text(sent.getAsJsonObject(), "enrolled"))));
			first = first == null ? found : first;
		}
		BankServices.send(exchange, 200, new Gson().toJson(first == null ? new LinkedHashMap<String, Object>() : first));
	}

	private static List<Map<String, String>> list(final String[][] items) {
		final List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (final String[] item : items) {
			final Map<String, String> entry = new LinkedHashMap<String, String>();
			entry.put("code", item[0]);
			entry.put("name", item[1]);
			list.add(entry);
		}
		return list;
	}

	private static Map<String, Object> phone(final String category, final String digits) {
		final Map<String, Object> phone = new LinkedHashMap<String, Object>();
		phone.put("category", category);
		phone.put("countryCode", "1");
		phone.put("number", digits);
		phone.put("formatted", digits.length() == 10
				? digits.substring(0, 3) + "-" + digits.substring(3, 6) + "-" + digits.substring(6) : digits);
		phone.put("cell", "mobile".equals(category));
		return phone;
	}

	/** The profile as the app reads it, with the message that a change leaves. */
	private Map<String, Object> answer(final BankServices.Customer customer, final String message) {
		final Map<String, Object> profile = stored(customer);
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("id", customer.username);
		answer.put("username", customer.username);
		final Map<String, String> name = new LinkedHashMap<String, String>();
		name.put("givenName", customer.name);
		name.put("formatted", profile.containsKey("fullName") ? (String) profile.get("fullName") : customer.name);
		answer.put("name", name);
		answer.put("email", profile.get("email"));
		answer.put("addresses", profile.get("addresses"));
		answer.put("phoneNumbers", profile.get("phoneNumbers"));
		if (message != null) {
			answer.put("message", message);
		}
		return answer;
	}

	/** The customer's profile as kept, an empty one at first. */
	private Map<String, Object> stored(final BankServices.Customer customer) {
		if (!profiles.containsKey(customer.username.toLowerCase())) {
			final Map<String, Object> profile = new LinkedHashMap<String, Object>();
			profile.put("addresses", new LinkedHashMap<String, Object>());
			profile.put("phoneNumbers", new LinkedHashMap<String, Object>());
			profiles.put(customer.username.toLowerCase(), profile);
		}
		return profiles.get(customer.username.toLowerCase());
	}

	/**
	 * The changed addresses, phone numbers and email: a US address needs a street and a city
	 * (Profile.Required), a state of the list (Profile.Invalid.State) and a ZIP code of five or nine
	 * digits (Profile.Invalid.Zip); an error names the address it is about (addresses.Home...).
	 */
	@SuppressWarnings("unchecked")
	private void change(final HttpExchange exchange, final BankServices.Customer customer) throws IOException {
		final JsonObject body = BankServices.body(exchange);
		final Map<String, Object> addresses = new LinkedHashMap<String, Object>();
		if (body.has("addresses") && body.get("addresses").isJsonObject()) {
			for (final Map.Entry<String, JsonElement> entry : body.getAsJsonObject("addresses").entrySet()) {
				final Map<String, Object> address = new Gson().fromJson(entry.getValue(), LinkedHashMap.class);
				final String name = "addresses." + entry.getKey();
				if (!"USA".equals(address.get("country"))) {
					addresses.put(entry.getKey(), address);
				} else if (isBlank(address.get("streetAddress")) || isBlank(address.get("locality"))) {
					error(exchange, "Profile.Required", name, "Please enter the street and city of each address.");
					return;
				} else if (!isState(address.get("region"))) {
					error(exchange, "Profile.Invalid.State", name + ".region", "Please choose a state.");
					return;
				} else if (!String.valueOf(address.get("postalCode")).matches("\\d{5}|\\d{9}")) {
					error(exchange, "Profile.Invalid.Zip", name + ".postalCode", "Please enter a valid ZIP code.");
					return;
				} else {
					addresses.put(entry.getKey(), address);
				}
			}
		}
		final Map<String, Object> phones = new LinkedHashMap<String, Object>();
		if (body.has("phoneNumbers") && body.get("phoneNumbers").isJsonObject()) {
			for (final Map.Entry<String, JsonElement> entry : body.getAsJsonObject("phoneNumbers").entrySet()) {
				final String digits = entry.getValue().isJsonObject() ? BankServices.text(entry.getValue().getAsJsonObject(), "number") : null;
				if (digits != null && !digits.isEmpty()) {
					phones.put(entry.getKey(), phone(entry.getKey(), digits));
				}
			}
		}
		final Map<String, Object> kept = stored(customer);
		kept.put("addresses", addresses);
		kept.put("phoneNumbers", phones);
		if (BankServices.text(body, "email") != null) {
			kept.put("email", BankServices.text(body, "email"));
		}
		BankServices.send(exchange, 200, new Gson().toJson(answer(customer, "Your profile has been updated.")));
	}

	/** Paperless statements turned on or off ("true", "false") for each account of the list that offers them. */
	@SuppressWarnings("unchecked")
	private void paperless(final HttpExchange exchange, final BankServices.Customer customer) throws IOException {
		final List<Map<String, Object>> changed = new ArrayList<Map<String, Object>>();
		final JsonObject body = BankServices.body(exchange);
		for (final JsonElement each : body.has("status") ? body.getAsJsonArray("status") : new com.google.gson.JsonArray()) {
			final Map<String, Object> account = BankServices.account(customer, BankServices.text(each.getAsJsonObject(), "id"));
			if (account == null || !((List<String>) account.get("available")).contains("paperless:edit")) {
				error(exchange, "Paperless.Account.Invalid", "status", "Paperless statements are not offered for this account.");
				return;
			}
			account.put("paperless", Boolean.parseBoolean(BankServices.text(each.getAsJsonObject(), "paperless")));
			final Map<String, Object> status = new LinkedHashMap<String, Object>();
			status.put("id", account.get("id"));
			status.put("paperless", String.valueOf(account.get("paperless")));
			changed.add(status);
		}
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("status", changed);
		answer.put("message", "Your statement preferences have been saved.");
		BankServices.send(exchange, 200, new Gson().toJson(answer));
	}

	/** A 422 in the bank's error JSON, naming the field that it is about. */
	private static void error(final HttpExchange exchange, final String code, final String name, final String message)
			throws IOException {
		final Map<String, String> error = new LinkedHashMap<String, String>();
		error.put("code", code);
		error.put("name", name);
		error.put("message", message);
		BankServices.send(exchange, 422, new Gson().toJson(java.util.Collections.singletonMap("errors",
				java.util.Collections.singletonList(error))));
	}

	private static boolean isBlank(final Object text) {
		return text == null || String.valueOf(text).trim().isEmpty();
	}

	private static boolean isState(final Object code) {
		for (final String[] state : STATES) {
			if (state[0].equals(code)) {
				return true;
			}
		}
		return false;
	}
}

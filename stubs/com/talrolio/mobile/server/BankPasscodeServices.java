/*
 * Stand-in for the bank server's passcode services (part of CardBankServer, beside BankServices, on
 * its store): each customer's passcode and the devices bound to it (by the device id that the app
 * sends as X-Device-ID); the passcode's status for a device, a candidate checked against the rule,
 * the passcode created (or reset) and changed, the current one verified, a device bound and unbound;
 * and the passcode sign-in (the passcode and the device id to the sign-in link), which opens a session
 * as the password does. Also the Quick View's devices of Profile & Settings: a device token bound to the
 * customer whose balances it shows, its status, and unbound.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class BankPasscodeServices {

	private final BankServices bank;

	/** Each customer's passcode, by user id. */
	private final Map<String, String> passcodes = new HashMap<String, String>();

	/** The customer each device is bound to, by device id. */
	private final Map<String, BankServices.Customer> devices = new HashMap<String, BankServices.Customer>();

	/** The customer whose balances each quick view device token shows, by token. */
	private final Map<String, BankServices.Customer> quickView = new HashMap<String, BankServices.Customer>();

	/** @return the user id of the customer whose balances the quick view token shows, or null */
	public String quickViewOf(final String token) {
		synchronized (bank) {
			return quickView.containsKey(token) ? quickView.get(token).username : null;
		}
	}

	BankPasscodeServices(final BankServices bank) {
		this.bank = bank;
	}

	/** Gives the customer a passcode, set up on the device of that id. */
	public void setPasscode(final String username, final String passcode, final String deviceId) {
		synchronized (bank) {
			passcodes.put(username.toLowerCase(), passcode);
			devices.put(deviceId, bank.customer(username));
		}
	}

	/** @return the customer's passcode, or null when they have none */
	public String passcode(final String username) {
		synchronized (bank) {
			return passcodes.get(username.toLowerCase());
		}
	}

	/** @return the user id of the customer the device is bound to, or null */
	public String boundTo(final String deviceId) {
		synchronized (bank) {
			return devices.containsKey(deviceId) ? devices.get(deviceId).username : null;
		}
	}

	/**
	 * The passcode's rule: four digits, not all the same and not a run up or down ("1234", "9876").
	 */
	static boolean acceptable(final String passcode) {
		if (passcode == null || !passcode.matches("[0-9]{4}")) {
			return false;
		}
		boolean same = true;
		boolean up = true;
		boolean down = true;
		for (int i = 1; i < 4; i++) {
			final int step = passcode.charAt(i) - passcode.charAt(i - 1);
			same &= step == 0;
			up &= step == 1;
			down &= step == -1;
		}
		return !(same || up || down);
	}

	boolean handle(final HttpExchange exchange, final String address) throws IOException {
		// a link called as a full address ends in "/"
		final String path = address.replaceAll("(.)/+$", "$1");
		if ("/api/auth/token".equals(path) && "POST".equals(exchange.getRequestMethod())) {
			return signIn(exchange);
		}
		if (!path.startsWith("/api/passcode") && !path.startsWith("/api/quickview/")) {
			return false;
		}
		synchronized (bank) {
			final BankServices.Session session = bank.session(exchange);
			if (session == null) {
				return false;
			}
			final String method = exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override") != null
					? exchange.getRequestHeaders().getFirst("X-HTTP-Method-Override") : exchange.getRequestMethod();
			final String device = exchange.getRequestHeaders().getFirst("X-Device-ID");
			final String username = session.customer.username.toLowerCase();
			final String current = passcodes.get(username);
			if ("/api/passcode/status".equals(path)) {
				final Map<String, Object> status = new LinkedHashMap<String, Object>();
				status.put("hasPasscode", current != null);
				status.put("deviceBound", device != null && devices.containsKey(device));
				status.put("deviceBoundToCustomer", device != null && devices.get(device) == session.customer);
				BankServices.send(exchange, 200, new Gson().toJson(status));
				return true;
			}
			if ("/api/quickview/status".equals(path)) {
				BankServices.send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("deviceBoundToCustomer",
						device != null && quickView.get(device) == session.customer)));
				return true;
			} else if ("/api/quickview/bind".equals(path) && device != null && !device.isEmpty()) {
				// the quick view's device token: bound to the customer, or unbound (a DELETE)
				if ("DELETE".equals(method)) {
					quickView.remove(device);
				} else {
					quickView.put(device, session.customer);
				}
				message(exchange, "DELETE".equals(method) ? "Quick View is off on this device." : "Quick View is on for this device.");
				return true;
			}
			final JsonObject body = BankServices.body(exchange);
			final String candidate = BankServices.text(body, "candidate");
			if ("/api/passcode/validate".equals(path) || "/api/passcode".equals(path) || "/api/passcode/change".equals(path)) {
				// a candidate: the rule, and not the passcode it replaces
				final String replaced = BankServices.text(body, "current");
				if ("/api/passcode/change".equals(path) && (current == null || !current.equals(replaced))) {
					BankServices.error(exchange, 422, "Passcode.Incorrect", "The passcode you entered is incorrect.");
				} else if (!acceptable(candidate) || candidate.equals(replaced)) {
					BankServices.error(exchange, 422, "Passcode.Invalid", "Please choose a passcode that follows the guidelines.");
				} else if ("/api/passcode/validate".equals(path)) {
					message(exchange, "The passcode can be used.");
				} else if ("/api/passcode".equals(path) && (device == null || device.isEmpty())) {
					BankServices.error(exchange, 400, "Passcode.Device.Required", "The device is not known.");
				} else {
					// created or reset (a PUT): the passcode, and this device bound to it; or changed
					passcodes.put(username, candidate);
					if ("/api/passcode".equals(path)) {
						devices.put(device, session.customer);
					}
					message(exchange, "Your passcode has been saved.");
				}
			} else if ("/api/passcode/verify".equals(path)) {
				if (current == null || !current.equals(BankServices.text(body, "current"))) {
					BankServices.error(exchange, 422, "Passcode.Incorrect", "The passcode you entered is incorrect.");
				} else {
					message(exchange, "The passcode is correct.");
				}
			} else if ("/api/passcode/bind".equals(path) && current != null && device != null && !device.isEmpty()) {
				devices.put(device, session.customer);
				message(exchange, "This device now signs in with your passcode.");
			} else if ("/api/passcode/unbind".equals(path) && "DELETE".equals(method) && device != null
					&& devices.get(device) == session.customer) {
				devices.remove(device);
				message(exchange, "Your passcode is off on this device.");
			} else {
				BankServices.error(exchange, 422, "Passcode.NotSet", "There is no passcode for this device.");
			}
			return true;
		}
	}

	/**
	 * The passcode sign-in: the device bound to a customer and their passcode open a session. A
	 * sign-in with a user id and password is left to BankServices, with its body as it came.
	 */
	private boolean signIn(final HttpExchange exchange) throws IOException {
		final byte[] bytes = readAll(exchange);
		JsonObject body;
		try {
			body = JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (final RuntimeException e) {
			body = new JsonObject();
		}
		if (!body.has("passcode")) {
			exchange.setStreams(new ByteArrayInputStream(bytes), null);
			return false;
		}
		synchronized (bank) {
			final BankServices.Customer customer = devices.get(BankServices.text(body, "deviceId"));
			if (customer == null || !BankServices.text(body, "passcode").equals(passcodes.get(customer.username.toLowerCase()))) {
				BankServices.error(exchange, 401, "Auth.Login.Failed.Passcode", "The passcode you entered is incorrect.");
			} else {
				bank.sendSession(exchange, new BankServices.Session(customer,
						exchange.getRequestHeaders().getFirst("X-Device-UUID"), false));
			}
		}
		return true;
	}

	private static byte[] readAll(final HttpExchange exchange) throws IOException {
		final java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		for (int n; (n = exchange.getRequestBody().read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void message(final HttpExchange exchange, final String message) throws IOException {
		BankServices.send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("message", message)));
	}
}

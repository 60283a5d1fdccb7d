/*
 * Stand-in for the bank server's account services (part of CardBankServer, beside BankServices, on
 * its store): an account's monthly statements and each one's PDF, a deposited check's images and
 * the hold on its funds, and the customer's debit cards (verified by their number, activated, their
 * PIN changed through a one-time token and the PIN's encryption).
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class BankAccountServices {

	private final BankServices bank;

	/** The customers' debit cards, by card id (number, status, account, PIN, pending PIN token). */
	private final Map<String, Map<String, Object>> cards = new LinkedHashMap<String, Map<String, Object>>();

	/** The key the PIN service encrypts PINs with, which the card service decrypts them with. */
	private final SecretKey pinKey;

	private final SecureRandom random = new SecureRandom();

	BankAccountServices(final BankServices bank) {
		this.bank = bank;
		try {
			pinKey = KeyGenerator.getInstance("AES").generateKey();
		} catch (final java.security.GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A check deposited to the account (cents) on the date (yyyy-MM-dd): posted with the images of
	 * its front and back; what is not available at once is held until two days later.
	 */
	public Map<String, Object> addCheckDeposit(final String username, final String accountId, final String date,
			final String description, final long cents, final long availableNow) {
		synchronized (bank) {
			final Map<String, Object> item = bank.addPosted(username, accountId, date, description, "deposit", cents);
			final Map<String, Object> images = new LinkedHashMap<String, Object>();
			for (final String side : new String[] { "front", "back" }) {
				final Map<String, String> image = new LinkedHashMap<String, String>();
				image.put("name", side);
				image.put("url", bank.link("/api/accounts/" + accountId + "/activity/" + item.get("id") + "/images/" + side).get("ref").toString());
				images.put(side, image);
			}
			item.put("imageLinks", images);
			if (availableNow < cents) {
				final String later = LocalDate.parse(date).plusDays(2).toString();
				item.put("balanceRestriction", "float");
				item.put("allFundsAvailableDate", later);
				final List<Map<String, Object>> floats = new ArrayList<Map<String, Object>>();
				floats.add(hold(availableNow, date));
				floats.add(hold(cents - availableNow, later));
				item.put("floatsLinks", floats);
			}
			return item;
		}
	}

	/** A part of a deposit and the day it is available: cleared once that day has come. */
	private static Map<String, Object> hold(final long cents, final String date) {
		final Map<String, Object> hold = new LinkedHashMap<String, Object>();
		hold.put("amount", BankServices.money(cents));
		hold.put("availableDate", date);
		hold.put("status", LocalDate.parse(date).isAfter(LocalDate.now()) ? "pending" : "cleared");
		return hold;
	}

	/** Issues a debit card (16 digits) for the customer's account, not activated yet, with its PIN. */
	public Map<String, Object> addDebitCard(final String username, final String accountId, final String number, final String pin) {
		synchronized (bank) {
			final Map<String, Object> card = new LinkedHashMap<String, Object>();
			card.put("id", UUID.randomUUID().toString());
			card.put("customer", bank.customer(username));
			card.put("account", BankServices.account(bank.customer(username), accountId));
			card.put("number", number);
			card.put("status", "NOTACTIVATED");
			card.put("pin", pin);
			cards.put((String) card.get("id"), card);
			return card;
		}
	}

	// ---- handling

	/** @return whether the path is one of these services' and was answered (signed in) */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		synchronized (bank) {
			final BankServices.Session session = bank.session(exchange);
			if (session == null || !path.startsWith("/api/")) {
				return false;
			}
			final String[] parts = path.split("/");
			if (path.matches("/api/accounts/[^/]+/statements")) {
				statements(exchange, session.customer, parts[3]);
			} else if (path.matches("/api/accounts/[^/]+/statements/[^/]+")) {
				statement(exchange, session.customer, parts[3], parts[5]);
			} else if (path.matches("/api/accounts/[^/]+/activity/[^/]+/images/[^/]+")) {
				checkImage(exchange, session.customer, parts[3], parts[5], parts[7]);
			} else if ("/api/debitcards/verify".equals(path)) {
				verifyCard(exchange, session.customer);
			} else if (path.matches("/api/debitcards/[^/]+/.+") && cards.containsKey(parts[3])
					&& cards.get(parts[3]).get("customer") == session.customer) {
				debitCard(exchange, cards.get(parts[3]), parts[4]);
			} else {
				return false;
			}
			return true;
		}
	}

	// ---- statements

	/** The account's posted items, the oldest first. */
	private static List<Map<String, Object>> posted(final BankServices.Customer customer, final String accountId) {
		final List<Map<String, Object>> items = customer.posted.get(accountId);
		return items == null ? new ArrayList<Map<String, Object>>() : items;
	}

	/** A statement for each month before this one in which the account had posted items, the newest first. */
	private void statements(final HttpExchange exchange, final BankServices.Customer customer, final String accountId)
			throws IOException {
		final java.util.TreeSet<YearMonth> months = new java.util.TreeSet<YearMonth>();
		for (final Map<String, Object> item : posted(customer, accountId)) {
			final YearMonth month = YearMonth.parse(((String) item.get("postedDate")).substring(0, 7));
			if (month.isBefore(YearMonth.now())) {
				months.add(month);
			}
		}
		final List<Map<String, Object>> statements = new ArrayList<Map<String, Object>>();
		for (final YearMonth month : months.descendingSet()) {
			final Map<String, Object> statement = new LinkedHashMap<String, Object>();
			statement.put("id", month.toString());
			statement.put("statementDate", month.atEndOfMonth().toString());
			statement.put("name", month.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + month.getYear());
			statement.put("links", java.util.Collections.singletonMap("self",
					bank.link("/api/accounts/" + accountId + "/statements/" + month, "GET")));
			statements.add(statement);
		}
		BankServices.send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("statementList", statements)));
	}

	/** A month's statement: a PDF with the account, the month, what it received and paid, and its closing balance. */
	private void statement(final HttpExchange exchange, final BankServices.Customer customer, final String accountId,
			final String id) throws IOException {
		final Map<String, Object> account = BankServices.account(customer, accountId);
		if (account == null || !id.matches("\\d{4}-\\d{2}")) {
			BankServices.error(exchange, 404, "Statements.NotFound", "This statement is not available.");
			return;
		}
		final YearMonth month = YearMonth.parse(id);
		long closing = cents(account.get("currentBalance"));
		long in = 0;
		long out = 0;
		for (final Map<String, Object> item : posted(customer, accountId)) {
			final YearMonth posted = YearMonth.parse(((String) item.get("postedDate")).substring(0, 7));
			final long cents = cents(item.get("amount"));
			if (posted.isAfter(month)) {
				closing -= cents;
			} else if (posted.equals(month) && cents > 0) {
				in += cents;
			} else if (posted.equals(month)) {
				out -= cents;
			}
		}
		final byte[] pdf = BankServices.pdf(account.get("nickname") + " " + month.getMonth().getDisplayName(TextStyle.FULL, Locale.US)
				+ " " + month.getYear() + ": deposits " + BankServices.money(in).get("formatted") + ", withdrawals "
				+ BankServices.money(out).get("formatted") + ", closing balance " + BankServices.money(closing).get("formatted"));
		exchange.getResponseHeaders().set("Content-Type", "application/pdf");
		exchange.sendResponseHeaders(200, pdf.length);
		exchange.getResponseBody().write(pdf);
		exchange.close();
	}

	private static long cents(final Object money) {
		return ((Number) ((Map<?, ?>) money).get("value")).longValue();
	}

	// ---- check images

	/** A deposited check's front or back, a PNG (Base64) that shows its amount, date and account. */
	private void checkImage(final HttpExchange exchange, final BankServices.Customer customer, final String accountId,
			final String itemId, final String side) throws IOException {
		for (final Map<String, Object> item : posted(customer, accountId)) {
			if (itemId.equals(item.get("id")) && item.containsKey("imageLinks") && ((Map<?, ?>) item.get("imageLinks")).containsKey(side)) {
				final java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(600, 260, java.awt.image.BufferedImage.TYPE_INT_RGB);
				final java.awt.Graphics2D paper = image.createGraphics();
				paper.setColor(new java.awt.Color(0xE8F1E4));
				paper.fillRect(0, 0, 600, 260);
				paper.setColor(java.awt.Color.DARK_GRAY);
				paper.setFont(new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 24));
				if ("front".equals(side)) {
					paper.drawString((String) item.get("postedDate"), 420, 50);
					paper.drawString("Pay to the order of " + customer.name, 30, 120);
					paper.drawString((String) ((Map<?, ?>) item.get("amount")).get("formatted"), 440, 120);
				} else {
					paper.drawString("For deposit only", 30, 60);
					paper.drawString("Account " + ((Map<?, ?>) BankServices.account(customer, accountId).get("accountNumber")).get("formatted"), 30, 110);
				}
				paper.dispose();
				final ByteArrayOutputStream png = new ByteArrayOutputStream();
				javax.imageio.ImageIO.write(image, "png", png);
				final byte[] body = Base64.getEncoder().encodeToString(png.toByteArray()).getBytes(StandardCharsets.US_ASCII);
				exchange.getResponseHeaders().set("Content-Type", "text/plain");
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
				return;
			}
		}
		BankServices.error(exchange, 404, "Activity.Image.NotFound", "This image is not available.");
	}

	// ---- debit cards

	/** The card as the app reads it: its account, number's ending, status and the links of what it allows. */
	private Map<String, Object> cardJson(final Map<String, Object> card) {
		final String id = (String) card.get("id");
		final String number = (String) card.get("number");
		final Map<String, Object> account = new LinkedHashMap<String, Object>();
		account.put("id", ((Map<?, ?>) card.get("account")).get("id"));
		account.put("nickName", ((Map<?, ?>) card.get("account")).get("nickname"));
		final Map<String, Object> cardNumber = new LinkedHashMap<String, Object>();
		cardNumber.put("formatted", "XXXX-XXXX-XXXX-" + number.substring(12));
		cardNumber.put("ending", Integer.parseInt(number.substring(12)));
		final Map<String, Object> links = new LinkedHashMap<String, Object>();
		links.put("debitcard:activate", bank.link("/api/debitcards/" + id + "/activate", "POST"));
		links.put("pinToken", bank.link("/api/debitcards/" + id + "/pin-token", "GET"));
		links.put("debitcard:encrypt_pin", bank.link("/api/debitcards/" + id + "/encrypt-pin", "POST"));
		links.put("debitcard:change_pin", bank.link("/api/debitcards/" + id + "/pin", "POST"));
		final Map<String, Object> json = new LinkedHashMap<String, Object>();
		json.put("id", id);
		json.put("account", account);
		json.put("cardNumber", cardNumber);
		json.put("associatedAccountId", account.get("id"));
		json.put("status", card.get("status"));
		json.put("links", links);
		return json;
	}

	/** The customer's card with the number entered. */
	private void verifyCard(final HttpExchange exchange, final BankServices.Customer customer) throws IOException {
		final JsonObject body = BankServices.body(exchange);
		final String number = body.has("cardNumber") ? body.getAsJsonObject("cardNumber").get("value").getAsString() : "";
		for (final Map<String, Object> card : cards.values()) {
			if (card.get("customer") == customer && card.get("number").equals(number)) {
				BankServices.send(exchange, 200, new Gson().toJson(cardJson(card)));
				return;
			}
		}
		BankServices.error(exchange, 404, "DebitCards.NotFound", "We can't find a debit card with this number.");
	}

	/**
	 * A card's services: activate it; a one-time token for changing its PIN; the PIN service, which
	 * takes the token and the PINs and gives them back encrypted; the change of its PIN (encrypted).
	 */
	private void debitCard(final HttpExchange exchange, final Map<String, Object> card, final String service)
			throws IOException {
		final JsonObject body = BankServices.body(exchange);
		if ("activate".equals(service) && "NOTACTIVATED".equals(card.get("status"))) {
			card.put("status", "ACTIVATED");
			BankServices.send(exchange, 200, new Gson().toJson(cardJson(card)));
		} else if ("activate".equals(service)) {
			BankServices.error(exchange, 409, "DebitCards.AlreadyActivated", "This card is already active.");
		} else if ("NOTACTIVATED".equals(card.get("status"))) {
			BankServices.error(exchange, 409, "DebitCards.NotActivated", "Activate your card first.");
		} else if ("pin-token".equals(service)) {
			card.put("token", new java.math.BigInteger(64, random).toString(16));
			BankServices.send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("value", card.get("token"))));
		} else if ("encrypt-pin".equals(service)) {
			if (card.get("token") == null || !card.remove("token").equals(BankServices.text(body, "Token"))
					|| !exchange.getRequestHeaders().getFirst("Authorization").endsWith(" " + BankServices.text(body, "SessionID"))) {
				BankServices.error(exchange, 403, "DebitCards.PinToken.Invalid", "Your request to change the PIN expired. Please try again.");
				return;
			}
			final Map<String, String> encrypted = new LinkedHashMap<String, String>();
			encrypted.put("EncOldPIN", cipher(Cipher.ENCRYPT_MODE, BankServices.text(body, "OldPIN")));
			encrypted.put("EncNewPIN", cipher(Cipher.ENCRYPT_MODE, BankServices.text(body, "NewPIN")));
			BankServices.send(exchange, 200, new Gson().toJson(encrypted));
		} else if ("pin".equals(service)) {
			final String pin = cipher(Cipher.DECRYPT_MODE, BankServices.text(body, "newPin"));
			if (pin == null || !pin.matches("\\d{4}") || pin.equals(card.get("pin"))) {
				BankServices.error(exchange, 422, "DebitCards.InvalidDebitCardPIN ", "Choose a PIN of four digits that is not your current one.");
				return;
			}
			card.put("pin", pin);
			exchange.sendResponseHeaders(204, -1);
			exchange.close();
		} else {
			BankServices.error(exchange, 404, "DebitCards.NotFound", "This card service is not available.");
		}
	}

	/** A PIN encrypted with the PIN key (Base64), or decrypted; null if it can't be. */
	private String cipher(final int mode, final String text) {
		try {
			final Cipher cipher = Cipher.getInstance("AES");
			cipher.init(mode, pinKey);
			return mode == Cipher.ENCRYPT_MODE ? Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)))
					: new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
		} catch (final RuntimeException | java.security.GeneralSecurityException e) {
			return null;
		}
	}

	/** @return the card's PIN and status as the bank has them */
	public String[] debitCard(final String id) {
		synchronized (bank) {
			return new String[] { (String) cards.get(id).get("pin"), (String) cards.get(id).get("status") };
		}
	}
}

/*
 * Stand-in for the card and bank servers of the native card and bank app: a small local HTTP
 * server (127.0.0.1, a free port) doing their work on an in-memory store. The app reaches it
 * through its own settings, the URL changer's sites (BankUrlChangerPreferences), never through an
 * address that its code names. Each part of the app adds the endpoints that its jobs call.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import servers.QuickViewServer;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CardBankServer {

	/** The store: the products page's categories, in order, each with its products (name to page). */
	private final Map<String, Map<String, String>> products = new LinkedHashMap<String, Map<String, String>>();

	private final HttpServer server;

	/** The bank's services (sign-in, customers and accounts, strong authentication, passwords). */
	private final BankServices bank = new BankServices(this);

	/** The bank's account services (statements, check images, debit cards), on the bank's store. */
	private final BankAccountServices bankAccounts = new BankAccountServices(bank);

	/** The bank's cashback bonus, on the bank's store. */
	private final BankCashbackServices bankCashback = new BankCashbackServices(bank);

	/** The bank's secure messages, on the bank's store. */
	private final BankMessageServices bankMessages = new BankMessageServices(bank);

	/** The bank's alert history, on the bank's store. */
	private final BankAlertHistoryServices bankAlertHistory = new BankAlertHistoryServices(bank);

	/** The bank's profile and settings services (profile, passcode, alerts), on the bank's store. */
	private final BankProfileServices bankProfile = new BankProfileServices(bank);

	/** The bank's bill pay and loan payments, on the bank's store. */
	private final BankBillServices bankBills = new BankBillServices(bank);

	/** The bank's transfers, on the bank's store. */
	private final BankTransferServices bankTransfers = new BankTransferServices(bank);

	/** The bank's check deposits, on the bank's store. */
	private final BankDepositServices bankDeposits = new BankDepositServices(bank, bankAccounts);

	/** The bank's passcode: its status, set-up, change, devices bound, and the passcode sign-in. */
	private final BankPasscodeServices bankPasscode = new BankPasscodeServices(bank);

	/** The card's services (sign-in and account details). */
	private final CardServices card = new CardServices();

	/** The card server's content files (privacy and terms, highlighted features). */
	private final CardContentServices cardContent = new CardContentServices();

	/** The card's rewards: cashback bonus and miles, their promotions, offers and redemptions. */
	private final RewardsServices rewards = new RewardsServices(card);

	/** The quick view service (the members' balances at a glance, reached by their device tokens). */
	private final QuickViewServer quickView = new QuickViewServer();

	/** The card's profile and settings: credit score, password, Quick View, alerts, paperless, account profile, PIN. */
	private final ProfileServices profile = new ProfileServices(card);

	/** The request id of the last answer. */
	private volatile String lastRequestId;

	public CardBankServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/json/ProductsContent.json", new HttpHandler() {

			@Override
			public void handle(final HttpExchange exchange) throws IOException {
				if (!"GET".equals(exchange.getRequestMethod())) {
					send(exchange, 405, "{\"status\":\"405\",\"message\":\"GET only\"}");
				} else {
					send(exchange, 200, productsContent());
				}
			}
		});
		server.createContext("/cardsvcs/acs/quickview/", quickView::handle);
		server.createContext("/", new HttpHandler() {

			@Override
			public void handle(final HttpExchange exchange) throws IOException {
				requestId(exchange);
				if (!rewards.handle(exchange, exchange.getRequestURI().getPath())
						&& !bankMessages.handle(exchange, exchange.getRequestURI().getPath())
						&& !bankAlertHistory.handle(exchange, exchange.getRequestURI().getPath())
						&& !bankCashback.handle(exchange, exchange.getRequestURI().getPath())
						&& !profile.handle(exchange, exchange.getRequestURI().getPath())
						&& !bankPasscode.handle(exchange, exchange.getRequestURI().getPath())
						&& !bank.handle(exchange, exchange.getRequestURI().getPath())
						&& !bankAccounts.handle(exchange, exchange.getRequestURI().getPath())
						&& !bankProfile.handle(exchange, exchange.getRequestURI().getPath())
						&& !bankBills.handle(exchange, exchange.getRequestURI().getPath())
						&& !bankTransfers.handle(exchange, exchange.getRequestURI().getPath())
						&& !bankDeposits.handle(exchange, exchange.getRequestURI().getPath())
						&& !card.handle(exchange, exchange.getRequestURI().getPath())
						&& !cardContent.handle(exchange, exchange.getRequestURI().getPath())) {
					send(exchange, 404, "{\"status\":\"404\",\"message\":\"no such service: "
							+ exchange.getRequestURI().getPath() + "\"}");
				}
			}
		});
	}

	public CardBankServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
		quickView.stop();
	}

	/** @return the server's address, such as http://127.0.0.1:41234, for the app's settings */
	public String getUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** @return the request id (X-Request-ID) that the last answer carried */
	public String getLastRequestId() {
		return lastRequestId;
	}

	/** @return the bank's services, whose customers and accounts a run sets up */
	public BankServices bank() {
		return bank;
	}

	/** @return the bank's alert history, whose alerts a run sets up */
	public BankAlertHistoryServices bankAlertHistory() {
		return bankAlertHistory;
	}

	/** @return the bank's secure messages, whose SMC FAQ a run sets up */
	public BankMessageServices bankMessages() {
		return bankMessages;
	}

	/** @return the bank's cashback bonus */
	public BankCashbackServices bankCashback() {
		return bankCashback;
	}

	/** @return the bank's transfer services, whose accounts outside the bank a run sets up */
	public BankTransferServices bankTransfers() {
		return bankTransfers;
	}

	/** @return the bank's account services, whose check deposits and debit cards a run sets up */
	public BankAccountServices bankAccounts() {
		return bankAccounts;
	}

	/** @return the bank's bill pay and loan payments, whose payees and payments a run sets up */
	public BankBillServices bankBills() {
		return bankBills;
	}

	/** @return the quick view service, whose members a run sets up */
	public QuickViewServer quickView() {
		return quickView;
	}

	/** @return the bank's profile and settings services, whose profiles, passcodes and alerts a run sets up */
	public BankProfileServices bankProfile() {
		return bankProfile;
	}

	public BankPasscodeServices bankPasscode() {
		return bankPasscode;
	}

	/** @return the card's services, whose customers and card accounts a run sets up */
	public CardServices card() {
		return card;
	}

	/** @return the card server's content files, which a run fills */
	public CardContentServices cardContent() {
		return cardContent;
	}

	/** @return the card's rewards, whose programs, balances and offers a run sets up */
	public RewardsServices rewards() {
		return rewards;
	}

	/** @return the card's profile and settings services, whose scores a run sets up */
	public ProfileServices profile() {
		return profile;
	}

	/** Adds a product to a category of the products page, the category at the end when it is new. */
	public synchronized void addProduct(final String category, final String name, final String page) {
		Map<String, String> links = products.get(category);
		if (links == null) {
			links = new LinkedHashMap<String, String>();
			products.put(category, links);
		}
		links.put(name, page);
	}

	/** The products page's content, as the app reads it (ProductsContent). */
	private synchronized String productsContent() {
		final List<Map<String, Object>> categories = new ArrayList<Map<String, Object>>();
		for (final Map.Entry<String, Map<String, String>> category : products.entrySet()) {
			final List<Map<String, String>> links = new ArrayList<Map<String, String>>();
			for (final Map.Entry<String, String> link : category.getValue().entrySet()) {
				final Map<String, String> item = new LinkedHashMap<String, String>();
				item.put("name", link.getKey());
				item.put("url", link.getValue());
				links.add(item);
			}
			final Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("name", category.getKey());
			item.put("links", links);
			categories.add(item);
		}
		final Map<String, Object> content = new LinkedHashMap<String, Object>();
		content.put("categories", categories);
		return new Gson().toJson(content);
	}

	/**
	 * The bank's server answers each call with its own request id, X-Request-ID, which the app keeps
	 * (BankRetroNetworkServiceCall, NetworkServiceCall) for its feedback page. The Retrofit calls look
	 * for the name as written here; the JDK's Headers would write it "X-request-id", so it goes into
	 * their map as it stands (surefire's argLine opens com.sun.net.httpserver to this code).
	 */
	@SuppressWarnings("unchecked")
	private void requestId(final HttpExchange exchange) {
		lastRequestId = UUID.randomUUID().toString();
		try {
			final Field map = Headers.class.getDeclaredField("map");
			map.setAccessible(true);
			((Map<String, List<String>>) map.get(exchange.getResponseHeaders())).put("X-Request-ID",
					new ArrayList<String>(Collections.singletonList(lastRequestId)));
		} catch (final ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static void send(final HttpExchange exchange, final int status, final String json) throws IOException {
		final byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, body.length);
		final OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

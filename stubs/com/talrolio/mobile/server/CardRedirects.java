/*
 * Stand-in for the card server's redirects to its web site (part of CardBankServer, beside
 * CardServices): acct/v3/bbredirect answers, for the session, the web page that the deep link it is
 * asked for (its X-DeepLink-Param header, such as linktoautopay) names, with a one-time token that
 * carries the session over to the page; the stand-in serves that page, for the session's card.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class CardRedirects {

	/** Where the web site's pages are: the deep link's name follows. */
	static final String PAGES = "/cardsvcs/web/";

	private final CardServices card;

	/** The one-time tokens of the redirects not yet opened, each with its session's customer. */
	private final Map<String, CardServices.Customer> pageTokens = new HashMap<String, CardServices.Customer>();

	CardRedirects(final CardServices card) {
		this.card = card;
	}

	/** @return whether the path is a redirect's or a page's and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		if ("/cardsvcs/acs/acct/v3/bbredirect".equals(path)) {
			redirect(exchange);
		} else if (path.startsWith(PAGES)) {
			page(exchange, path.substring(PAGES.length()));
		} else {
			return false;
		}
		return true;
	}

	/** The page that the deep link names, on this server's address as the app reached it. */
	private void redirect(final HttpExchange exchange) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final String deepLink = exchange.getRequestHeaders().getFirst("X-DeepLink-Param");
		if (deepLink == null || deepLink.trim().isEmpty()) {
			CardServices.error(exchange, 400, "1000", "No page was asked for.", null);
			return;
		}
		final String token = UUID.randomUUID().toString();
		pageTokens.put(token, customer);
		final String[] link = deepLink.trim().split("\\?", 2);
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("deepLinkUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + PAGES
				+ URLEncoder.encode(link[0], "UTF-8") + "?" + (link.length > 1 ? link[1] + "&" : "") + "token=" + token);
		answer.put("interceptUrls", new ArrayList<Object>());
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	/** The web page: the page asked for, for the card of the session that its token carries. */
	private void page(final HttpExchange exchange, final String name) throws IOException {
		final String query = exchange.getRequestURI().getQuery();
		final String token = query == null ? null : query.replaceAll("^(.*&)?token=([^&]*).*$", "$2");
		final CardServices.Customer customer = pageTokens.remove(token);
		String html = "<html><body><h1>Please sign in again.</h1></body></html>";
		if (customer != null) {
			final Map<String, Object> card = CardServices.sessionCard(customer);
			html = "<html><body><h1>" + name + "</h1><p>" + card.get("cardTypeName") + " ending in "
					+ card.get("lastFourAcctNbr") + "</p></body></html>";
		}
		exchange.getResponseHeaders().set("Content-Type", "text/html");
		exchange.sendResponseHeaders(customer == null ? 403 : 200, 0);
		final OutputStream out = exchange.getResponseBody();
		out.write(html.getBytes(StandardCharsets.UTF_8));
		out.close();
	}
}

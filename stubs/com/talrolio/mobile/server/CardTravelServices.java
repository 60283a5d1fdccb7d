/*
 * Stand-in for the card server's travel notifications (part of CardBankServer, beside CardServices):
 * each card customer's scheduled trips on an in-memory store. The countries a trip may go to
 * (ems/v1/countrylist) carry the networks and acceptance of the card there; trips are listed
 * (scheduledtrips), added (addtrip), changed (edittrip) and deleted (deletetrip). A trip's dates are
 * MM/dd/yy; one that starts before today, or whose return is before its start, or goes to no listed
 * country is refused field by field (400 with the status the travel screens place: 3012/3013 the start,
 * 3014/3015 the end, 3016 the destination).
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class CardTravelServices {

	private static final String PATH = "/cardsvcs/acs/ems/v1/";

	private final CardServices card;

	/** The countries by code: name, credit acceptance and networks, debit (ATM) acceptance and networks. */
	private final Map<String, Object[]> countries = new LinkedHashMap<String, Object[]>();

	/** Each customer's trips, in the order they were scheduled. */
	private final Map<CardServices.Customer, List<Map<String, Object>>> trips = new HashMap<CardServices.Customer, List<Map<String, Object>>>();

	private int lastSeqId = 100;

	CardTravelServices(final CardServices card) {
		this.card = card;
		addCountry("US", "UNITED STATES", "High Acceptance", "DISCOVER,DINERS", "High Acceptance", "PULSE");
		addCountry("FR", "FRANCE", "Growing Acceptance", "DINERS", "Just Starting", "CIRRUS");
		addCountry("JP", "JAPAN", "High Acceptance", "JCB,DISCOVER", "Growing Acceptance", "PULSE,CIRRUS");
		addCountry("MX", "MEXICO", "Just Starting", "DISCOVER", "Not Accepted", "");
	}

	/** Lists a country that trips may go to; its networks are named with commas between. */
	private void addCountry(final String code, final String name, final String creditAcceptance,
			final String creditNetworks, final String debitAcceptance, final String debitNetworks) {
		countries.put(code, new Object[] { name, creditAcceptance, networks(creditNetworks), debitAcceptance,
				networks(debitNetworks) });
	}

	private static List<String> networks(final String names) {
		return names.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(names.split(","));
	}

	/** @return whether the path is a travel notification's and was answered */
	@SuppressWarnings("unchecked")
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		if (!path.startsWith(PATH)) {
			return false;
		}
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return true;
		}
		if (!trips.containsKey(customer)) {
			trips.put(customer, new ArrayList<Map<String, Object>>());
		}
		final List<Map<String, Object>> held = trips.get(customer);
		final String action = path.substring(PATH.length());
		final Map<String, Object> request = "POST".equals(exchange.getRequestMethod())
				? new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), Map.class)
				: Collections.<String, Object>emptyMap();
		if ("countrylist".equals(action)) {
			final List<Map<String, String>> listed = new ArrayList<Map<String, String>>();
			for (final Map.Entry<String, Object[]> country : countries.entrySet()) {
				final Map<String, String> item = new LinkedHashMap<String, String>();
				item.put("countryName", (String) country.getValue()[0]);
				item.put("countryCode", country.getKey());
				listed.add(item);
			}
			CardBankServer.send(exchange, 200, new Gson().toJson(Collections.singletonMap("countries", listed)));
		} else if ("addtrip".equals(action) || "edittrip".equals(action)) {
			// each trip checked first: a refusal changes none
			final List<Map<String, String>> asked = (List<Map<String, String>>) request
					.get("addtrip".equals(action) ? "trips" : "editTrips");
			final List<Map<String, Object>> changed = new ArrayList<Map<String, Object>>();
			for (final Map<String, String> one : asked) {
				Map<String, Object> trip = "addtrip".equals(action) ? new LinkedHashMap<String, Object>() : null;
				for (final Map<String, Object> scheduled : held) {
					if ("edittrip".equals(action) && scheduled.get("seqID").equals(one.get("seqId"))) {
						trip = scheduled;
					}
				}
				if (trip == null) {
					CardServices.error(exchange, 404, "3018", "We could not find this trip.", null);
					return true;
				} else if (refused(exchange, one)) {
					return true;
				}
				changed.add(trip);
			}
			for (int i = 0; i < asked.size(); i++) {
				final Map<String, Object> trip = changed.get(i);
				final Object[] country = countries.get(asked.get(i).get("countryCode"));
				trip.put("countryName", country[0]);
				trip.put("countryCode", asked.get(i).get("countryCode"));
				trip.put("startDate", asked.get(i).get("startDate"));
				trip.put("endDate", asked.get(i).get("endDate"));
				trip.put("creditAcceptance", country[1]);
				trip.put("creditNetworks", country[2]);
				trip.put("debitAcceptance", country[3]);
				trip.put("debitNetworks", country[4]);
				if (!trip.containsKey("seqID")) {
					trip.put("seqID", String.valueOf(++lastSeqId));
					held.add(trip);
				}
			}
			scheduledTrips(exchange, customer, held);
		} else if ("deletetrip".equals(action)) {
			final List<Map<String, Object>> output = new ArrayList<Map<String, Object>>();
			for (final String seqId : (List<String>) request.get("seqId")) {
				boolean found = false;
				for (final Map<String, Object> trip : new ArrayList<Map<String, Object>>(held)) {
					if (trip.get("seqID").equals(seqId)) {
						found = held.remove(trip);
					}
				}
				final Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("seqId", seqId);
				item.put("isDeleteError", !found);
				output.add(item);
			}
			CardBankServer.send(exchange, 200, new Gson().toJson(Collections.singletonMap("deleteTripOutput", output)));
		} else if ("scheduledtrips".equals(action)) {
			scheduledTrips(exchange, customer, held);
		} else {
			return false;
		}
		return true;
	}

	/** Answers the customer's trips, with the name and e-mail address their confirmations go to. */
	private static void scheduledTrips(final HttpExchange exchange, final CardServices.Customer customer,
			final List<Map<String, Object>> held) throws IOException {
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("firstName", customer.firstName);
		answer.put("emailAddress", customer.userId + "@example.com");
		answer.put("scheduledTrips", held);
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	/** @return whether the trip's country or dates are refused, the refusal sent */
	private boolean refused(final HttpExchange exchange, final Map<String, String> trip) throws IOException {
		final Date start = date(trip.get("startDate"));
		final Date end = date(trip.get("endDate"));
		final Date today = date(new SimpleDateFormat("MM/dd/yy", Locale.US).format(new Date()));
		if (!countries.containsKey(trip.get("countryCode"))) {
			CardServices.error(exchange, 400, "3016", "Please choose a destination from the list.", null);
		} else if (start == null) {
			CardServices.error(exchange, 400, "3012", "Please enter the date you leave.", null);
		} else if (start.before(today)) {
			CardServices.error(exchange, 400, "3013", "Your trip can't start before today.", null);
		} else if (end == null) {
			CardServices.error(exchange, 400, "3014", "Please enter the date you return.", null);
		} else if (end.before(start)) {
			CardServices.error(exchange, 400, "3015", "Your return date can't be before your departure date.", null);
		} else {
			return false;
		}
		return true;
	}

	private static Date date(final String text) {
		try {
			final SimpleDateFormat format = new SimpleDateFormat("MM/dd/yy", Locale.US);
			format.setLenient(false);
			return text == null ? null : format.parse(text);
		} catch (final ParseException e) {
			return null;
		}
	}
}

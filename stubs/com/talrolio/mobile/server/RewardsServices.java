/*
 * Stand-in for the card server's rewards services (part of CardBankServer, beside CardServices): each
 * card's reward program and its cashback bonus (dollars) or miles balance, kept in the card's own
 * record so that the account answer carries it; the cashback promotions, their texts and sign-ups;
 * the merchants' offers (deals) of each reward program, and the ones each card saved, shown before
 * sign-in to the device whose deals token was bound to the card (devicebind); the
 * redemptions: a statement credit, an electronic deposit to a bank account on file, a partner's
 * gift card or eCertificate. A redemption lowers the balance and stands in the card's redemption
 * history; one over the balance is refused (error 1608). Refer a friend's sharing service
 * (the referral platform) stands here too: its users, their share links and e-mailed shares.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RewardsServices {

	private final CardServices card;

	/** The promotions' texts, by promotion code, as the app's rewards JSON gives them. */
	private final Map<String, Map<String, Object>> promotions = new LinkedHashMap<String, Map<String, Object>>();

	/** The promotions that each card (its key) signed up for. */
	private final Map<Object, Set<String>> enrolled = new LinkedHashMap<Object, Set<String>>();

	/** The merchants' offers, by offer id. */
	private final Map<String, Map<String, Object>> offers = new LinkedHashMap<String, Map<String, Object>>();

	/** The offers that each card (its key) saved. */
	private final Map<Object, Set<String>> saved = new LinkedHashMap<Object, Set<String>>();

	/** The card that each device's deals token was bound to, by token. */
	private final Map<Object, Object> deviceTokens = new LinkedHashMap<Object, Object>();

	/** Each card's redemptions, the latest last. */
	private final Map<Object, List<Map<String, Object>>> history = new LinkedHashMap<Object, List<Map<String, Object>>>();

	/** Each card's bank accounts on file for electronic deposits. */
	private final Map<Object, List<Map<String, Object>>> banks = new LinkedHashMap<Object, List<Map<String, Object>>>();

	/** The partners whose gift cards and eCertificates redeem the cashback bonus, by mode code. */
	private final Map<String, Map<String, Object>> partners = new LinkedHashMap<String, Map<String, Object>>();

	/** The referral platform's users (their profile and parameters), by access token. */
	private final Map<String, Map<String, Object>> referrers = new LinkedHashMap<String, Map<String, Object>>();

	/** The referral links made, by id: the link and the token of the user who made it. */
	private final Map<String, Map<String, Object>> shareables = new LinkedHashMap<String, Map<String, Object>>();

	/** The referral e-mails sent: the link, its recipients and the message. */
	private final List<Map<String, Object>> referrals = new ArrayList<Map<String, Object>>();

	RewardsServices(final CardServices card) {
		this.card = card;
	}

	/**
	 * Puts a card in a reward program (CardAccountServices.rewardProgram): incentive type CBB
	 * (cashback bonus, the balance in dollars) or MI2 (miles, a whole number), with its program's
	 * incentive code and product group, its balance and what it earned since the last statement.
	 */
	public void setRewards(final String acctKey, final String incentiveTypeCode, final String incentiveCode,
			final String productGroup, final String balance, final String newlyEarned) {
		synchronized (card) {
			card.accounts().rewardProgram(acctKey, incentiveTypeCode);
			final Map<String, Object> account = card.card(acctKey);
			account.put("incentiveCode", incentiveCode);
			account.put("cardProductGroupCode", productGroup);
			account.put("cardTypeIndicator", incentiveTypeCode);
			account.put("rewardType", "CBB".equals(incentiveTypeCode) ? "Cashback Bonus" : "Miles");
			account.put("earnRewardAmount", balance);
			account.put("newlyEarnedRewards", newlyEarned);
		}
	}

	/** Gives the card's member the e-mail address and mailing postal code that refer a friend sends. */
	@SuppressWarnings("unchecked")
	public void setMember(final String acctKey, final String email, final String postalCode) {
		synchronized (card) {
			final Map<String, Object> account = card.card(acctKey);
			((Map<String, Object>) account.get("primaryCardmember")).put("emailAddress", email);
			account.put("mailingAddress", java.util.Collections.singletonMap("postalCode", postalCode));
		}
	}

	/** Puts a bank account on file for the card's electronic deposits. */
	public void addBankAccount(final String acctKey, final String bankName, final String routingNumber,
			final String accountNumber) {
		synchronized (card) {
			final Map<String, Object> bank = new LinkedHashMap<String, Object>();
			bank.put("bankName", bankName);
			bank.put("bankRoutingNumber", routingNumber);
			bank.put("bankAcctNbr", accountNumber.substring(accountNumber.length() - 4));
			bank.put("hashedRoutingNumber", hash(routingNumber));
			bank.put("hashedBankAcctNbr", hash(accountNumber));
			listOf(banks, acctKey).add(bank);
		}
	}

	/**
	 * Adds a partner in a category (its code and name), whose cards cost the cashback bonus amounts
	 * given and are worth the amounts beside them (modeAmt, disbAmt, modeAmt, disbAmt...).
	 */
	public void addPartner(final String modeCode, final String name, final String categoryCode, final String category,
			final String description, final String terms, final String... amounts) {
		synchronized (card) {
			final Map<String, Object> partner = new LinkedHashMap<String, Object>();
			partner.put("modeCode", modeCode);
			partner.put("modeDesc", name);
			partner.put("ctgyCode", categoryCode);
			partner.put("ctgyDesc", category);
			partner.put("partnerDesc", description);
			partner.put("partnerTerms", terms);
			final List<String[]> units = new ArrayList<String[]>();
			for (int i = 0; i < amounts.length; i += 2) {
				units.add(new String[] {amounts[i], amounts[i + 1]});
			}
			partner.put("units", units);
			partners.put(modeCode, partner);
		}
	}

	/** Offers a promotion to the cards of a reward program (incentive type and code). */
	public void addPromotion(final String promoCode, final String incentiveTypeCode, final String incentiveCode,
			final String title, final String categories, final String dates, final String description,
			final String confirmation) {
		synchronized (card) {
			final Map<String, Object> text = new LinkedHashMap<String, Object>();
			text.put("code", promoCode + "_" + incentiveTypeCode);
			text.put("incentiveTypeCodes", Arrays.asList(incentiveCode));
			text.put("offerTitle", title);
			text.put("offerCategories", categories);
			text.put("offerDate", dates);
			text.put("offerDescription", description);
			text.put("confirmationTitle", confirmation);
			text.put("enrollTitle", "You're signed up");
			text.put("programTermsTitle", "Program terms");
			text.put("programTermsDescription", "Purchases in the categories earn the promotion's rate during its dates.");
			text.put("buttonText", "Sign up");
			promotions.put(promoCode, text);
		}
	}

	/**
	 * Offers a merchant's deal, redeemed as cashback bonus (CB), miles (MI), statement credit (SC)
	 * or instant savings (IS), from start to end (MM/dd/yyyy).
	 */
	public void addOffer(final String offerId, final String redemptionType, final String merchantName,
			final String category, final String title, final String offerValue, final String start, final String end,
			final String description, final String terms) {
		synchronized (card) {
			final Map<String, Object> offer = new LinkedHashMap<String, Object>();
			offer.put("offerId", offerId);
			offer.put("merchantName", merchantName);
			offer.put("merchantCategory", category);
			offer.put("merchantCategoryList", Arrays.asList(category));
			offer.put("title", title);
			offer.put("shortTitle", title);
			offer.put("longTitle", title);
			offer.put("offerValue", offerValue);
			offer.put("redeemStartDate", start);
			offer.put("redeemEndDate", end);
			offer.put("detailDesc", description);
			offer.put("merchantDesc", merchantName);
			offer.put("offerTerms", terms);
			offer.put("redemptionType", redemptionType);
			offer.put("offerFullfilmentChannel", "B"); // where it is redeemed: in store (I), online (O) or both (B)
			offer.put("isMapIndicator", true); // its stores can be shown on a map
			offers.put(offerId, offer);
		}
	}

	/** Features the offer: the deals' home shows it in its pager of featured deals. */
	public void featureOffer(final String offerId) {
		synchronized (card) {
			offers.get(offerId).put("featureIndicator", true);
		}
	}

	/** Gives the offer a promo code to enter at checkout (redeem format P), which its details show. */
	public void addPromoCode(final String offerId, final String code) {
		synchronized (card) {
			final Map<String, Object> redeem = new LinkedHashMap<String, Object>();
			redeem.put("redeemFormat", "P");
			redeem.put("redeemCodeValue", code);
			redeem.put("redeemDescription", "Enter this code at checkout.");
			offers.get(offerId).put("redeemDetails", Arrays.asList(redeem));
		}
	}

	/** @return whether the path is a rewards service and was answered */
	boolean handle(final HttpExchange exchange, final String path) throws IOException {
		synchronized (card) {
			if ("/cardsvcs/acs/rewards/v2/promotions".equals(path)) {
				promotions(exchange);
			} else if ("/json/rewards/rewardsAndroidNoHtml.json".equals(path)) {
				CardBankServer.send(exchange, 200, new Gson().toJson(
						java.util.Collections.singletonMap("promotions", promotions.values())));
			} else if ("/cardsvcs/acs/personalprofile/v2/devicebind".equals(path)) {
				bindDevice(exchange);
			} else if (path.startsWith("/cardsvcs/acs/mrchoffers/v2/offers") || path.startsWith("/cardsvcs/acs/mrchoffers/v1/offers/")
					&& path.endsWith("/update")) {
				preLogin(exchange, path);
			} else if ("/cardsvcs/acs/extras/v2/offers".equals(path)) {
				offers(exchange, sessionAccount(exchange), null);
			} else if (path.startsWith("/cardsvcs/acs/extras/v2/offers/")) {
				offers(exchange, sessionAccount(exchange), path.substring(path.lastIndexOf('/') + 1));
			} else if (path.startsWith("/cardsvcs/acs/extras/v1/offers/")) {
				saveOffer(exchange, sessionAccount(exchange), path.substring(path.lastIndexOf('/') + 1),
						CardServices.body(exchange).get("feedback"));
			} else if ("/cardsvcs/acs/rewards/v5/crd/redeemoption".equals(path)
					|| "/cardsvcs/acs/rewards/v5/eft/redeemoption".equals(path)) {
				redeemOption(exchange, path.contains("/eft/"));
			} else if ("/cardsvcs/acs/rewards/v5/crd/redeem".equals(path)) {
				redeemCredit(exchange, null);
			} else if ("/cardsvcs/acs/rewards/v5/eft/redeem".equals(path)) {
				redeemCredit(exchange, CardServices.body(exchange));
			} else if ("/cardsvcs/acs/rewards/v2/partners".equals(path) || "/cardsvcs/acs/rewards/v2/bestvalue".equals(path)) {
				partners(exchange);
			} else if ("/cardsvcs/acs/rewards/v5/partners/redeemoption".equals(path)) {
				partner(exchange);
			} else if ("/cardsvcs/acs/rewards/v4/partners/redeem".equals(path) || "/cardsvcs/acs/rewards/v2/redeem".equals(path)) {
				redeemPartner(exchange, path.contains("/v4/"));
			} else if ("/cardsvcs/acs/rewards/v2/orderhistory".equals(path) || "/cardsvcs/acs/rewards/v3/orderhistory".equals(path)) {
				history(exchange, path.contains("/v3/"));
			} else if (path.startsWith("/json/raf/") || path.startsWith("/api/v4/") || "/zone/mobile_sharing".equals(path)) {
				refer(exchange, path);
			} else {
				return false;
			}
		}
		return true;
	}

	/** The session card's promotions, each with whether it signed up; a POST signs up for one. */
	private void promotions(final HttpExchange exchange) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final Map<String, Object> account = CardServices.sessionCard(customer);
		final Set<String> signedUp = of(enrolled, account.get("acctKey"));
		if ("POST".equals(exchange.getRequestMethod())) {
			final Object offer = CardServices.body(exchange).get("offerCode");
			if (!promotions.containsKey(offer)) {
				CardServices.error(exchange, 400, "1601", "This promotion is not offered to your card.", null);
				return;
			}
			signedUp.add((String) offer);
		}
		final List<Map<String, Object>> offered = new ArrayList<Map<String, Object>>();
		for (final Map.Entry<String, Map<String, Object>> promotion : promotions.entrySet()) {
			if (promotion.getValue().get("code").equals(promotion.getKey() + "_" + account.get("incentiveTypeCode"))) {
				final Map<String, Object> item = new LinkedHashMap<String, Object>();
				item.put("promoCode", promotion.getKey());
				item.put("isEnrolled", signedUp.contains(promotion.getKey()));
				offered.add(item);
			}
		}
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("incentiveTypeCode", account.get("incentiveTypeCode"));
		answer.put("incentiveCode", account.get("incentiveCode"));
		answer.put("promotionOutputList", offered);
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	/** The session card's key, or null once the session's error is answered. */
	private Object sessionAccount(final HttpExchange exchange) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		return customer == null ? null : CardServices.sessionCard(customer).get("acctKey");
	}

	/** A card's set (its promotions or saved offers), made as it is first asked for. */
	private static Set<String> of(final Map<Object, Set<String>> sets, final Object acctKey) {
		if (!sets.containsKey(acctKey)) {
			sets.put(acctKey, new HashSet<String>());
		}
		return sets.get(acctKey);
	}

	/** The ways that each reward program (incentive type) redeems offers. */
	private static final Map<String, String> REDEMPTION_TYPES = new LinkedHashMap<String, String>();
	static {
		REDEMPTION_TYPES.put("CBB", "CB,SC,IS");
		REDEMPTION_TYPES.put("MI2", "MI,SC,IS");
	}

	/** Binds the device's deals token to the session's card; the card's deals are not geofenced. */
	private void bindDevice(final HttpExchange exchange) throws IOException {
		final Object acctKey = sessionAccount(exchange);
		if (acctKey != null) {
			deviceTokens.put(CardServices.body(exchange).get("deviceToken"), acctKey);
			CardBankServer.send(exchange, 200, "{\"isGeoMonitoringEnabled\":false,\"isGeofenceMapEnabled\":false}");
		}
	}

	/** Before sign-in: the offers, an offer's details or its saving for the card that the device's token was bound to. */
	private void preLogin(final HttpExchange exchange, final String path) throws IOException {
		final Map<String, String> body = CardServices.body(exchange);
		final Object acctKey = deviceTokens.get(body.get("deviceToken"));
		final String[] parts = path.split("/");
		if (acctKey == null) {
			CardServices.error(exchange, 403, "2011", "Sign in to see the deals on this device.", null);
		} else if (path.endsWith("/update")) {
			saveOffer(exchange, acctKey, parts[6], body.get("feedback"));
		} else {
			offers(exchange, acctKey, parts.length > 6 ? parts[6] : null);
		}
	}

	/** The card's offers (those its program redeems), each saved or not; with an id, that offer's details. */
	private void offers(final HttpExchange exchange, final Object acctKey, final String offerId) throws IOException {
		if (acctKey == null) {
			return;
		}
		final String types = REDEMPTION_TYPES.get(card.card((String) acctKey).get("incentiveTypeCode"));
		final List<Map<String, Object>> extras = new ArrayList<Map<String, Object>>();
		final Map<Object, Object> categories = new java.util.TreeMap<Object, Object>();
		for (final Map<String, Object> offer : offers.values()) {
			if (types != null && Arrays.asList(types.split(",")).contains(offer.get("redemptionType"))) {
				categories.put(offer.get("merchantCategory"), offer.get("merchantCategory"));
				final Map<String, Object> item = new LinkedHashMap<String, Object>(offer);
				item.put("saveIndicator", of(saved, acctKey).contains(offer.get("offerId")));
				item.put("feedbackChoice", of(saved, acctKey).contains(offer.get("offerId")) ? "S" : "U");
				extras.add(item);
				if (offer.get("offerId").equals(offerId)) {
					CardBankServer.send(exchange, 200, new Gson().toJson(item));
					return;
				}
			}
		}
		if (offerId != null) {
			CardServices.error(exchange, 404, "4042001", "This offer is no longer available.", null);
			return;
		}
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("incentiveTypeCode", card.card((String) acctKey).get("incentiveTypeCode"));
		answer.put("incentiveCode", types);
		answer.put("extras", extras);
		answer.put("allMrchCategory", categories);
		answer.put("preferredCategories", new ArrayList<Object>());
		answer.put("themes", new ArrayList<Object>());
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	/** Saves an offer to the card (feedback S) or lets it go (U). */
	private void saveOffer(final HttpExchange exchange, final Object acctKey, final String offerId,
			final Object feedback) throws IOException {
		if (acctKey == null) {
			return;
		}
		if (!offers.containsKey(offerId)) {
			CardServices.error(exchange, 404, "4042001", "This offer is no longer available.", null);
		} else if ("S".equals(feedback)) {
			of(saved, acctKey).add(offerId);
			CardBankServer.send(exchange, 200, "{}");
		} else {
			of(saved, acctKey).remove(offerId);
			CardBankServer.send(exchange, 200, "{}");
		}
	}

	// ---- redemptions

	private static String hash(final String number) {
		try {
			final byte[] digest = java.security.MessageDigest.getInstance("SHA-256")
					.digest(number.getBytes(java.nio.charset.StandardCharsets.UTF_8));
			return String.format("%064x", new java.math.BigInteger(1, digest));
		} catch (final java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<Map<String, Object>> listOf(final Map<Object, List<Map<String, Object>>> lists,
			final Object acctKey) {
		if (!lists.containsKey(acctKey)) {
			lists.put(acctKey, new ArrayList<Map<String, Object>>());
		}
		return lists.get(acctKey);
	}

	private static java.math.BigDecimal amount(final Object value) {
		try {
			return new java.math.BigDecimal(String.valueOf(value));
		} catch (final NumberFormatException e) {
			return null;
		}
	}

	private static String today() {
		return new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(new java.util.Date());
	}

	/** The session card's balance, what it can redeem, and (for deposits) its bank accounts on file. */
	private void redeemOption(final HttpExchange exchange, final boolean deposit) throws IOException {
		final Object acctKey = sessionAccount(exchange);
		if (acctKey == null) {
			return;
		}
		final Map<String, Object> answer = balances(card.card((String) acctKey));
		if (deposit) {
			answer.put("bankInfo", listOf(banks, acctKey));
		}
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	private static Map<String, Object> balances(final Map<String, Object> account) {
		final Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("incentiveTypeCode", account.get("incentiveTypeCode"));
		answer.put("incentiveCode", account.get("incentiveCode"));
		answer.put("rewardType", account.get("rewardType"));
		answer.put("currentBalance", account.get("earnRewardAmount"));
		answer.put("availToRedeem", account.get("earnRewardAmount"));
		answer.put("newlyEarnedAmt", account.get("newlyEarnedRewards"));
		return answer;
	}

	/**
	 * Lowers the card's balance by the amount and records the redemption, unless the amount is over
	 * the balance or not above zero.
	 *
	 * @return the redemption recorded, or null when it is refused
	 */
	private Map<String, Object> redeem(final Object acctKey, final Object amount, final String modeCode,
			final String mediaCode, final String description, final String worth) {
		final Map<String, Object> account = card.card((String) acctKey);
		final java.math.BigDecimal balance = new java.math.BigDecimal((String) account.get("earnRewardAmount"));
		final java.math.BigDecimal redeemed = amount(amount);
		if (redeemed == null || redeemed.signum() <= 0 || redeemed.compareTo(balance) > 0) {
			return null;
		}
		account.put("earnRewardAmount", balance.subtract(redeemed).toPlainString());
		final Map<String, Object> order = new LinkedHashMap<String, Object>();
		order.put("orderId", String.valueOf(100000 + listOf(history, acctKey).size() + 1));
		order.put("modeCode", modeCode);
		order.put("mediaCode", mediaCode);
		order.put("redeemOptionId", partners.containsKey(modeCode) ? "1" : "2");
		order.put("itemDesc", description);
		order.put("redemptionAmt", redeemed.toPlainString());
		order.put("whatYouGetAmt", worth == null ? redeemed.toPlainString() : worth);
		order.put("orderDate", today());
		order.put("orderStatus", "Processed");
		order.put("firstLastName", ((Map<?, ?>) account.get("primaryCardmember")).get("nameOnCard"));
		listOf(history, acctKey).add(order);
		return order;
	}

	/** The card's balances after the redemption, with its order's id and amount. */
	private Map<String, Object> receipt(final Object acctKey, final Map<String, Object> order) {
		final Map<String, Object> answer = balances(card.card((String) acctKey));
		answer.put("orderId", order.get("orderId"));
		answer.put("redemptionAmt", order.get("redemptionAmt"));
		return answer;
	}

	private static void refuse(final HttpExchange exchange) throws IOException {
		CardServices.error(exchange, 400, "1608", "The amount is more than your rewards balance.", null);
	}

	/** Records that the card redeemed an eCertificate of the partner at its cards' first amount. */
	@SuppressWarnings("unchecked")
	public void addECertRedemption(final String acctKey, final String modeCode) {
		synchronized (card) {
			final Map<String, Object> partner = partners.get(modeCode);
			final String[] unit = ((List<String[]>) partner.get("units")).get(0);
			eCertificate(redeem(acctKey, unit[0], modeCode, "ECERT", partner.get("modeDesc") + " eCertificate", unit[1]));
		}
	}

	/** Gives the redeemed eCertificate its number and PIN. */
	private static void eCertificate(final Map<String, Object> order) {
		final java.security.SecureRandom random = new java.security.SecureRandom();
		order.put("eCertNumber", String.format("%016d", Math.abs(random.nextLong() % 10000000000000000L)));
		order.put("eCertPin", String.format("%04d", random.nextInt(10000)));
		final java.util.Calendar expires = java.util.Calendar.getInstance();
		expires.add(java.util.Calendar.YEAR, 1);
		order.put("eCertExpDate", new java.text.SimpleDateFormat("MM/dd/yyyy", java.util.Locale.US).format(expires.getTime()));
	}

	/** A statement credit, or (with the request's bank account) an electronic deposit. */
	private void redeemCredit(final HttpExchange exchange, final Map<String, String> deposit) throws IOException {
		final Object acctKey = sessionAccount(exchange);
		if (acctKey == null) {
			return;
		}
		Map<String, Object> bank = null;
		if (deposit != null) {
			for (final Map<String, Object> onFile : listOf(banks, acctKey)) {
				if (onFile.get("hashedBankAcctNbr").equals(deposit.get("hashedAcctNbr"))
						&& onFile.get("hashedRoutingNumber").equals(deposit.get("hashedRoutingNumber"))) {
					bank = onFile;
				}
			}
			if (bank == null) {
				CardServices.error(exchange, 400, "1609", "This bank account is not on file.", null);
				return;
			}
		}
		final Map<String, Object> order = redeem(acctKey,
				deposit == null ? CardServices.body(exchange).get("amount") : deposit.get("amount"),
				deposit == null ? "SC" : "EFT", deposit == null ? "CREDIT" : "DEPOSIT", deposit == null ? "Statement Credit"
						: "Electronic Deposit to " + bank.get("bankName") + " ending in " + bank.get("bankAcctNbr"), null);
		if (order == null) {
			refuse(exchange);
			return;
		}
		final Map<String, Object> answer = receipt(acctKey, order);
		answer.put("disbAmt", order.get("redemptionAmt"));
		answer.put("requestDate", order.get("orderDate"));
		if (bank != null) {
			answer.putAll(bank);
			answer.put("rewardsBalance", answer.get("currentBalance"));
		}
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	/** The partners, each with its cards' amounts and whether the session card's balance affords them. */
	@SuppressWarnings("unchecked")
	private void partners(final HttpExchange exchange) throws IOException {
		final Object acctKey = sessionAccount(exchange);
		if (acctKey == null) {
			return;
		}
		final Map<String, Object> answer = balances(card.card((String) acctKey));
		final java.math.BigDecimal balance = amount(answer.get("currentBalance"));
		final List<Map<String, Object>> listed = new ArrayList<Map<String, Object>>();
		final Map<Object, Integer> counts = new LinkedHashMap<Object, Integer>();
		// best value: each partner under the most extra that one of its cards gives (worth over cost)
		final String[] extras = {"extra20OrMore", "extra15", "extra10", "extra5"};
		final int[] least = {20, 15, 10, 5};
		for (final String extra : extras) {
			answer.put(extra, new ArrayList<Map<String, Object>>());
		}
		final String asked = query(exchange, "category");
		for (final Map<String, Object> partner : partners.values()) {
			if (asked != null && !asked.equals(partner.get("ctgyCode"))) {
				continue;
			}
			final Map<String, Object> item = new LinkedHashMap<String, Object>(partner);
			item.remove("units");
			item.remove("partnerDesc");
			item.remove("partnerTerms");
			final List<Map<String, Object>> pills = units(partner, balance);
			final String[] lowest = ((List<String[]>) partner.get("units")).get(0);
			item.put("pillUnits", pills);
			item.put("hasMorePills", false);
			item.put("hasECert", true);
			item.put("hasGiftCard", true);
			item.put("minModeAmt", lowest[0]);
			item.put("minDisbAmt", lowest[1]);
			final java.math.BigDecimal away = new java.math.BigDecimal(lowest[0]).subtract(balance);
			item.put("isPartnerAvail", away.signum() <= 0);
			item.put("isPartnerCanAfford", away.signum() <= 0 ? "Y" : "N");
			item.put("amtAwayToRedeem", away.signum() <= 0 ? "0" : away.toPlainString());
			listed.add(item);
			int most = 0;
			for (final String[] unit : (List<String[]>) partner.get("units")) {
				most = Math.max(most, amount(unit[1]).subtract(amount(unit[0])).multiply(new java.math.BigDecimal(100))
						.divide(amount(unit[0]), java.math.RoundingMode.DOWN).intValue());
			}
			for (int i = 0; i < extras.length; i++) {
				if (most >= least[i]) {
					((List<Map<String, Object>>) answer.get(extras[i])).add(item);
					break;
				}
			}
			counts.put(partner.get("ctgyCode"), counts.containsKey(partner.get("ctgyCode"))
					? counts.get(partner.get("ctgyCode")) + 1 : 1);
		}
		final List<Map<String, Object>> categories = new ArrayList<Map<String, Object>>();
		for (final Map<String, Object> partner : partners.values()) {
			if (counts.containsKey(partner.get("ctgyCode"))) {
				final Map<String, Object> category = new LinkedHashMap<String, Object>();
				category.put("ctgyCode", partner.get("ctgyCode"));
				category.put("ctgyDesc", partner.get("ctgyDesc"));
				category.put("ctgyCount", String.valueOf(counts.remove(partner.get("ctgyCode"))));
				categories.add(category);
			}
		}
		answer.put("partners", listed);
		answer.put("ctgyCounts", categories);
		answer.put("totalCount", String.valueOf(listed.size()));
		answer.put("eCertCount", String.valueOf(listed.size()));
		answer.put("giftCardCount", String.valueOf(listed.size()));
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> units(final Map<String, Object> partner, final java.math.BigDecimal balance) {
		final List<Map<String, Object>> units = new ArrayList<Map<String, Object>>();
		for (final String[] unit : (List<String[]>) partner.get("units")) {
			final Map<String, Object> pill = new LinkedHashMap<String, Object>();
			pill.put("modeAmt", unit[0]);
			pill.put("disbAmt", unit[1]);
			pill.put("isUnitAvail", new java.math.BigDecimal(unit[0]).compareTo(balance) <= 0);
			pill.put("isAvailableToRedeem", pill.get("isUnitAvail"));
			pill.put("maxQty", "1");
			pill.put("hasECert", true);
			pill.put("hasGiftCard", true);
			units.add(pill);
		}
		return units;
	}

	/** A partner's details (modeCode): its cards' amounts, its description and terms. */
	private void partner(final HttpExchange exchange) throws IOException {
		final Object acctKey = sessionAccount(exchange);
		if (acctKey == null) {
			return;
		}
		final Map<String, Object> partner = partners.get(query(exchange, "modeCode"));
		if (partner == null) {
			CardServices.error(exchange, 404, "1610", "This partner is not available.", null);
			return;
		}
		final Map<String, Object> answer = balances(card.card((String) acctKey));
		answer.put("modeCode", partner.get("modeCode"));
		answer.put("modeDesc", partner.get("modeDesc"));
		answer.put("partnerDesc", partner.get("partnerDesc"));
		answer.put("partnerTerms", partner.get("partnerTerms"));
		answer.put("hasECert", true);
		answer.put("hasGiftCard", true);
		answer.put("disbAmts", units(partner, amount(answer.get("currentBalance"))));
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	private static String query(final HttpExchange exchange, final String name) {
		final String query = exchange.getRequestURI().getQuery();
		if (query != null) {
			for (final String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return null;
	}

	/**
	 * A partner's eCertificate (v4) or gift card: its amount is what it costs. Without a partner
	 * (the strong authentication's check of the call) the session is asked for a code as at
	 * sign-in, when its customer has contacts on file and the device is not remembered.
	 */
	@SuppressWarnings("unchecked")
	private void redeemPartner(final HttpExchange exchange, final boolean eCert) throws IOException {
		final CardServices.Customer customer = card.sessionCustomer(exchange);
		if (customer == null) {
			return;
		}
		final Map<String, String> request = CardServices.body(exchange);
		final Map<String, Object> partner = partners.get(request.get("modeCode"));
		if (!request.containsKey("modeCode")) {
			if (!card.challenge(exchange, customer)) {
				CardBankServer.send(exchange, 200, "{}");
			}
			return;
		} else if (partner == null) {
			CardServices.error(exchange, 404, "1610", "This partner is not available.", null);
			return;
		}
		// the amount is a card's cost times how many are ordered
		final java.math.BigDecimal quantity = amount(request.get("orderQty"));
		String worth = null;
		for (final String[] unit : (List<String[]>) partner.get("units")) {
			if (quantity != null && amount(unit[0]).multiply(quantity).compareTo(amount(request.get("amount"))) == 0) {
				worth = amount(unit[1]).multiply(quantity).toPlainString();
			}
		}
		final Object acctKey = CardServices.sessionCard(customer).get("acctKey");
		final Map<String, Object> order = redeem(acctKey, worth == null ? null : request.get("amount"),
				(String) partner.get("modeCode"), request.get("mediaCode"),
				partner.get("modeDesc") + (eCert ? " eCertificate" : " Gift Card"), worth);
		if (order == null) {
			refuse(exchange);
			return;
		}
		final Map<String, Object> answer = receipt(acctKey, order);
		answer.put("modeCode", partner.get("modeCode"));
		answer.put("modeDesc", partner.get("modeDesc"));
		answer.put("redeemedAmt", order.get("redemptionAmt"));
		answer.put("disbAmt", worth);
		answer.put("orderQty", request.get("orderQty"));
		answer.put("redeemDate", order.get("orderDate"));
		if (eCert) {
			eCertificate(order);
			answer.put("rewardType", "eCertificate");
			answer.put("eCertExpDate", order.get("eCertExpDate"));
			answer.put("eCertNumber", order.get("eCertNumber"));
			answer.put("eCertPin", order.get("eCertPin"));
			answer.put("partnerTerms", partner.get("partnerTerms"));
		}
		CardBankServer.send(exchange, 200, new Gson().toJson(answer));
	}

	/** The session card's redemptions, the latest first; v3 with an order's id, that eCertificate's details. */
	private void history(final HttpExchange exchange, final boolean eCert) throws IOException {
		final Object acctKey = sessionAccount(exchange);
		if (acctKey == null) {
			return;
		}
		final List<Map<String, Object>> orders = new ArrayList<Map<String, Object>>(listOf(history, acctKey));
		java.util.Collections.reverse(orders);
		if (!eCert) {
			CardBankServer.send(exchange, 200, new Gson().toJson(java.util.Collections.singletonMap("orderHistory", orders)));
			return;
		}
		for (final Map<String, Object> order : orders) {
			if (order.get("orderId").equals(query(exchange, "orderId")) && order.containsKey("eCertNumber")) {
				final Map<String, Object> answer = balances(card.card((String) acctKey));
				answer.putAll(order);
				answer.put("partnerTerms", partners.get(order.get("modeCode")).get("partnerTerms"));
				answer.put("redeemInstruct", "Show the eCertificate's number and PIN at checkout.");
				CardBankServer.send(exchange, 200, new Gson().toJson(answer));
				return;
			}
		}
		CardServices.error(exchange, 404, "1611", "No such eCertificate.", null);
	}

	// ---- refer a friend: the card web site's referral content, and the referral platform (its
	// users, their referral links and the e-mails that share them)

	/** Where a referral link leads: the card's application page on the referral platform. */
	private static final String TARGET_URL = "http://refer.card.example/apply";

	private void refer(final HttpExchange exchange, final String path) throws IOException {
		final Gson gson = new Gson();
		if ("/json/raf/cardTypeMapping.json".equals(path)) {
			final List<Map<String, Object>> mapping = new ArrayList<Map<String, Object>>();
			mapping.add(consumerCode("CBB", "CBBREFER", "DIT", "MOR", "CLA"));
			mapping.add(consumerCode("MI2", "MILESREFER", "MIL"));
			CardBankServer.send(exchange, 200, gson.toJson(java.util.Collections.singletonMap("CardTypeMapping", mapping)));
			return;
		}
		if ("/json/raf/raf_content.json".equals(path)) {
			final Map<String, String> content = new LinkedHashMap<String, String>();
			content.put("android_copy", "Give a friend the card you like. When they are approved, you both earn a Cashback Bonus.");
			content.put("android_terms_and_conditions", "Your friend must apply through your link and be approved.");
			CardBankServer.send(exchange, 200, gson.toJson(content));
			return;
		}
		if ("/api/v4/token".equals(path)) {
			final String token = java.util.UUID.randomUUID().toString();
			referrers.put(token, new LinkedHashMap<String, Object>());
			final Map<String, Object> answer = new LinkedHashMap<String, Object>();
			answer.put("access_token", token);
			answer.put("scopes", Arrays.asList("share"));
			CardBankServer.send(exchange, 200, gson.toJson(answer));
			return;
		}
		final String token = query(exchange, "access_token");
		final Map<String, Object> referrer = referrers.get(token);
		if (referrer == null) {
			CardServices.error(exchange, 401, "401", "Invalid access token.", null);
		} else if ("/api/v4/me".equals(path) || "/api/v4/me/parameters".equals(path)) {
			referrer.putAll(CardServices.body(exchange));
			CardBankServer.send(exchange, 200, "{\"status\":\"SUCCEEDED\"}");
		} else if ("/zone/mobile_sharing".equals(path)) {
			final Map<String, Object> zone = new LinkedHashMap<String, Object>();
			zone.put("message", "Apply for the card you'll like.");
			zone.put("campaign_id", "REFER1");
			zone.put("target_url", TARGET_URL);
			zone.put("email", java.util.Collections.singletonMap("message", "I think you'll like this card."));
			CardBankServer.send(exchange, 200, gson.toJson(zone));
		} else if ("/api/v4/me/shareables".equals(path)) {
			final String id = String.valueOf(shareables.size() + 1);
			final Map<String, Object> shareable = new LinkedHashMap<String, Object>();
			shareable.put("link", TARGET_URL + "?ref=" + java.util.UUID.randomUUID().toString().substring(0, 8));
			shareable.put("owner", token);
			shareable.put("target_url", CardServices.body(exchange).get("target_url"));
			shareables.put(id, shareable);
			CardBankServer.send(exchange, 200, "{\"polling_id\":\"" + id + "\"}");
		} else if (path.startsWith("/api/v4/me/shareables/")) {
			final String id = path.substring(path.lastIndexOf('/') + 1);
			final Map<String, Object> shareable = shareables.get(id);
			if (shareable == null || !token.equals(shareable.get("owner"))) {
				CardServices.error(exchange, 404, "404", "No such link.", null);
			} else if (path.contains("/status/")) {
				CardBankServer.send(exchange, 200, "{\"status\":\"SUCCEEDED\",\"shareable_id\":\"" + id + "\"}");
			} else {
				CardBankServer.send(exchange, 200, "{\"link\":\"" + shareable.get("link") + "\",\"sharable_id\":\"" + id + "\"}");
			}
		} else if ("/api/v4/email/share".equals(path)) {
			final Map<String, String> request = CardServices.body(exchange);
			final Object recipients = ((Map<?, ?>) (Object) request).get("recipient_emails");
			if (!shareables.containsKey(request.get("shareable_id")) || !(recipients instanceof List)
					|| ((List<?>) recipients).isEmpty()) {
				CardServices.error(exchange, 400, "400", "Add the link and at least one recipient.", null);
				return;
			}
			final Map<String, Object> referral = new LinkedHashMap<String, Object>();
			referral.put("link", shareables.get(request.get("shareable_id")).get("link"));
			referral.put("recipients", new ArrayList<Object>(new java.util.LinkedHashSet<Object>((List<?>) recipients)));
			referral.put("message", request.get("message"));
			referrals.add(referral);
			CardBankServer.send(exchange, 200, "{\"status\":\"SUCCEEDED\",\"share_id\":\"" + referrals.size() + "\"}");
		} else {
			CardServices.error(exchange, 404, "404", "No such service: " + path, null);
		}
	}

	private static Map<String, Object> consumerCode(final String cardType, final String code, final String... productGroups) {
		final Map<String, Object> mapping = new LinkedHashMap<String, Object>();
		mapping.put("CPGCodes", Arrays.asList(productGroups));
		mapping.put("cardTypeIndicator", cardType);
		mapping.put("ReferAFriendConsumerCode", code);
		return mapping;
	}

	/** @return the referral e-mails sent, each its link, recipients and message */
	public List<Map<String, Object>> referrals() {
		synchronized (card) {
			return new ArrayList<Map<String, Object>>(referrals);
		}
	}
}

/*
 * Stand-in for the card server's content files (part of CardBankServer), from an in-memory store
 * that a run fills: the privacy statement and terms of use (/json/privacy/staticContent.json),
 * which the card's privacy and terms page reads before and after sign-in; the highlighted features
 * (/json/highlightedFeatures/HighlightedFeatures.json), what's new among them in a version of the
 * app, which the card's sign-in shows once; the bank's privacy policy, terms of use and its bill
 * pay, deposit and loan terms (/content/privacy-policy.html, /content/terms-of-use.html,
 * /content/payments-terms.html...), which its links name; the card's
 * FAQ (/json/faq_android/faqs.json), its sections' titles and each section's questions and answers;
 * the what's new and its reminder's images that a run adds (/whatsnew/..., such as
 * /whatsnew/reminder/handset/xhdpi/portrait/passcode-new.png for passcode-new, in every density
 * and orientation), plain placeholders: a solid colour for each image's name.
 */
package com.talrolio.mobile.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class CardContentServices {

	private final Map<String, Object> privacyTerms = new LinkedHashMap<String, Object>();

	private final List<Map<String, Object>> features = new ArrayList<Map<String, Object>>();

	private final Map<String, String> documents = new LinkedHashMap<String, String>();

	/** Sets the privacy statement and the terms of use (HTML), as the card's page shows them. */
	public synchronized void setPrivacyTerms(final String privacyStatement, final String termsOfUse) {
		privacyTerms.put("tabletPrivacyStatement", privacyStatement);
		privacyTerms.put("tabletTermsUse", termsOfUse);
	}

	/** Sets the bank's privacy policy, terms of use, bill pay, deposit and loan terms (HTML), the documents that its links name. */
	public synchronized void setBankDocuments(final String privacyPolicy, final String termsOfUse, final String paymentsTerms,
			final String depositsTerms, final String loansTerms) {
		documents.put("/content/privacy-policy.html", privacyPolicy);
		documents.put("/content/terms-of-use.html", termsOfUse);
		documents.put("/content/payments-terms.html", paymentsTerms);
		documents.put("/content/deposits-terms.html", depositsTerms);
		documents.put("/content/loans-terms.html", loansTerms);
	}

	/**
	 * Adds a highlighted feature for Android handsets and every card, shown as what's new in the app's version
	 * (such as 2421.0) after those added before it.
	 */
	public synchronized void addWhatsNew(final String title, final String content, final String version) {
		final Map<String, Object> feature = new LinkedHashMap<String, Object>();
		feature.put("Title", title);
		feature.put("Content", content);
		feature.put("ShowAsWhatsNew", true);
		feature.put("WhatsNewSequenceID", features.size() + 1);
		feature.put("SupportedDevices", Collections.singletonList("AndroidHandset"));
		// for every card product group that the stand-in's cards have (plain, cashback, miles)
		feature.put("SupportedCardTypes", java.util.Arrays.asList("STD", "DIT", "MIL"));
		feature.put("SupportedVersions", Collections.singletonList(version));
		features.add(feature);
	}

	private final java.util.Set<String> images = new java.util.HashSet<String>();

	/** Adds an image of what's new or its reminder, by its name (passcode-new, quickview-new-miles...). */
	public synchronized void addImage(final String name) {
		images.add(name);
	}

	private final List<Map<String, Object>> faqTitles = new ArrayList<Map<String, Object>>();

	private final List<Map<String, Object>> faqQuestions = new ArrayList<Map<String, Object>>();

	/** Adds a question and its answer to the card FAQ's section of the title, after those added before. */
	public synchronized void addFaq(final String title, final String question, final String answer) {
		int index = 0;
		while (index < faqTitles.size() && !title.equals(faqTitles.get(index).get("titleValue"))) {
			index++;
		}
		if (index == faqTitles.size()) {
			final Map<String, Object> section = new LinkedHashMap<String, Object>();
			section.put("titleIndex", index);
			section.put("titleValue", title);
			faqTitles.add(section);
		}
		final Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("titleIndex", index);
		entry.put("que", question);
		entry.put("ans", answer);
		faqQuestions.add(entry);
	}

	/** @return whether the path is one of the content files and was answered */
	synchronized boolean handle(final HttpExchange exchange, final String path) throws IOException {
		if ("/json/privacy/staticContent.json".equals(path)) {
			CardBankServer.send(exchange, 200, new Gson().toJson(privacyTerms));
		} else if ("/json/highlightedFeatures/HighlightedFeatures.json".equals(path)) {
			CardBankServer.send(exchange, 200, new Gson().toJson(Collections.singletonMap("HighlightedFeatures", features)));
		} else if ("/json/faq_android/faqs.json".equals(path)) {
			final Map<String, Object> faq = new LinkedHashMap<String, Object>();
			faq.put("titles", faqTitles);
			faq.put("quesAns", faqQuestions);
			CardBankServer.send(exchange, 200, new Gson().toJson(faq));
		} else if (path.startsWith("/whatsnew/") && path.endsWith(".png")
				&& images.contains(path.substring(path.lastIndexOf('/') + 1, path.length() - 4))) {
			final java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 200,
					java.awt.image.BufferedImage.TYPE_INT_RGB);
			final java.awt.Graphics graphics = image.getGraphics();
			graphics.setColor(java.awt.Color.getHSBColor((path.substring(path.lastIndexOf('/')).hashCode() & 0xff) / 255f, 0.5f, 0.8f));
			graphics.fillRect(0, 0, 320, 200);
			final java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
			javax.imageio.ImageIO.write(image, "png", png);
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		} else if (documents.containsKey(path)) {
			final byte[] body = documents.get(path).getBytes(java.nio.charset.StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		} else {
			return false;
		}
		return true;
	}
}

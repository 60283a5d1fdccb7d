package com.talrolio.mobile.bank.ui.widgets;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Preferences utility class for saving and loading Sites.
 */
public final class BankUrlChangerPreferences {
	/**
	 * The cache is built once from the defaults plus the saved sites, and storage is never reread.
	 * Writes must go through this class to keep the two in step.
	 */
	private static List<BankUrlSite> cache;

	/**
	 *  Utility class.
	 */
	private BankUrlChangerPreferences() { }

	/**
	 * Gets the Site entries that have been added.
	 */
	public static List<BankUrlSite> getSites( final Context context ) {
		if(cache == null) {
			cache = new ArrayList<BankUrlSite>();
			cache.addAll(defaultSites());
			cache.addAll(loadSavedSites(context));
		}
		return cache;
	}

	/**
	 * Adds a site to the cache and saves it.
	 */
	public static void addSite(final Context context, final BankUrlSite site) {
		if(cache == null) {
			cache = getSites( context );
		}
		// saveSite assigns a fresh id when the site's id is -1, so the cached entry carries the
		// stored id.
		site.id = saveSite( context, site );
		cache.add(site);

	}

	/**
	 * Removes a site from this Preference cache and removes it from the 
	 * underlying storage.
	 */ 
	public static void removeSite(final Context context, final BankUrlSite site) {
		// The "value" key holds the entry counter.
		final SharedPreferences settings = context.getSharedPreferences("discover_saved_urls", Context.MODE_PRIVATE);

		int value = settings.getInt("value", 0);

		if(value > 0) {
			// BankUrlSite does not override equals, so this removes only the same instance held in
			// the cache.
			cache.remove(site);
			settings.edit().remove(site.id + ".name.").commit();
			settings.edit().remove(site.id + ".bank_url.").commit();
			settings.edit().remove(site.id + ".card_url.").commit();
		}
	}
	/**
	 * Saves the new site and copies its values onto the cached site matching the old one.
	 */
	public static void updateSite(final Context context, final BankUrlSite newSite, final BankUrlSite oldSite) {
		saveSite( context, newSite);

		// Only the first cached entry whose fields and id all match is updated. Its id is left as
		// it was.
		for(int i = 0; i < cache.size(); i++) {
			if(oldSite.matches(cache.get(i))) {
				final BankUrlSite s = cache.get(i);

				s.name = newSite.name;
				s.bankUrl = newSite.bankUrl;
				s.cardUrl = newSite.cardUrl;
				break;
			}
		}
	}

	/**
	 * Saves the site to underlying storage and returns its id.
	 */
	private static int saveSite(final Context context, final BankUrlSite site) {
		final SharedPreferences settings = context.getSharedPreferences("discover_saved_urls", Context.MODE_PRIVATE);
		int i;
		// An id of -1 marks an unsaved site. With the counter at 2, the new id is 3 and the
		// counter becomes 4.
		if(-1 == site.id) {
			i = settings.getInt("value", 0 ) + 1;
			site.id = i;
		} else {
			i = site.id;
		}
		// The counter is raised to id + 1 when the id reaches it, and never lowered.
		settings.edit().putInt("value", Math.max(i+1, settings.getInt("value", 0))).commit();

		// Keys take the form id plus suffix, for example "3.name.", "3.bank_url." and
		// "3.card_url.".
		settings.edit().putString(i + ".name.", site.name).commit();
		settings.edit().putString(i + ".bank_url.", site.bankUrl).commit();
		settings.edit().putString(i + ".card_url.", site.cardUrl).commit();

		return i;
	}

	/**
	 * Gets the list of non-default sites that have been saved in underlying storage.
	 */
	private static List<BankUrlSite> loadSavedSites(final Context context) {
		final List<BankUrlSite> result = new ArrayList<BankUrlSite>();
		final SharedPreferences settings = context.getSharedPreferences("discover_saved_urls", Context.MODE_PRIVATE);

		final int value = settings.getInt("value", 0);

		if(value > 0) {
			// This reads ids 0 to value - 1. Ids with no stored keys are skipped, and any other
			// missing key loads as an empty string.
			for(int i = 0; i < value; i++) {
				if(!settings.contains(i + ".name.") && !settings.contains(i + ".bank_url.")
						&& !settings.contains(i + ".card_url.")) {
					continue;
				}

				final String name = settings.getString(i + ".name.", "");
				final String bankUrl = settings.getString(i + ".bank_url.", "");
				final String cardUrl = settings.getString(i + ".card_url.", "");

				final BankUrlSite site = new BankUrlSite(bankUrl, cardUrl, name, i, true);
				result.add(site);
			}
		}

		return result;
	}

	/**
	 * Gets the default sites. These sites are not deletable.
	 */
	private static List<BankUrlSite> defaultSites() {
		// The defaults are rebuilt on each call and are not deletable. Their id of -0 is the int
		// 0.
		final List<BankUrlSite> result = new ArrayList<BankUrlSite>();

		BankUrlSite site = new BankUrlSite("https://mapi.alpha-service.example?env=203.0.113.10", "https://mapi.beta-service.example?env=203.0.113.11", "bank SSB; card SSB", -0, false);
		result.add(site);
		site = new BankUrlSite("https://mapi.alpha-service.example?env=203.0.113.10", "https://mapi.beta-service.example?env=203.0.113.12", "bank SSB; card ODC", -0, false);
		result.add(site);
		site = new BankUrlSite("https://mapi.alpha-service.example?env=203.0.113.13", "https://intrw.mapi.beta-service.example", "bank ODC INTG; card SSB INTG", -0, false);
		result.add(site);
		site = new BankUrlSite("https://mapi.alpha-service.example?env=203.0.113.13", "https://intna.mapi.beta-service.example", "bank ODC INTG; card ODC INTG", -0, false);
		result.add(site);
		site = new BankUrlSite("https://rwint-mapi.alpha-service.example", "https://mapi.beta-service.example", "bank ODC INTG; card SSB INTG", -0, false);
		result.add(site);
		site = new BankUrlSite("https://naint-mapi.alpha-service.example", "https://mapi.beta-service.example", "bank ODC INTG; card SSB INTG", -0, false);
		result.add(site);
		site = new BankUrlSite("https://mst0-mapi.alpha-service.example", "https://mst0.mapi.beta-service.example", "bank msto-was8; card msto-was8", -0, false);
		result.add(site);
		site = new BankUrlSite("https://asys-mapi.alpha-service.example", "https://asys.mapi.beta-service.example", "bank asys-was8; card asys-was8", -0, false);
		result.add(site);
		site = new BankUrlSite("https://vst0-mapi.alpha-service.example", "https://vst0.mapi.beta-service.example", "bank vst0-was8; card vst0-was8", -0, false);
		result.add(site);
		site = new BankUrlSite("https://qsys-mapi.alpha-service.example", "https://qsys.mapi.beta-service.example", "bank Qsys-was8; card Qsys", -0, false);
		result.add(site);
		site = new BankUrlSite("https://tsys-mapi.alpha-service.example", "https://tsys.mapi.beta-service.example", "bank Tsys-was8; card Tsys", -0, false);
		result.add(site);
		site = new BankUrlSite("https://osys-mapi.alpha-service.example", "https://osys.mapi.beta-service.example", "bank osys-was8; card osys", -0, false);
		result.add(site);
		site = new BankUrlSite("https://mapi.alpha-service.example", "https://mapi.beta-service.example", "prod-was8; prod-was8", -0, false);
		result.add(site);
		site = new BankUrlSite("https://mock-server.example/Mock/", "https://virt-mst0-apache.mapi.beta-service.example", "bank rh mockdata; card virtual", -0, false);
		result.add(site);

		return result;
	}
}

/*
 * Keeps the site list in one static cache shared by every caller. The cache is built on first use
 * from a fixed set of built-in sites followed by the user's saved sites. Saved sites live in a
 * private preferences file, where a "value" counter holds the next unused id and each site stores
 * its name and two URLs under keys that start with its id. Adding, updating and removing change
 * both the file and the cache, so callers holding the list from getSites see the change after a
 * redraw. The same file also holds separate bank and card IP strings.
 */
package com.talrolio.mobile.common.widget;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * This class stores/retrieves preferences associated with the URL bank changer.
 * It contains methods for storing/removing displayed site objects, generating
 * default sites, and retrieving stored site information.
 */
public final class BankUrlChangerPreferences {

	/**
	 * Lives as long as the process. Once built it is never rebuilt, so later edits reach it only
	 * through the methods here.
	 */
	private static List<BankUrlSite> cachedSites;

	public static List<BankUrlSite> getSites( final Context context ) {
		// Built-in sites are added first, so saved sites always follow them in the list.
		if ( cachedSites == null ) {
			cachedSites = new ArrayList<BankUrlSite>();
			cachedSites.addAll( getDefaultSites() );
			cachedSites.addAll( loadSavedSites( context ) );
		}
		return cachedSites;
	}

	public static void addSite( final Context context,
	        final BankUrlSite bankUrlSite ) {
		// Fills the cache first, so the new site is appended after the built-in and saved ones.
		if ( cachedSites == null ) {
			cachedSites = getSites( context );
		}
		// saveSite assigns the id before the site enters the cache, so later matches against it
		// use the stored id.
		bankUrlSite.siteId = saveSite( context, bankUrlSite );
		cachedSites.add( bankUrlSite );
	}

	public static void removeSite( final Context context,
	        final BankUrlSite bankUrlSite ) {
		final SharedPreferences preferences = context.getSharedPreferences(
		        "discover_saved_urls", Context.MODE_PRIVATE );
		// When the counter is zero there are no saved keys to remove, so nothing is done.
		final int numSites = preferences.getInt( "value", 0 );

		if ( numSites > 0 ) {
			// Removes by object, so the caller must pass the cached instance, as the list activity
			// does with its selections.
			cachedSites.remove( bankUrlSite );
			// Only the three site keys are removed. For id 2 these are "2.name.", "2.bank_url."
			// and "2.card_url.". "value" is left as it is, so the id is never reused and
			// loadSavedSites skips the gap.
			preferences.edit().remove( bankUrlSite.siteId + ".name." ).commit();
			preferences.edit().remove( bankUrlSite.siteId + ".bank_url." )
			        .commit();
			preferences.edit().remove( bankUrlSite.siteId + ".card_url." )
			        .commit();
		}
	}

	public static void updateSite( final Context context,
	        final BankUrlSite newVersion, final BankUrlSite oldVersion ) {
		// Writes under the existing id, then updates in place the first cached entry that matches
		// the old version, so lists already handed out see the new values.
		saveSite( context, newVersion );

		for ( int i = 0; i < cachedSites.size(); i++ ) {
			if ( oldVersion.matches( cachedSites.get( i ) ) ) {
				final BankUrlSite site = cachedSites.get( i );
				site.name = newVersion.name;
				site.bankUrl = newVersion.bankUrl;
				site.cardUrl = newVersion.cardUrl;
				return;
			}
		}
	}

	private static int saveSite( final Context context,
	        final BankUrlSite bankUrlSite ) {
		final SharedPreferences preferences = context.getSharedPreferences(
		        "discover_saved_urls", Context.MODE_PRIVATE );
		int newSiteIndex;

		// -1 marks a site not yet saved. With "value" at 3 the new id is 3, and "value" then
		// becomes 4, so the load (ids 0 to "value" - 1) finds each; an update keeps "value".
		if ( -1 == bankUrlSite.siteId ) {
			newSiteIndex = preferences.getInt( "value", 0 );
			bankUrlSite.siteId = newSiteIndex;
			preferences.edit().putInt( "value", newSiteIndex + 1 ).commit();
		} else {
			newSiteIndex = bankUrlSite.siteId;
		}

		preferences.edit().putString( newSiteIndex + ".name.", bankUrlSite.name ).commit();
		preferences.edit().putString( newSiteIndex + ".bank_url.", bankUrlSite.bankUrl ).commit();
		preferences.edit().putString( newSiteIndex + ".card_url.", bankUrlSite.cardUrl ).commit();
		return newSiteIndex;
	}

	private static List<BankUrlSite> loadSavedSites( final Context context ) {
		final List<BankUrlSite> sites = new ArrayList<BankUrlSite>();
		final SharedPreferences preferences = context.getSharedPreferences(
		        "discover_saved_urls", Context.MODE_PRIVATE );

		// Reads ids 0 through count - 1. Ids with no stored keys (deleted sites) are skipped, and
		// any other missing key loads as an empty string.
		final int savedSiteNum = preferences.getInt( "value", 0 );

		if ( savedSiteNum > 0 ) {
			for ( int i = 0; i < savedSiteNum; i++ ) {
				if ( !preferences.contains( i + ".name." ) && !preferences.contains( i + ".bank_url." )
				        && !preferences.contains( i + ".card_url." ) ) {
					continue;
				}
				final String title = preferences.getString( i + ".name.", "" );
				final String bankUrl = preferences.getString( i + ".bank_url.", "" );
				final String cardUrl = preferences.getString( i + ".card_url.", "" );
				// Loaded sites keep their stored id and are deletable.
				sites.add( new BankUrlSite( bankUrl, cardUrl, title, i, true ) );
			}
		}
		return sites;
	}

	/**
	 * Every built-in entry carries id 0 and is not deletable, so the adapter never edits or
	 * removes them and they are never written to the file.
	 */
	private static List<BankUrlSite> getDefaultSites() {
		final List<BankUrlSite> sites = new ArrayList<BankUrlSite>();
		sites.add( new BankUrlSite(
		        "https://www.bank.example?env=203.0.113.1",
		        "https://mapi.card.example?env=203.0.113.2",
		        "bank SSB; card SSB", 0, false ) );

		sites.add( new BankUrlSite(
		        "https://www.bank.example?env=203.0.113.3",
		        "https://mapi.card.example?env=203.0.113.4",
		        "bank ODC; card ODC", 0, false ) );

		// used for integration server
		sites.add( new BankUrlSite(
		        "https://www.bank.example?env=203.0.113.1",
		        "https://intrw.mapi.card.example", "bank SSB INTG; card SSB INTG", 0, false ) );

		// used for integration server
		sites.add( new BankUrlSite(
		        "https://www.bank.example?env=203.0.113.3",
		        "https://intna.mapi.card.example", "bank ODC INTG; card ODC INTG", 0, false ) );

		sites.add( new BankUrlSite( "https://mst0-mapi.bank.example",
		        "https://mst0.mapi.card.example",
		        "bank msto-was8; card msto-was8", 0, false ) );

		sites.add( new BankUrlSite( "https://asys-mapi.bank.example",
		        "https://asys.mapi.card.example",
		        "bank asys-was8; card asys-was8", 0, false ) );
		sites.add( new BankUrlSite( "https://vst0-mapi.bank.example",
		        "https://vst0.mapi.card.example",
		        "bank vst0-was8; card vst0-was8", 0, false ) );
		sites.add( new BankUrlSite( "https://qsys-mapi.bank.example",
		        "https://qsys.mapi.card.example",
		        "bank Qsys-was8; card Qsys", 0, false ) );
		sites.add( new BankUrlSite( "https://tsys-mapi.bank.example",
		        "https://tsys.mapi.card.example",
		        "bank Tsys-was8; card Tsys", 0, false ) );
		sites.add( new BankUrlSite( "https://osys-mapi.bank.example",
		        "https://osys.mapi.card.example",
		        "bank osys-was8; card osys", 0, false ) );
		sites.add( new BankUrlSite( "https://mapi.bank.example",
		        "https://mapi.card.example", "prod-was8; prod-was8", 0, false ) );

		sites.add( new BankUrlSite( "https://mockserver.example/mock/",
		        "https://mapi.card.example", "bank mockdata; card prod", 0, false ) );

		sites.add( new BankUrlSite( "https://mockserver.example/mock/",
		        "https://virt-mst0-apache.mapi.card.example",
		        "bank mockdata; card SV", 0,
		        false ) );
		return sites;
	}

	/**
	 * This method stores the bank IP.
	 */
	public void setBankIp( final Context context, final String bank ) {
		// Uses its own keys in the site file. They cannot clash with site keys, which all begin
		// with an id.
		final SharedPreferences sites = context.getSharedPreferences(
		        "discover_saved_urls", Context.MODE_PRIVATE );
		sites.edit().putString( "bank_ip", bank ).commit();
	}

	/**
	 * This method stores the card IP.
	 */
	public void setCardIp( final Context context, final String card ) {
		final SharedPreferences sites = context.getSharedPreferences(
		        "discover_saved_urls", Context.MODE_PRIVATE );
		sites.edit().putString( "card_ip", card ).commit();
	}

	/**
	 * This method gets the stored bank IP.
	 */
	public String getBankIp( final Context context ) {
		final SharedPreferences sites = context.getSharedPreferences(
		        "discover_saved_urls", Context.MODE_PRIVATE );
		return sites.getString( "bank_ip", "" );
	}

	/**
	 * This method gets the stored card IP.
	 */
	public String getCardIp( final Context context ) {
		final SharedPreferences sites = context.getSharedPreferences(
		        "discover_saved_urls", Context.MODE_PRIVATE );
		return sites.getString( "card_ip", "" );
	}
}

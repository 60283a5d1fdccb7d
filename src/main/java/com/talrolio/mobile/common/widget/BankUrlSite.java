package com.talrolio.mobile.common.widget;

/**
 * This class is the site object for the bank changer. The object conforms to
 * the behavior expected in the url changer list view. Instances represent
 * lines in the list.
 */
public class BankUrlSite {

	public String bankUrl;
	public String cardUrl;
	public String name;
	public int siteId;
	public boolean flagged;
	public boolean deletable;

	/**
	 * The siteId is taken as given, as when loading from preferences.
	 */
	public BankUrlSite( final String bankUrl, final String cardUrl,
	        final String name, final int siteId, final boolean deletable ) {
		this.bankUrl = bankUrl;
		this.cardUrl = cardUrl;
		this.name = name;
		this.siteId = siteId;
		flagged = false;
		this.deletable = deletable;
	}

	/**
	 * siteId -1 marks a site not yet saved; saveSite assigns the real id.
	 */
	public BankUrlSite( final String bankUrl, final String cardUrl,
	        final String name, final boolean deletable ) {
		this.bankUrl = bankUrl;
		this.cardUrl = cardUrl;
		this.name = name;
		flagged = false;
		siteId = -1;
		this.deletable = deletable;
	}

	/**
	 * flagged and deletable are left out of the comparison.
	 */
	public boolean matches( final BankUrlSite that ) {
		return this.bankUrl.equals( that.bankUrl )
		        && this.cardUrl.equals( that.cardUrl )
		        && this.name.equals( that.name )
		        && this.siteId == that.siteId;
	}
}

/*
 * A mutable record for one site, holding a name, bank and card URLs, a storage id and a deletable
 * flag. matches() compares name, both URLs and id by value.
 */
package com.talrolio.mobile.bank.ui.widgets;

/**
 * Bean class that represents a Site entry that is loaded from Shared Preferences
 */
public class BankUrlSite {
	public String bankUrl;
	public String cardUrl;
	public String name;
	public int id;
	public boolean locked;
	public boolean deletable;

	public BankUrlSite(final String bankUrl, final String cardUrl, final String name, final int id,
			final boolean deletable) {
		this.bankUrl = bankUrl;
		this.cardUrl = cardUrl;
		this.name = name;
		this.id = id;
		this.locked = false;
		this.deletable = deletable;
	}

	public BankUrlSite(final String bankUrl, final String cardUrl, final String name,
			final boolean deletable) {
		this.bankUrl = bankUrl;
		this.cardUrl = cardUrl;
		this.name = name;
		this.locked = false;
		// saveSite treats id -1 as a site that has never been stored and assigns it the next
		// counter value.
		this.id = -1;
		this.deletable = deletable;
	}

	public boolean matches(final BankUrlSite site) {
		// This site's strings must be non-null, while the argument's may be null. locked and
		// deletable are not compared.
		return bankUrl.equals(site.bankUrl) && cardUrl.equals(site.cardUrl) 
				&& name.equals(site.name) && this.id == site.id;
	}
}

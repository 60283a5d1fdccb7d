package com.talrolio.mobile.common.productpage.beans;

/**
 * A product of the products page: its name and the page that tells of it.
 */
public class ProductsLink {

	private String name;

	private String url;

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}
}

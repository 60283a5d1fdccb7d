package com.talrolio.mobile.common.productpage.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * A category of the products page, with the links to its products.
 */
public class ProductsCategory {

	private String name;

	private List<ProductsLink> links = new ArrayList<ProductsLink>();

	public String getName() {
		return name;
	}

	public List<ProductsLink> getLinks() {
		return links;
	}
}

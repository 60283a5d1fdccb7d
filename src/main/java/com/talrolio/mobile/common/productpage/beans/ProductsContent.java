package com.talrolio.mobile.common.productpage.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The products page's content (ProductsContent.json on the card server): its categories.
 */
public class ProductsContent {

	private List<ProductsCategory> categories = new ArrayList<ProductsCategory>();

	public List<ProductsCategory> getCategories() {
		return categories;
	}
}

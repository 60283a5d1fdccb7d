/*
 * Serializable holder for a single terms string that Gson fills from the JSON key ShopD_Terms,
 * which callers read or replace through the accessor pair.
 */
package com.talrolio.mobile.card.mop1d.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AffiliateOfferTermsAndDisclosuresVO implements Serializable{

	private static final long serialVersionUID = 269148351876443254L;

	@SerializedName("ShopD_Terms")
	private String ShopD_Terms;

	/**
	 * @return the shopD_Terms
	 */
	public String getShopD_Terms() {
		return ShopD_Terms;
	}

	/**
	 * @param shopD_Terms the shopD_Terms to set
	 */
	public void setShopD_Terms(String shopD_Terms) {
		ShopD_Terms = shopD_Terms;
	}	
}

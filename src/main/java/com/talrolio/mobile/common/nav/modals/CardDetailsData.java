package com.talrolio.mobile.common.nav.modals;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The navigation menu's items, as its JSON asset ("MenuDetails") holds them.
 */
public class CardDetailsData implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("MenuItems")
	private ArrayList<NavigationMenuItem> menuItems;

	public ArrayList<NavigationMenuItem> getMenuItems() {
		return menuItems;
	}
}

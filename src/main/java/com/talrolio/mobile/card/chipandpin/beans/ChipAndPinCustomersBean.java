/*
 * Holds the chip-and-pin customer list that Gson fills from a response's "customers" key; the
 * service client passes this bean to its listener unchanged.
 */
package com.talrolio.mobile.card.chipandpin.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ChipAndPinCustomersBean implements Serializable {

	private static final long serialVersionUID = -3614952276306478833L;

	@SerializedName(value = "customers")
	public ArrayList<ChipAndPinCustomerBean> customers = null;

	
	public ChipAndPinCustomersBean() {

	}

	public ArrayList<ChipAndPinCustomerBean> getCustomers() {
		return customers;
	}

	public void setCustomers(ArrayList<ChipAndPinCustomerBean> customers) {
		this.customers = customers;
	}
}

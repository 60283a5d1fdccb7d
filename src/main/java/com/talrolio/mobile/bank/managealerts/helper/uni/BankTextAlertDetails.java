/*
 * Text-channel counterpart of BankEmailAlertDetails: a Serializable holder for filtered text alert
 * details, their subscriptions and a map of string lists.
 */
package com.talrolio.mobile.bank.managealerts.helper.uni;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankTextAlertDetails implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<AlertDetails> filteredTextAlertDetailsForPushList;
	public ArrayList<Subscriptions> filteredTextSubList;
	public HashMap<String, ArrayList<String>> filteredTextAlertTemplateForPush;

	/**
	 * Keeps the given collections by reference, and stores nulls as they are.
	 */
	public BankTextAlertDetails(
			List<AlertDetails> filteredTextAlertDetailsForPushList,
			ArrayList<Subscriptions> filteredTextSubList,
			HashMap<String, ArrayList<String>> filteredTextAlertTemplateForPush) {
		this.filteredTextAlertDetailsForPushList = filteredTextAlertDetailsForPushList;
		this.filteredTextSubList = filteredTextSubList;
		this.filteredTextAlertTemplateForPush = filteredTextAlertTemplateForPush;
	}

}

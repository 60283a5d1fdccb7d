/*
 * Bundles filtered email alert details, their subscriptions and a map from string keys to string
 * lists into one Serializable holder, so the three can travel together.
 */
package com.talrolio.mobile.bank.managealerts.helper.uni;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankEmailAlertDetails implements Serializable {
	private static final long serialVersionUID = 1L;
	public List<AlertDetails> filteredEmailAlertDetailsForPushList;
	public ArrayList<Subscriptions> filteredEmailSubList;

	public HashMap<String, ArrayList<String>> filteredEmailAlertTemplateForPush;

	/**
	 * Stores the three references as passed, without copying, so later changes to those
	 * collections show through.
	 */
	public BankEmailAlertDetails(
			List<AlertDetails> filteredEmailAlertDetailsForPushList,
			ArrayList<Subscriptions> filteredEmailSubList,
			HashMap<String, ArrayList<String>> filteredEmailAlertTemplateForPush) {
		this.filteredEmailAlertDetailsForPushList = filteredEmailAlertDetailsForPushList;
		this.filteredEmailSubList = filteredEmailSubList;
		this.filteredEmailAlertTemplateForPush = filteredEmailAlertTemplateForPush;
	}
}

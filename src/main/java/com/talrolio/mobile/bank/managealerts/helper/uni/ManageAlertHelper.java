/*
 * Handles alert responses for the manage alerts flow through one lazily created shared instance.
 * Each handler reads the AlertStatusObject stored in the bundle under "status_list", shapes it for
 * its channels and stores the result on BankUser. It then starts an empty pending SubscriptionList
 * that reuses the received channels, and navigates on. Later screens can read that pending list
 * through getPendingSubscriptions, and submitSubscriptions posts a list through the service call
 * factory.
 */
package com.talrolio.mobile.bank.managealerts.helper.uni;

import android.os.Bundle;

import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ManageAlertHelper {

	AlertStatusObject alertStatus;
	private final static String TAG = ManageAlertHelper.class
			.getCanonicalName();



	public static List<AlertDetails> alertDetailsList = new ArrayList<AlertDetails>();

	public List<AlertDetails> pushAlertDetails = new ArrayList<AlertDetails>();
	public List<AlertDetails> textAlertDetails = new ArrayList<AlertDetails>();

	public ArrayList<Subscriptions> allSubscriptions = new ArrayList<Subscriptions>();
	public List<AlertDetails> emailAlertDetails = null;

	public ArrayList<Subscriptions> filteredSubscriptions = null;
	public List<AlertDetails> filteredAlertDetails = null;
	HashMap<String, ArrayList<String>> pushAlertTemplates = new HashMap<String, ArrayList<String>>();
	HashMap<String, ArrayList<String>> textAlertTemplates = null;
	SubscriptionList pendingSubscriptions;


	private static ManageAlertHelper instance;

	public static ManageAlertHelper getInstance() {
		if (instance == null) {
			instance = new ManageAlertHelper();
		}
		return instance;
	}

	/**
	 * The bundle must hold an AlertStatusObject under "status_list", or the cast fails or the next
	 * line throws. Non-push alerts are removed from that object before it is saved.
	 */
	public void handlePushResponse(Bundle bundle, SubscriptionList list) {
		alertStatus = (AlertStatusObject) bundle.getSerializable("status_list");
		alertStatus.createPushListInAlertDetails(list);
		BankUser.instance().setAlertStatus(alertStatus);
		pendingSubscriptions = new SubscriptionList();
		pendingSubscriptions.subscriptionList = new ArrayList<Subscriptions>();
		pendingSubscriptions.channels = list.channels;
		BankConductor.navigateToPushAlerts(pendingSubscriptions.channels);
	}

	/**
	 * Both lists come from the same alertDetails, so text and email entries can be the same
	 * AlertDetails objects. The status object's own list is left whole.
	 */
	public void handleTextAndEmailResponse(Bundle bundle, SubscriptionList list) {
		alertStatus = (AlertStatusObject) bundle.getSerializable("status_list");
		ArrayList<AlertDetails> textAlert = AlertStatusObject
				.createTextListInAlertDetails(list, alertStatus.alertDetails);
		ArrayList<AlertDetails> emailAlert = AlertStatusObject
				.createEmailListInAlertDetails(list, alertStatus.alertDetails);
		BankUser.instance().setTextAlertObject(textAlert);
		BankUser.instance().setEmailAlertObject(emailAlert);
		pendingSubscriptions = new SubscriptionList();
		pendingSubscriptions.subscriptionList = new ArrayList<Subscriptions>();
		pendingSubscriptions.channels = list.channels;
		BankConductor.navigateToTextAndEmailAlerts(pendingSubscriptions.channels);
	}

	public void submitSubscriptions(SubscriptionList list) {
		BankServiceCallFactory.postAlertsConfigCall(list).submit();
	}

	public SubscriptionList getPendingSubscriptions() {
		return pendingSubscriptions;
	}
}

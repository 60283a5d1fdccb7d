/*
 * Builds a logged-in session from the bundled asset Customer.json instead of a real login, then
 * opens the drawer screen. onCreate registers this activity as the active one first, because
 * loadCustomerSession reads the asset and the preferences through
 * DiscoverActivityManager.getActiveActivity(). loadCustomerSession stores the customer's links
 * encrypted in preferences and registers them with BankUrlManager. It then fills the BankUser
 * singleton with the customer, its accounts and its alerts, and sets the current user in Globals.
 */
package com.talrolio.mobile.bank.test;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.EncryptionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Activity to hold the customers customer session information. Only to be used
 * for test automation reasons.
 * 
 */
public class BankPostLoginTestActivity extends DiscoverBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before loadCustomerSession, which reaches the asset file and SharedPreferences
		// through the active activity.
		DiscoverActivityManager.setActiveActivity((Activity) this);
		this.loadCustomerSession();
		DiscoverApplication.setGlobalContext(this.getApplicationContext());
		// The test-mode flag and the logged-in mark are set only after the session data is loaded,
		// just before the drawer is opened.
		CommonUtils.isTestMode = true;
		Globals.markLoggedIn();
		// display the main application screen (Account Servicing Drawer
		// Activity)
		final Intent accServicingDrawerIntent = new Intent(this,
				BankDrawerActivity.class);
		// No finish() is called here, so this activity is not closed by this code.
		startActivity(accServicingDrawerIntent);
	}

	public void loadCustomerSession() {
		final Customer customer = (Customer) CommonUtils.fromJson(
				CommonUtils.readAssetFile(DiscoverActivityManager.getActiveActivity(),
						"Customer.json"),
						Customer.class);
		
		try {
			// The links map is serialized with an explicit Map<String, ReceivedUrl> type token,
			// encrypted, and stored under key "links_prefs" in the preferences file of the same
			// name; commit() writes synchronously.
			SharedPreferences linksPrefs = DiscoverActivityManager.getActiveActivity().getSharedPreferences("links_prefs", Context.MODE_PRIVATE);
			Type type = new TypeToken<Map<String, ReceivedUrl>>() {}.getType();  
			Gson gson = new Gson();
			String linksString = gson.toJson(customer.links,type);
			String encryptedLinksString = EncryptionUtil.encrypt(linksString);
			linksPrefs.edit().putString("links_prefs",encryptedLinksString).commit();
			BankUser.instance().setMergeEligibleData(false, false, customer.username);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		BankUrlManager.addLinks(customer.links);

		customer.initializeEligibility();

		BankUser.instance().setCustomerInfo(customer);
		
		// An existing current user is kept; only an empty one is replaced by the asset customer's
		// username.
		if(Globals.getCurrentUser().isEmpty()) {
			Globals.setCurrentUser(customer.username);
		}
		
		/**
		 * Account list
		 */
		final AccountList accountList = new AccountList();
		accountList.accounts = customer.accounts;
		
		// Accounts are stored and marked up to date only when the asset lists at least one; an
		// empty list leaves BankUser's accounts unchanged.
		if (!accountList.accounts.isEmpty()) {
			BankUser.instance().setAccounts(accountList);
			BankUser.instance().setAccountOutDated(false);
		}
		
		// Alerts fill the shared cache only when nothing is cached yet.
		if(Utils.cachedItems == null) {
			Utils.cachedItems = BankUser.instance().getCustomerInfo().alerts;
		}
	}

}

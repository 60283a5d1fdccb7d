/*
 * Navigation handlers for the entries of the bank account section. Each public method first checks
 * the static unsaved-changes flag on BankDrawerActivity. When that flag is set, nothing navigates,
 * and the active activity gets the section's key for its action bar instead. Otherwise the method
 * navigates through BankConductor, or shows a fragment directly. When the BankUser singleton lacks
 * the accounts or routing numbers it needs, the method starts a service request instead of
 * navigating.
 */
package com.talrolio.mobile.bank.account.ui;

import android.os.Bundle;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.routingnumber.services.uni.GetRoutingNumberServerCallRetro;
import com.talrolio.mobile.bank.routingnumber.ui.uni.AccountRoutingNoMasterFragment;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.HashMap;

public class BankAccountSectionInfo {
	

	  /**
	   * This method opens up the fragment for showing the account summaries for the customer.
	   */
	  public void showAccountSummary() {
	    if(!BankDrawerActivity.isUnsavedChangesPending) {
	    	// The start time is recorded before the branch, so it is set whether cached accounts
	    	// are shown or a fresh customer call is submitted.
	    	BankUser.instance().setAccDetailsStartTime(System.currentTimeMillis());	 
	    	// Cached accounts are used only when they exist and are not marked outdated; either
	    	// failure sends control to the service-call branch.
	    	if (BankUser.instance().getAccounts() != null && !BankUser.instance().isAccountOutDated()) {
	    	  //Set the default value of the current account as the first one.
		      final Account account = BankUser.instance().getAccounts().accounts.get(0);
		      BankUser.instance().setCurrentAccount(account);
		      
		      final BankAccountActivityTable fragment = new BankAccountActivityTable();
		      final Bundle b = new Bundle();
		      // The fragment reads the selected account from its arguments under the "acct-info"
		      // key, so that key must match on the receiving side.
		      b.putSerializable("acct-info", account);
		      fragment.setArguments(b);
		      ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).makeFragmentVisible(fragment, true, false);
		    } else {
		      // This branch does not open the summary; the flag is raised before submit, so it is
		      // already set when the customer call's result is handled.
		      Utils.isAccountSummaryRequested = true;		      
		      BankServiceCallFactory.getCustomerServiceCall().submit();
		    }
		}
	    else {
	      ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("accounts_summary");
	    }

	  }

	  /**
	   * This method opens up the fragment for showing the account numbers for the customer.
	   */
	  public void showAccountNumbers() {
		  if(!BankDrawerActivity.isUnsavedChangesPending) {
		      // Cleared before the branch, so both the fetch path and the direct navigation see it
		      // as false.
		      BankUser.instance().setfromAccountactivity(false);
		      // A null list means routing numbers were never loaded; a non-null list navigates at
		      // once with the static arguments held on AccountRoutingNoMasterFragment.
		      if(BankUser.instance().getRoutingNumberList() == null) {
		        final String url = BankUrlManager.getRoutingNumberUrl();
		        final GetRoutingNumberServerCallRetro serv = new GetRoutingNumberServerCallRetro(DiscoverActivityManager.getActiveActivity(), url);
		        // A URL beginning with "http" is flagged as a full URL; any other value keeps the
		        // request's default URL handling.
		        if(url.startsWith("http")) {
		          serv.setFullUrl(true);
		        }
		        serv.makeRequest();
		      } else {
		        BankConductor.navigateToRoutingNumbers(AccountRoutingNoMasterFragment.arguments);
		      }
		  }
		  else {
			  ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("accounts_accountNumbers");
		  }
	  }

	  /**
	   * Method to navigate to the Statements page.
	   */
	  public void showStatements() {
		  if(!BankDrawerActivity.isUnsavedChangesPending) {
		      BankConductor.navigateToStatements();
		  }
		  else {
		      ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("accounts_statements");
		  }
	  }
	  
	  /**
	   * Method to navigate to the Tax Documents page.
	   */
	  public void showTaxDocuments() {
		  if(!BankDrawerActivity.isUnsavedChangesPending) {
		      BankConductor.navigateToTaxDocuments();
		  }
		  else {
		      ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("accounts_statements_taxdocuments");
		  }
	  }
	  
	  /**
	   * Method to navigate to the Debit Card page.
	   */
	  public void showManageCards() {
		  if(!BankDrawerActivity.isUnsavedChangesPending) {
			  final HashMap<String, Object> contextData = new HashMap<String, Object>();
			  // The context data holds one entry, keyed by the context_Property_1 string with the
			  // manage-cards drawer label as value, and is tracked before navigation.
			  contextData.put(DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.context_Property_1),
					  DiscoverActivityManager.getActiveActivity().getResources().getString(R.string.nav_drawer_manage_cards));
			  TrackingHelper.trackContextData(null, contextData);
		      BankConductor.navigateToManageCards();
		  }
		  else {
		      ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("accounts_debitcard");
		  }
	  }

	  /**
	   * Method to navigate to the Open Account page.
	   */
	  public void showOpenAccount() {
	    if (!BankDrawerActivity.isUnsavedChangesPending) {
	      // Track the navigation to open accounts page
	      BankTrackingHelper.trackPageById(R.string.bank_analytics_modal_open_acc);
	      
	      // Go to Open Account page
	      BankConductor.navigateToUrl(BankUrlManager.getOpenAccountUrl());
	      // A second tracking call follows navigation, in addition to the page-id tracking done
	      // before it.
	      BankTrackingHelper.trackOpenAccountPage();
	    } else {
	      ((BankDrawerActivity) DiscoverActivityManager.getActiveActivity()).updateActionBarForKey("accounts_open");
	    }
	  }
}

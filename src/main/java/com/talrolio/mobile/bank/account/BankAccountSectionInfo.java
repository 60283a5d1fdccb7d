/*
 * Builds the Account section of the navigation menu as a group of clickable sub-items.
 * setComponentList fills a shared static list based on flags in LHNConstants and on whether a
 * debit-card entry is wanted, copies the list into a static array and then empties the list. The
 * constructor passes that array to GroupComponentInfo and sets it back to null, so
 * setComponentList has to run before each construction. Each item's listener either navigates
 * through BankConductor or, when the data it needs is missing or stale, submits a service call
 * instead.
 */
package com.talrolio.mobile.bank.account;

import com.talrolio.mobile.bank.account.ui.BankAccountActivityTable;
import android.os.Bundle;
import android.view.View;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.bank.services.customer.LHNMenuItemIndex;
import com.talrolio.mobile.bank.ui.routingnumber.AccountRoutingNoLandingFragment;
import com.talrolio.mobile.common.nav.section.ClickComponentInfo;
import com.talrolio.mobile.common.nav.section.ComponentInfo;
import com.talrolio.mobile.common.nav.section.GroupComponentInfo;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;

/**
 * Represents the content info of Account section Component. Also can act as a
 * composite component as it combines the sub content info as sub components
 */

public class BankAccountSectionInfo extends GroupComponentInfo {
	
	/**
	 * Scratch list shared by all callers; setComponentList clears it at the end, so it holds items
	 * only during one call.
	 */
	public static ArrayList<ComponentInfo> componentInfo = new ArrayList<ComponentInfo>();
	
	/**
	 * Handed to the constructor, which sets it to null, so it is null between a construction and
	 * the next setComponentList call.
	 */
	public static ComponentInfo[] componentInfoArray;
	
	/**
	 * Copies the list into a new array of the same size, keeping iteration order; an empty list
	 * gives a zero-length array.
	 */
	static public void setComponentArray(ArrayList<ComponentInfo> componentInfo){
		componentInfoArray = new ComponentInfo[componentInfo.size()];
		int i =0;
		for(ComponentInfo componentInfo2: componentInfo ){
			componentInfoArray[i]= componentInfo2;
			i++;
		}
	}
	
	
	/**
	 * Debitcard is unboxed, so it must be non-null; true adds the manage-debit-card item between
	 * statements and routing number.
	 */
	static public void setComponentList(Boolean Debitcard)	{
		
		if(Debitcard)	{
			
			String[] item = {"accounts_summary","accounts_statements","accounts_debitcard","accounts_accountNumbers","accounts_open"};
	        
			// Menu keys are listed in the same order as the items that may be added below.
			LHNMenuItemIndex.fixMenuSubItemIndex(item);
			if(LHNConstants.isaccsum)
			componentInfo.add(new ClickComponentInfo(R.string.sub_section_title_account_activity, openAccountSummary()));
			if(LHNConstants.isaccstatements)
			componentInfo.add(new ClickComponentInfo(R.string.sub_section_title_statement, openViewStatements()));
			if(LHNConstants.isaccdebit)
			componentInfo.add(new ClickComponentInfo(R.string.sub_section_title_manage_debit_card, openManageDebit()));
			// Added with no flag check, so with every flag false and Debitcard true the array
			// holds just this one item.
			componentInfo.add(new ClickComponentInfo(R.string.sub_section_title_acc_routing_number, openViewAccount()));
			if(LHNConstants.isaccopen)
			componentInfo.add(new ClickComponentInfo(R.string.sub_section_title_open_new_account, true, getOpenNewAccountListener()));
		}
		else	{
			
			String[] item = {"accounts_summary","accounts_statements","accounts_accountNumbers","accounts_open"};
	        
			LHNMenuItemIndex.fixMenuSubItemIndex(item);
			 if(LHNConstants.isaccsum)
			componentInfo.add(new ClickComponentInfo(R.string.sub_section_title_account_activity, openAccountSummary()));
			 if(LHNConstants.isaccstatements)
			componentInfo.add(new ClickComponentInfo(R.string.sub_section_title_statement, openViewStatements()));
			componentInfo.add(new ClickComponentInfo(R.string.sub_section_title_acc_routing_number, openViewAccount()));
			 if(LHNConstants.isaccopen)
			componentInfo.add(new ClickComponentInfo(R.string.sub_section_title_open_new_account, true, getOpenNewAccountListener()));
		}
		
		// The copy must come before the clear, or the array would be empty; clearing also stops a
		// later call from adding duplicate items.
		setComponentArray(componentInfo);
		
		componentInfo.clear();
	}
	
	
	static private View.OnClickListener openViewAccount() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A null routing-number list means it has not been loaded, so a service call is
				// submitted instead of navigating.
				if(BankUser.instance().getRoutingNumberList()==null)	{
					BankServiceCallFactory
					.getRoutingNumberServerCall().submit();
				}
				else	{
					BankConductor
							.navigateToRoutingNumber(AccountRoutingNoLandingFragment.bundle);	
				}
				
				

			}

		};
	}
	
	public BankAccountSectionInfo() {
		super(R.string.section_title_account, componentInfoArray);
		// Resetting the array means a second construction without a new setComponentList call
		// passes null to the superclass.
		componentInfoArray=null;
	}

	static private View.OnClickListener getOpenNewAccountListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tracks the page view, opens the open-account URL in the browser, then records
				// the click.
				BankTrackingHelper.trackPageById(R.string.bank_analytics_modal_open_acc);
				BankConductor.navigateToBrowser(BankUrlManager
						.getOpenAccountUrl());
				BankTrackingHelper.trackAccountOpenAccountClick();
			}

		};

	}

	static private View.OnClickListener openAccountSummary() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Shows activity directly only if accounts are loaded and not outdated; otherwise
				// it fetches the customer's accounts again.
				if (BankUser.instance().getAccounts() != null
						&& !BankUser.instance().isAccountOutDated()) {
					// The first account in the list becomes the current account and the one shown.
					final Account singleaccount = BankUser.instance()
							.getAccounts().accounts.get(0);

					BankUser.instance().setCurrentAccount(singleaccount);

					final BankAccountActivityTable fragment = new BankAccountActivityTable();
					final Bundle bundle = new Bundle();
					// The fragment receives the account under the "acct-info" key.
					bundle.putSerializable(
							"acct-info",
							singleaccount);
					fragment.setArguments(bundle);

					((BankNavigationRootActivity) DiscoverActivityManager
							.getActiveActivity()).makeFragmentVisible(fragment);
				} else {

					BankServiceCallFactory
							.createGetCustomerAccountsServerCall().submit();
				}

			}

		};

	}

	static private View.OnClickListener openViewStatements() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only navigates; nothing is checked first.
				BankConductor.navigateToViewStatementsHome();

			}

		};
	}

	static private View.OnClickListener openManageDebit() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only navigates; this item exists only when setComponentList got true.
				BankConductor.navigateToManageDebitHome();

			}

		};
	}


}

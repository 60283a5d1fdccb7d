/*
 * Lists every account that allows paperless editing with a toggle, keeps the saved and pending
 * paperless flags in two static maps keyed by account id, and submits only the accounts whose flag
 * changed. map holds the last loaded or saved values and newMap the pending ones, and the Save
 * button is disabled whenever the two are equal. Saving splits the changes into off and on lists
 * and shows the unenroll confirmation first when anything is turned off, then the enroll
 * confirmation. The update is sent only after a confirmation is accepted. After a successful save,
 * tempNewMap keeps the saved values so that pause, cancel and error paths can restore newMap from
 * it. The state is static, so the unenroll modal reads the off list directly.
 */
package com.talrolio.mobile.bank.paperless;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.services.BankServiceCallResponseObserver;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.paperless.GetPaperlessList;
import com.talrolio.mobile.bank.services.paperless.UpdatePaperlessList;
import com.talrolio.mobile.bank.services.paperless.UpdatePaperlessResponse;
import com.talrolio.mobile.bank.services.paperless.UpdatePaperlessResponseHandler;
import com.talrolio.mobile.bank.ui.modals.AreYouSureGoBackModal;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Fragment to display account list with paperless option for each account
 */
public class PaperlessLandingFragment extends BaseFragment implements
		BankServiceCallResponseObserver<UpdatePaperlessResponse>,
		FragmentOnBackPressed {

	private View mainView;
	private TextView paperlessText;
	/**
	 * Paperless flag per account id as last loaded or saved; comparing it with newMap decides
	 * whether anything is unsaved.
	 */
	public static final HashMap<String, Boolean> map = new HashMap<String, Boolean>();
	/**
	 * Pending paperless flag per account id; it starts equal to map and is the source of the
	 * values sent in the update.
	 */
	public static final HashMap<String, Boolean> newMap = new HashMap<String, Boolean>();
	/**
	 * Request body reused across saves; its updatePaperless list is cleared and refilled on each
	 * save attempt.
	 */
	UpdatePaperlessList paperlessList=new UpdatePaperlessList();
	/**
	 * Receives the saved values after each successful update; this class only writes it.
	 */
	public final static HashMap<String, Boolean> statementsMap = new HashMap<String, Boolean>();
	/**
	 * Static so the static populateAccountList can add rows; each onCreateView replaces these with
	 * the new layout's views.
	 */
	public static LinearLayout statementsLinearLayout;
	public static TextView successText;
	public static ImageView successCheckMark;
	public static Button btnSave;
	/**
	 * Copy of newMap from the last successful save; when it is non-empty, the pause, cancel and
	 * error paths restore newMap from it instead of clearing both maps.
	 */
	public static HashMap<String, Boolean> tempNewMap = new HashMap<String, Boolean>();
	/**
	 * Changes from the latest save attempt, split by their new value; the unenroll modal builds
	 * its title from the off list.
	 */
	static ArrayList<GetPaperlessList> getPaperlessListOn = new ArrayList<GetPaperlessList>();
	static ArrayList<GetPaperlessList> getPaperlessListOff = new ArrayList<GetPaperlessList>();
	public static boolean saveEnabledFlag=false;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = inflater.inflate(R.layout.paperless_landing_page, null);

		statementsLinearLayout = (LinearLayout) mainView
				.findViewById(R.id.account_list_paperless);
		paperlessText = (TextView) mainView.findViewById(R.id.paperless_para1);
		// The intro text is formatted with the lowercased email only when one is on file;
		// otherwise the layout's own text stays.
		if (BankUser.instance().getCustomerInfo().email != null) {
			paperlessText
					.setText(String.format(
							DiscoverActivityManager
									.getString(R.string.paperless_statement_para1),
							BankUser.instance().getCustomerInfo().email
									.toLowerCase()));
		}
		successText = (TextView) mainView.findViewById(R.id.paperless_message);
		successCheckMark = (ImageView) mainView
				.findViewById(R.id.paperless_check_mark);
		btnSave = (Button) mainView.findViewById(R.id.paperless_save_button);
		// On the first creation both maps are empty and therefore equal, so the button starts
		// disabled until an edit makes them differ.
		if (map.equals(newMap)) {
			btnSave.setEnabled(false);
		}
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				updatePaperlessServiceCall();
			}
		});
		return mainView;
	}
    
	/**
	 * Function to update the paperless settings for the account
	 */
	protected void updatePaperlessServiceCall() {
		// i is the next insert position, so changed entries are appended in map iteration order.
		int i = 0;
		getPaperlessListOff.clear();
		getPaperlessListOn.clear();
		paperlessList.updatePaperless.clear();
		// Only keys in map are checked, and each differing key becomes one entry carrying the new
		// value as a string; e.g. map {A=true, B=false} and newMap {A=true, B=true} yield one
		// entry B="true".
		for (Map.Entry<String, Boolean> updatePaperless : map.entrySet()) {

			final Boolean value = map.get(updatePaperless.getKey());
			final Boolean vNew = newMap.get(updatePaperless.getKey());
			if (updatePaperless.getKey() != null) {

				final String key = updatePaperless.getKey().toString();
				if (value != vNew) {
					GetPaperlessList getPaperlessList = new GetPaperlessList();
					getPaperlessList.id = key;
					getPaperlessList.paperless = vNew.toString();
					paperlessList.updatePaperless.add(i, getPaperlessList);
					i++;
				}
			}

		}
		
		
		for(int s =0;s<paperlessList.updatePaperless.size();s++){
			
			if(paperlessList.updatePaperless.get(s).paperless.equalsIgnoreCase("true")){
				getPaperlessListOn.add(paperlessList.updatePaperless.get(s));
			}
			else{
				getPaperlessListOff.add(paperlessList.updatePaperless.get(s));
			}
		}
		
		
		// Off changes are confirmed first, and that modal's accept chains to the enroll modal when
		// on changes also exist; with no changes neither modal shows and nothing is sent.
		if(getPaperlessListOff.size()>0){
			showUnEnrollModal();
			
		}else if(getPaperlessListOn.size()>0){
			
			showEnrollModal();
			
			
			
		}
		
	   
		
	}

	/**
	 * Sends paperlessList as built by the last updatePaperlessServiceCall; the handler reports
	 * back through notifySuccess, notifyError or notifyFailure.
	 */
	public void serviceCall() {

		
		BankServiceCallFactory.updatePaperlessServiceCall(
					new UpdatePaperlessResponseHandler(this), paperlessList)
					.submit();

		
	}

	/*
	 * Called when the activity will start interacting with the user.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// To avoid duplication of records
		statementsLinearLayout.removeAllViews();

		// An enabled Save button means edits were left unsaved; clearing both maps makes
		// populateList reload every flag from the account data instead of showing the stale edits.
		if (btnSave.isEnabled()) {
			saveEnabledFlag=true;
			
			map.clear();
			newMap.clear();
			

		

	}
		populateList();
	}

	/*
	 * Override Method called when the activity is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// After a successful save, newMap is reset to the saved values; otherwise both maps are
		// cleared so the next visit reloads from the accounts.
		if (!tempNewMap.isEmpty()) {
			newMap.putAll(tempNewMap);
		} else {
			map.clear();			
			newMap.clear();
		}

	}

	/*
	 * Method use for updating account list.
	 */
	private void populateList() {

		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final AccountList accounts = BankUser.instance().getAccounts();
		// A non-empty map means earlier state survives, so rows are rebuilt from newMap; an empty
		// map triggers a full reload that also refills both maps.
		if (!map.isEmpty()) {
			if (accounts != null) {
				for (final Account acc : accounts.accounts) {
					final PaperlessAccountsView accountsView = new PaperlessAccountsView(
							activity.getApplicationContext(), acc);
					if (acc.available
							.contains(BankExtraKeys.paperlessEditKey)) {
						// Only accounts already tracked in newMap get a row, shown with their
						// pending value.
						if(newMap.containsKey(acc.id)){
						accountsView.setUpdatedAccountsAndToggle(acc.nickname,
								acc.getAccountEndingWithParenthesis(),
								newMap.get(acc.id));
						statementsLinearLayout.addView(accountsView);
					}
					}
				}
			}
		} else {
			btnSave.setEnabled(false);
			populateAccountList();
		}

	}
	
	/**
	 * Adds a row for each account whose available list contains the paperless edit key, reports
	 * one page view per such account, and stores its current flag in both maps so they start
	 * equal.
	 */
	public static void populateAccountList(){
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final AccountList accounts = BankUser.instance().getAccounts();
	if (accounts != null) {
			for (final Account acc : accounts.accounts) {
				final PaperlessAccountsView accountsView = new PaperlessAccountsView(
						activity.getApplicationContext(), acc);
				if (acc.available
						.contains(BankExtraKeys.paperlessEditKey)) {
					Log.v("Test", activity.getApplicationContext().getResources().
							getString(R.string.bank_analytics_paperless_landing_accounts_available)+acc.nickname+"]");
					BankTrackingHelper.trackPage(activity.getApplicationContext().getResources().
							getString(R.string.bank_analytics_paperless_landing_accounts_available)+acc.nickname+"]");
					accountsView.setAccountsAndToggle(acc.nickname,
						acc.getAccountEndingWithParenthesis(),
						acc.paperless);
					statementsLinearLayout.addView(accountsView);
				    map.put(acc.id, acc.paperless);
				    newMap.put(acc.id, acc.paperless);
					}
			}
		}
	}
	public void showUnEnrollModal(){
		final Activity activity=DiscoverActivityManager.getActiveActivity();
		// The modal ignores this string for its title and builds the title from
		// getPaperlessListOff instead.
		String content="test";
		final PaperlessUnEnrollModal modal1=new PaperlessUnEnrollModal(activity, content);
		modal1.hideNeedHelpFooter();
		modal1.setOkButtonText(R.string.accept);
		modal1.setCancelButtonText(R.string.cancel_text);
		
		
		modal1.getOkButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				saveEnabledFlag=false;
				
				// Reports one tracking page per account being turned off, labelled with its
				// nickname.
				for(int n =0;n<getPaperlessListOff.size();n++){
				Account selectedOffAccount=BankUser.instance().getAccount(getPaperlessListOff.get(n).id);
				Log.v("UN Enroll ANALYTICS", activity.getApplicationContext().getResources().getString(R.string.bank_analytics_paperless_disabled_accpeted)+"_["+selectedOffAccount.nickname+"]");
				BankTrackingHelper.trackPage(activity.getApplicationContext().getResources().getText(R.string.bank_analytics_paperless_disabled_accpeted)+"_["+selectedOffAccount.nickname+"]");
				}
				
				DiscoverModalManager.clearActiveModal();
				modal1.dismiss();
				// When on changes are also pending, the request is sent from the enroll modal's
				// accept instead, so it is sent only once.
				if(getPaperlessListOn.size()>0){
					showEnrollModal();
				}else{
				
				serviceCall();
				}
			}
		});
		
		modal1.getCancelButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveEnabledFlag=false;
				
				
				modal1.dismiss();
				DiscoverModalManager.clearActiveModal();
				// Rolls newMap back to the last saved values, or clears both maps so populateList
				// reloads them, then redraws the rows.
				if (!tempNewMap.isEmpty()) {
					newMap.putAll(tempNewMap);
				} else {
					map.clear();
					newMap.clear();
				}

				if (map.equals(newMap)) {
					btnSave.setEnabled(false);
				}

				statementsLinearLayout.removeAllViews();
				populateList();
				
			}
		});
		showCustomAlertDialog(modal1);
		
	}
	
	public void showEnrollModal(){
		final Activity activity=DiscoverActivityManager.getActiveActivity();
		String content="test";
		final PaperlessEnrollModal modal=new PaperlessEnrollModal(activity, content);
		modal.hideNeedHelpFooter();
		modal.setOkButtonText(R.string.acceptcontinue);
		modal.setCancelButtonText(R.string.cancel_text);
		modal.getOkButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveEnabledFlag=false;
				for(int m =0;m<getPaperlessListOn.size();m++){
					Account selectedAccount=BankUser.instance().getAccount(getPaperlessListOn.get(m).id);
					Log.v("ENROLL ANALYTICS", activity.getApplicationContext().getResources().getString(R.string.bank_anlaytics_paperless_enable_accepted)+"_["+selectedAccount.nickname+"]");
					BankTrackingHelper.trackPage(activity.getApplicationContext().getResources().getString(R.string.bank_anlaytics_paperless_enable_accepted)+"_["+selectedAccount.nickname+"]");
				}
				DiscoverModalManager.clearActiveModal();
				modal.dismiss();
				// Submits the whole paperlessList, including any off changes already accepted in
				// the unenroll modal.
				serviceCall();
				
				
			}
		});
		
		modal.getCancelButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DiscoverModalManager.clearActiveModal();
				modal.dismiss();
				saveEnabledFlag=false;
				// Same rollback as the unenroll modal's cancel: newMap is restored or both maps
				// are reloaded, and the rows are redrawn.
				if (!tempNewMap.isEmpty()) {
					newMap.putAll(tempNewMap);
				} else {
					map.clear();
					newMap.clear();
				}

				if (map.equals(newMap)) {
					btnSave.setEnabled(false);
				}

				statementsLinearLayout.removeAllViews();
				populateList();
				
			}
		});
		showCustomAlertDialog(modal);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public int getActionBarTitle() {
		return R.string.sub_section_title_Paperless;
	}
	
	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
	}

	@Override
	public int getSectionMenuLocation() {
		return BankMenuItemLocationIndex.PROFILE_AND_SETTING;
	}

	@Override
	public void notifySuccess(UpdatePaperlessResponse object,
			NetworkServiceCall<?> sender) {
		final Activity activeactivity = DiscoverActivityManager
				.getActiveActivity();
		((BankNavigationRootActivity) activeactivity).closeDialog();
		String message = object.message;
		// Only a response carrying a message counts as applied; newMap is then copied into
		// tempNewMap, map and statementsMap, so map equals newMap and a later back press leaves
		// without asking. A null message leaves the maps and the Save button as they were.
		if (message != null) {
			tempNewMap.putAll(newMap);
			successText.setVisibility(View.VISIBLE);
			successCheckMark.setVisibility(View.VISIBLE);
			successText.setText(message);
			successCheckMark.setVisibility(View.VISIBLE);
			btnSave.setEnabled(false);
			map.putAll(newMap);
			statementsMap.putAll(newMap);
		}
		

	}

	@Override
	public void notifyFailure(Throwable exception) {
		// Do Nothing
	}

	@Override
	public boolean notifyError(ErrorResponse<?> errorResponse) {
		// Rolls back pending edits like the modal cancel buttons, then returns false to report
		// that this method did not handle the error.
		final boolean handled = false;
		saveEnabledFlag=false;
		if (!tempNewMap.isEmpty()) {
			newMap.putAll(tempNewMap);
		} else {
			map.clear();
			newMap.clear();
		}

		if (map.equals(newMap)) {
			btnSave.setEnabled(false);
		}

		statementsLinearLayout.removeAllViews();
		populateList();
		
		return handled;
	}

	@Override
	public boolean isBackPressDisabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		
		if (!map.equals(newMap)) {
			// Unsaved changes: ask the user before leaving
			final AreYouSureGoBackModal modal = new AreYouSureGoBackModal(this);
			modal.setBodyTextId(R.string.are_you_sure_cancel_body);
			modal.showDialog();
		} else{
		

			// With nothing unsaved the fragment navigates itself: with more than two back stack
			// entries it pops one and shows the entry that was second from the top, e.g. with 4
			// entries, the name at index 2; otherwise it shows the account summary fragment by
			// tag.
			final BankNavigationRootActivity activity = (BankNavigationRootActivity) DiscoverActivityManager
					.getActiveActivity();
			if ((activity != null)
					&& (activity instanceof BankNavigationRootActivity)) {
				DiscoverModalManager.clearActiveModal();
				final FragmentManager fm = activity
						.getSupportFragmentManager();

				final int fragCount = fm.getBackStackEntryCount();

				if (fragCount > 2) {
					final String fragTag = fm.getBackStackEntryAt(
							fragCount - 2).getName();

					activity.getSupportFragmentManager()
							.popBackStackImmediate();
					final Fragment fragment = fm.findFragmentByTag(fragTag);
					activity.makeFragmentVisible(fragment, false);
				} else {
					final Fragment homeFragment = fm
							.findFragmentByTag("BankAccountSummaryFragment");
					activity.makeFragmentVisible(homeFragment, false);
				}

			}
		}
	
	}

}

/*
 * Shows the result of a rewards transfer as a confirmation list and routes the user on from it.
 * onCreateView reads a TransferRewardsResponse from the arguments, builds list items into the
 * static contentItems that getViewPagerListContent hands to the base class, and sets up header,
 * footer and analytics. The button and link change meaning with the static saveClickkFlag, which
 * SaveToPhotoCashBackBonus sets to true on save and to false on cancel or back. onResume reads
 * that flag again, so the labels match it after that activity finishes. Before a save, the button
 * opens SaveToPhotoCashBackBonus and the link goes home; after a save, the button goes home and
 * the link returns to the landing screen.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.fragments.BankOneButtonFragment;
import com.talrolio.mobile.bank.ui.table.ListItemGenerator;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.bank.ui.widgets.BankHeaderProgressIndicator;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransferRewardsConfirmationFragment extends BankOneButtonFragment {

	/**
	 * Static, so every instance shares one list; each onCreateView replaces it with a new list.
	 */
	public static List<ViewPagerListItem> contentItems;
	/**
	 * Intent extra keys; SaveToPhotoCashBackBonus reads these same strings from its extras.
	 */
	public static final String CREDIT_FROM_ACCOUNT = "credit_from_account";
	public static final String CREDIT_AMOUNT = "credit_amount";
	public static final String CREDIT_CONFIRMATION_NUMBER = "credit_confirmation_number";
	public static final String CREDIT_TO_ACCOUNT_NUMBER= "credit_to_account_number";
	public static final String CREDIT_FROM_ENDING = "credit_from_ending";
	private TransferRewardsResponse transferRewardsResponse;
	public Account toAccount;
	public Account toAccountt;
	private String accountId;
	/**
	 * Argument key under which the caller stores the serialized TransferRewardsResponse.
	 */
	public static final String TRANSFER_REWARDS_RESULTS = "Transfer_rewards_results";
	/**
	 * Written only by SaveToPhotoCashBackBonus in the shown code; this fragment reads it to choose
	 * button and link labels and actions.
	 */
	public static boolean saveClickkFlag = false;
	/**
	 * Taken from the active activity when the fragment object is constructed; amountTracking uses
	 * it to look up resource strings.
	 */
	final Context context  = DiscoverActivityManager.getActiveActivity();

	@Override
	public View onCreateView(final LayoutInflater inflater,final ViewGroup container,final Bundle savedInstanceState) {

		final ListItemGenerator generator = new ListItemGenerator(DiscoverActivityManager.getActiveActivity());
		contentItems = new ArrayList<ViewPagerListItem>();

		final Bundle bundle = getArguments();
		// Without arguments the response stays null, no items are added and amountTracking sends
		// no event.
		if (bundle != null) {
			transferRewardsResponse = (TransferRewardsResponse) bundle
					.getSerializable(TRANSFER_REWARDS_RESULTS);
			// Filled before the base view is created, since getViewPagerListContent returns this
			// list to the base class.
			populateListItems(generator);
		}
		final View v = super.onCreateView(inflater, container, savedInstanceState);

		// The same label choice is repeated in onResume, so the labels follow the flag after the
		// save screen closes.
		if (saveClickkFlag){
			setButtonText(R.string.dpl_confirm_action_button_text);
			setLinkText(R.string.cbb_confirm_action_link_text);
		}
		else{
			setButtonText(R.string.dpl_save_to_photos);
			setLinkText(R.string.dpl_confirm_action_button_text);
		}
		
		final BankHeaderProgressIndicator progressIndicator = getProgressIndicator();
		progressIndicator.initialize(2);
		progressIndicator.hideStep2();
		progressIndicator.setTitle(R.string.bank_credit_details, R.string.confirmation,R.string.confirmation);
		getFooter().setFooterType(3);
		getFooter().setProvideFeedbackUrl(getString(R.string.bank_bill_pay_feedback_url));
		BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_tr_confirmationscreen);
		
		// Sends at most one amount-range event for this response.
		amountTracking();

		return v;
	}

	/**
	 * Adds four rows in display order: credit-from (ending and nickname), credit-to ending,
	 * formatted amount, then confirmation number. It expects every nested object of the response
	 * to be present.
	 */
	private void populateListItems(final ListItemGenerator generator) {

		contentItems
		.add(generator.createCreditFromItem(
				transferRewardsResponse.fromRewardsAccount.accountNumber.ending,transferRewardsResponse.fromRewardsAccount.nickName));

		contentItems.add(generator.createCreditToItem(transferRewardsResponse.toCreditCardAccount.accountNumber.ending));
		contentItems.add(generator.createAmountItem(
				transferRewardsResponse.amount.formatted));
		final ViewPagerListItem confirmation = generator.createConfirmationNumberItem(transferRewardsResponse.confirmationNumber);
		// Only the confirmation row gets restyled labels: a non-bold middle label and a light top
		// label.
		confirmation.getMiddleLabel().setTextAppearance(
				getActivity().getApplicationContext(), R.style.page_title_no_bold);
		confirmation.getTopLabel().setTextAppearance(
				getActivity().getApplicationContext(), R.style.light_static_text);
		contentItems.add(confirmation);

	}

	@Override
	public int getActionBarTitle() {
		return R.string.transfer_rewards;
	}

	@Override
	protected void onActionButtonClick() {

		// After a save the button leads home; before a save it opens the save screen with the
		// response details.
		if(saveClickkFlag){
			BankConductor.navigateToHomePage();
		}

		else{
			// Carries only display strings; the credit-to extra is the card's ending, which
			// SaveToPhotoCashBackBonus appends after the credit_to_value text.
			final Intent i = new Intent(getActivity().getApplicationContext(),SaveToPhotoCashBackBonus.class);
			i.putExtra(CREDIT_FROM_ACCOUNT, transferRewardsResponse.fromRewardsAccount.nickName);
			i.putExtra(CREDIT_FROM_ENDING, transferRewardsResponse.fromRewardsAccount.accountNumber.ending);
			i.putExtra(CREDIT_CONFIRMATION_NUMBER, transferRewardsResponse.confirmationNumber);
			i.putExtra(CREDIT_AMOUNT, transferRewardsResponse.amount.formatted);
			i.putExtra(CREDIT_TO_ACCOUNT_NUMBER, transferRewardsResponse.toCreditCardAccount.accountNumber.ending);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Request code 0. SaveToPhotoCashBackBonus sets saveClickkFlag before finishing, and
			// onResume then picks up the new value.
			startActivityForResult(i, 0);
		}
	}

	@Override
	protected void onActionLinkClick() {
		// After a save, the link finds the landing fragment by its tag, points the landing
		// screen's static selectedAccount at the rewards account just used, makes that fragment
		// current and pops back to its class.
		if(saveClickkFlag){
			final BankNavigationRootActivity activity = (BankNavigationRootActivity) DiscoverActivityManager.getActiveActivity();
			final Fragment scheduleFragment = activity.getSupportFragmentManager().findFragmentByTag("CashBackBonusLandingFragment");			
			CashBackBonusLandingFragment.selectedAccount.id = transferRewardsResponse.fromRewardsAccount.id;
			activity.setCurrentFragment((BaseFragment)scheduleFragment);
			activity.popTillFragment(scheduleFragment.getClass());
		}
		else{

			// Before any save, the link simply leaves for the home page.
			BankConductor.navigateToHomePage();
		}
	}

	@Override
	protected List<ViewPagerListItem> getViewPagerListContent() {
		return contentItems;
	}

	@Override
	protected List<RelativeLayout> getRelativeLayoutListContent() {
		return null;
	}

	@Override
	public int getGroupMenuLocation() {
		final int cashBackBonus = BankMenuItemLocationIndex.CASH_BACK_BONUS;
		return cashBackBonus;
	}

	@Override
	public int getSectionMenuLocation() {
		return 1;
	}

	@Override
	public boolean isBackPressDisabled() {
		return true;
	}
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onResume(){
		super.onResume();
		transferRewardsResponse = (TransferRewardsResponse) getArguments()
				.getSerializable(TRANSFER_REWARDS_RESULTS);
		if (saveClickkFlag){
			setButtonText(R.string.dpl_confirm_action_button_text);
			setLinkText(R.string.cbb_confirm_action_link_text);
		}
		else{
			setButtonText(R.string.dpl_save_to_photos);
			setLinkText(R.string.dpl_confirm_action_button_text);
		}

		}
	
	
	// Tracks the transferred amount range
	private void amountTracking(){
		
		// No event is sent without a response or for a non-positive amount.
		if(transferRewardsResponse != null){
			if(transferRewardsResponse.amount.value > 0){
				// Dividing by 100 gives the number the buckets compare. For example, value 5000
				// gives 50, which falls in the 40-to-60 bucket. Value 10000 gives exactly 100,
				// which has its own bucket. Value 1500 gives 15, which matches no bucket, so
				// nothing is sent.
				final float seekbarSelectedamount = (transferRewardsResponse.amount.value)/100;
				
				// Each bucket includes its lower bound and excludes its upper bound. Exactly 100
				// has its own bucket, and anything above 100 goes to the last one.
				if(seekbarSelectedamount >= 20 && seekbarSelectedamount < 40 )
				{
					final HashMap<String, Object> contextDataMap = new HashMap<String, Object>();
					contextDataMap.put(context.getResources().getString(R.string.context_Property_evar46), context.getResources().getString(R.string.cbb_pgtracking_balance_tr_twenty));
					// Each bucket puts one string under the same context property key and sends it
					// with null as the first argument.
					TrackingHelper.trackBankPage(null, contextDataMap);
					Utils.logDebug("context_Property_evar46 :: ", context.getResources().getString(R.string.cbb_pgtracking_balance_tr_twenty));
				}
				else if(seekbarSelectedamount >= 40 && seekbarSelectedamount < 60){
					final HashMap<String, Object> contextDataMap = new HashMap<String, Object>();
					contextDataMap.put(context.getResources().getString(R.string.context_Property_evar46), context.getResources().getString(R.string.cbb_pgtracking_balance_tr_fourty));
					TrackingHelper.trackBankPage(null, contextDataMap);
					Utils.logDebug("context_Property_evar46 :: ", context.getResources().getString(R.string.cbb_pgtracking_balance_tr_fourty));
				}
				else if(seekbarSelectedamount >= 60 && seekbarSelectedamount < 80){
					final HashMap<String, Object> contextDataMap = new HashMap<String, Object>();
					contextDataMap.put(context.getResources().getString(R.string.context_Property_evar46), context.getResources().getString(R.string.cbb_pgtracking_balance_tr_sixty));
					TrackingHelper.trackBankPage(null, contextDataMap);
					Utils.logDebug("context_Property_evar46 :: ", context.getResources().getString(R.string.cbb_pgtracking_balance_tr_sixty));
				}
				else if(seekbarSelectedamount >= 80 && seekbarSelectedamount < 100){
					final HashMap<String, Object> contextDataMap = new HashMap<String, Object>();
					contextDataMap.put(context.getResources().getString(R.string.context_Property_evar46), context.getResources().getString(R.string.cbb_pgtracking_balance_tr_eighty));
					TrackingHelper.trackBankPage(null, contextDataMap);
					Utils.logDebug("context_Property_evar46 :: ", context.getResources().getString(R.string.cbb_pgtracking_balance_tr_eighty));
				}

				else if(seekbarSelectedamount == 100){
					final HashMap<String, Object> contextDataMap = new HashMap<String, Object>();
					contextDataMap.put(context.getResources().getString(R.string.context_Property_evar46), context.getResources().getString(R.string.cbb_pgtracking_balance_tr_hundered));
					TrackingHelper.trackBankPage(null, contextDataMap);
					Utils.logDebug("context_Property_evar46 :: ", context.getResources().getString(R.string.cbb_pgtracking_balance_tr_hundered));
				}
				else if(seekbarSelectedamount > 100){
					final HashMap<String, Object> contextDataMap = new HashMap<String, Object>();
					contextDataMap.put(context.getResources().getString(R.string.context_Property_evar46), context.getResources().getString(R.string.cbb_pgtracking__balance_morethan_tr_hundered));
					TrackingHelper.trackBankPage(null, contextDataMap);
					Utils.logDebug("context_Property_evar46 :: ", context.getResources().getString(R.string.cbb_pgtracking__balance_morethan_tr_hundered));
				}
			}
		}
		
	}
}

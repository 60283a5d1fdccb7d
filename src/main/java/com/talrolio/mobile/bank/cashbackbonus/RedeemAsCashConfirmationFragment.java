/*
 * Shows the success screen after a redeem-as-cash order. onCreateView reads the serialized
 * RedeemAsCashResponse from the arguments, fills the static contentItems rows that
 * getViewPagerListContent returns to the base fragment, and sends an analytics event for the
 * amount band. The static saveClickkFlag picks both the labels and the behaviour of the action
 * button and the link. It is checked again in onResume and in each click handler. Back presses do
 * nothing here.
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
import com.talrolio.mobile.bank.framework.BankUser;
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

/**
 * Displays success screen when order for Redeem as cash has been placed.
 * 
 */
public class RedeemAsCashConfirmationFragment extends BankOneButtonFragment {

	/**
	 * This flag is shared by all instances, so setting it anywhere changes the labels and click
	 * actions of this screen the next time they are read. When it is true, the button goes home
	 * and the link returns to the landing fragment. When it is false, the button opens
	 * save-to-photos and the link goes home.
	 */
	public static boolean saveClickkFlag = false;
	public Account toAccount;
	public Account toAccountt;
	/**
	 * This is captured when the fragment object is constructed, from whichever activity is active
	 * at that moment. amountTracking uses it only to look up string resources.
	 */
	final Context context = DiscoverActivityManager.getActiveActivity();

	/**
	 * The caller puts the serialized response in the arguments under this key. The CREDIT_* keys
	 * below name the extras sent to SaveToPhotoCashBackBonus.
	 */
	public static final String REDEEM_CASH_RESULTS = "redeem_cash_results";
	public static final String CREDIT_FROM_ACCOUNT = "credit_from_account";
	public static final String CREDIT_FROM_ENDING = "credit_from_ending";
	public static final String CREDIT_CONFIRMATION_NUMBER = "credit_confirmation_number";
	public static final String CREDIT_AMOUNT = "credit_amount";

	private RedeemAsCashResponse redeemAsCashResponse;
	private String accountId;

	/**
	 * This list is static, so it is shared across instances. Each onCreateView replaces it with a
	 * fresh list before adding rows.
	 */
	public static List<ViewPagerListItem> contentItems;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		final ListItemGenerator generator = new ListItemGenerator(
				DiscoverActivityManager.getActiveActivity());
		contentItems = new ArrayList<ViewPagerListItem>();
		final Bundle bundle = this.getArguments();
		// With no arguments, the list stays empty and no amount tracking is sent.
		if (bundle != null) {
			redeemAsCashResponse = (RedeemAsCashResponse) bundle
					.getSerializable(REDEEM_CASH_RESULTS);
			populateListItems(generator);
			amountTracking();
		}

		final View view = super.onCreateView(inflater, container,
				savedInstanceState);
		// The same label choice is made again in onResume.
		if (saveClickkFlag) {
			this.setButtonText(R.string.dpl_confirm_action_button_text);
			this.setLinkText(R.string.cbb_confirm_action_link_text);
		} else {
			this.setButtonText(R.string.dpl_save_to_photos);
			this.setLinkText(R.string.dpl_confirm_action_button_text);
		}

		// setup header
		final BankHeaderProgressIndicator progressIndicator = getProgressIndicator();
		// The indicator has two steps, and step 2 is hidden.
		progressIndicator.initialize(2);
		progressIndicator.hideStep2();
		progressIndicator.setTitle(R.string.bank_credit_details,
				R.string.confirmation, R.string.confirmation);

		getFooter().setFooterType(3);
		getFooter().setProvideFeedbackUrl(
				getString(R.string.bank_bill_pay_feedback_url));
		BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_confirmationscreen);
		return view;
	}

	/**
	 * Sorts the redeemed amount into bands and sends one analytics page event that carries the
	 * band's label under the evar46 property name. For example, a value of 4550 divided by 100
	 * gives 45.5, which lands in the forty band. A value of 10000 gives exactly 100, which has its
	 * own band.
	 */
	private void amountTracking() {
		if (redeemAsCashResponse != null) {
			// A zero or negative value sends nothing. So does any result below 20, because no
			// branch below matches it.
			if (redeemAsCashResponse.amount.value> 0) {
				float seekbarSelectedamount = redeemAsCashResponse.amount.value / 100;
				if (seekbarSelectedamount >= 20 && seekbarSelectedamount < 40) {
					HashMap<String, Object> extras = new HashMap<String, Object>();
					extras.put(
							context.getResources().getString(
									R.string.context_Property_evar46),
							context.getResources().getString(
									R.string.cbb_pgtracking_balance_twenty));
					TrackingHelper.trackBankPage(
							null, extras);
					Utils.logDebug("context_Property_evar46 :: ",
							context.getResources().getString(R.string.cbb_pgtracking_balance_twenty));
				} else if (seekbarSelectedamount >= 40
						&& seekbarSelectedamount < 60) {
					HashMap<String, Object> extras = new HashMap<String, Object>();
					extras.put(
							context.getResources().getString(
									R.string.context_Property_evar46),
							context.getResources().getString(
									R.string.cbb_pgtracking_balance_fourty));
					TrackingHelper.trackBankPage(
							null, extras);
					Utils.logDebug("context_Property_evar46 :: ",
							context.getResources().getString(R.string.cbb_pgtracking_balance_fourty));
				} else if (seekbarSelectedamount >= 60
						&& seekbarSelectedamount < 80) {
					HashMap<String, Object> extras = new HashMap<String, Object>();
					extras.put(
							context.getResources().getString(
									R.string.context_Property_evar46),
							context.getResources().getString(
									R.string.cbb_pgtracking_balance_sixty));
					TrackingHelper.trackBankPage(
							null, extras);
					Utils.logDebug("context_Property_evar46 :: ",
							context.getResources().getString(R.string.cbb_pgtracking_balance_sixty));
				} else if (seekbarSelectedamount >= 80
						&& seekbarSelectedamount < 100F) {
					HashMap<String, Object> extras = new HashMap<String, Object>();
					extras.put(
							context.getResources().getString(
									R.string.context_Property_evar46),
							context.getResources().getString(
									R.string.cbb_pgtracking_balance_eighty));
					TrackingHelper.trackBankPage(
							null, extras);
					Utils.logDebug("context_Property_evar46 :: ",
							context.getResources().getString(R.string.cbb_pgtracking_balance_eighty));
				} else if (seekbarSelectedamount == 100) {
					HashMap<String, Object> extras = new HashMap<String, Object>();
					extras.put(
							context.getResources().getString(
									R.string.context_Property_evar46),
							context.getResources().getString(R.string.cbb_pgtracking_balance_hundered));
					TrackingHelper.trackBankPage(
							null, extras);
					Utils.logDebug("context_Property_evar46 :: ",
							context.getResources().getString(R.string.cbb_pgtracking_balance_hundered));
				} else if (seekbarSelectedamount > 100) {
					HashMap<String, Object> extras = new HashMap<String, Object>();
					extras.put(
							context.getResources().getString(
									R.string.context_Property_evar46),
							context.getResources().getString(
									R.string.cbb_pgtracking__balance_morethan_hundered));
					TrackingHelper.trackBankPage(
							null, extras);
					Utils.logDebug("context_Property_evar46 :: ",
							context.getResources().getString(
									R.string.cbb_pgtracking__balance_morethan_hundered));
				}
			}
		}
	}

	/**
	 * Adds three rows in this order: the rewards account ending and nickname, the formatted
	 * amount, and the confirmation number. It requires redeemAsCashResponse with
	 * fromRewardsAccount and its accountNumber set.
	 */
	private void populateListItems(final ListItemGenerator generator) {
		// add credit from account
		contentItems.add(generator.createCreditFromItem(
				redeemAsCashResponse.fromRewardsAccount.accountNumber.ending,
				redeemAsCashResponse.fromRewardsAccount.nickName));

		toAccount = BankUser.instance().getAccount(accountId);

		// add amount credited
		contentItems.add(generator
				.createAmountItem(redeemAsCashResponse.amount.formatted));

		// add confirmation number
		final ViewPagerListItem confirmation = generator
				.createConfirmationNumberItem(redeemAsCashResponse.confirmationNumber);
		// The confirmation row is restyled: the middle label uses the non-bold page title style,
		// the top label uses light text, and the divider is shown.
		confirmation.getMiddleLabel().setTextAppearance(
				getActivity().getApplicationContext(), R.style.page_title_no_bold);
		confirmation.getTopLabel().setTextAppearance(
				getActivity().getApplicationContext(),
				R.style.light_static_text);
		confirmation.getDividerLine().setVisibility(View.VISIBLE);
		contentItems.add(confirmation);
	}

	@Override
	public int getActionBarTitle() {
		return R.string.redeem_as_cash;
	}

	@Override
	protected void onActionButtonClick() {

		if (saveClickkFlag) {
			// go to home page
			BankConductor.navigateToHomePage();
		} else {

			// Passes the nickname, the account ending, the confirmation number and the formatted
			// amount to the save-to-photos activity under the CREDIT_* keys.
			final Intent i = new Intent(getActivity()
					.getApplicationContext(), SaveToPhotoCashBackBonus.class);

			i.putExtra(CREDIT_FROM_ACCOUNT,
					redeemAsCashResponse.fromRewardsAccount.nickName);

			i.putExtra(CREDIT_FROM_ENDING,
					redeemAsCashResponse.fromRewardsAccount.accountNumber.ending);
			i.putExtra(CREDIT_CONFIRMATION_NUMBER,
					redeemAsCashResponse.confirmationNumber);

			i.putExtra(CREDIT_AMOUNT, redeemAsCashResponse.amount.formatted);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivityForResult(i, 0);
		}

	}

	@Override
	protected void onActionLinkClick() {
		// Returning to the landing screen requires the active activity to be a
		// BankNavigationRootActivity whose fragment manager holds a fragment tagged
		// "CashBackBonusLandingFragment".
		if (saveClickkFlag) {
			final BankNavigationRootActivity activity = ((BankNavigationRootActivity) (DiscoverActivityManager
					.getActiveActivity()));
			final Fragment scheduleFragment = activity
					.getSupportFragmentManager().findFragmentByTag(
							"CashBackBonusLandingFragment");
			// Points the landing screen's static selected account at the rewards account just
			// redeemed from, before the screen is shown again.
			CashBackBonusLandingFragment.selectedAccount.id=redeemAsCashResponse.fromRewardsAccount.id;

			activity.setCurrentFragment((BaseFragment) scheduleFragment);
			// Pops the back stack down to the landing fragment's class, so the screens from this
			// redemption are removed.
			activity.popTillFragment(scheduleFragment.getClass());
		} else {
			// go to home page
			BankConductor.navigateToHomePage();
		}

	}

	@Override
	protected List<ViewPagerListItem> getViewPagerListContent() {
		return contentItems;
	}

	@Override
	protected List<RelativeLayout> getRelativeLayoutListContent() {
		// This screen has no RelativeLayout content and relies only on the list rows.
		return null;
	}

	@Override
	public int getGroupMenuLocation() {

		return BankMenuItemLocationIndex.CASH_BACK_BONUS;
	}

	@Override
	public int getSectionMenuLocation() {
		return 1;
	}

	/*
	 * Returns true if back press is to be disabled. This is true for success
	 * screens.
	 */
	@Override
	public boolean isBackPressDisabled() {
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Re-reads the response and re-applies the labels, so a change to the static flag made
		// while the screen was hidden shows when it resumes. Unlike onCreateView, this assumes the
		// arguments are present.
		this.redeemAsCashResponse = (RedeemAsCashResponse) this.getArguments()
				.getSerializable(REDEEM_CASH_RESULTS);
		if (saveClickkFlag) {
			this.setButtonText(R.string.dpl_confirm_action_button_text);
			this.setLinkText(R.string.cbb_confirm_action_link_text);
		} else {
			this.setButtonText(R.string.dpl_save_to_photos);
			this.setLinkText(R.string.dpl_confirm_action_button_text);
		}
	}

	/*
	 * Back presses are ignored on this screen.
	 */
	@Override
	public void onBackPressed() {

	}
}

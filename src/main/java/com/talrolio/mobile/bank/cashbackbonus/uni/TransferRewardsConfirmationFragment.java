/*
 * Builds the confirmation screen shown after rewards move to a card, using a serialized
 * TransferRewardsResponse held in a static bundle. refreshContent runs on view creation and on
 * tablet rotation. It turns the response into four list items, inflates the layout and picks
 * button and link texts from the static redeemMode flag. On tablets it also wires the section
 * shortcuts and the rewards-account spinner. The primary action either moves on or, once the
 * storage permission is granted, starts the save screen with the response's fields as extras. That
 * screen sets redeemMode before closing, and onResume reapplies the texts to match.
 */
package com.talrolio.mobile.bank.cashbackbonus.uni;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.cashbackbonus.TransferRewardsResponse;
import com.talrolio.mobile.bank.ui.fragments.uni.BankOneButtonFragmentCashBackBonus;
import com.talrolio.mobile.bank.ui.table.ListItemGenerator;
import com.talrolio.mobile.bank.ui.table.ViewPagerListItem;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.permission.listener.PermissionListener;
import com.talrolio.mobile.common.permission.utils.PermissionConstant;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment for the CBB Transfer Rewards Confirmation screen, which also opens the
 * Save to Photos screen once the storage permission is granted
 */
public class TransferRewardsConfirmationFragment extends BankOneButtonFragmentCashBackBonus {
	/**
	 * Read from savedArguments under the key Transfer_rewards_results. addListItems reads its
	 * fields directly, so a response must be present before refreshContent runs.
	 */
	TransferRewardsResponse rewardsResponse;
	/**
	 * Shared with the save screen: it is true after a save and false after cancel or back. It
	 * decides the texts set in refreshContent and onResume, and where both actions lead.
	 */
	public static boolean redeemMode = false;
	public static boolean cashBackFlag = false;

	/**
	 * Static, so it outlives this instance; refreshContent replaces the list on every call.
	 */
	public static List<ViewPagerListItem> viewPagerItems;
	/**
	 * Starts from Utils.getPrimaryBundle() and is replaced by this fragment's arguments whenever
	 * they are set, so onResume and later instances still reach the response without arguments.
	 */
	public static Bundle savedArguments = Utils.getPrimaryBundle();
	/**
	 * Captured when the fragment object is constructed, not when it is attached;
	 * trackRewardsBalance reads resources through it.
	 */
	final Context activityContext = DiscoverActivityManager.getActiveActivity();

	/**
	 * Filled only by setupAccountSpinner on tablets. On phones selectedAccount stays null, and
	 * that is what onActionLinkClick sends in redeem mode.
	 */
	public List<Account> rewardsAccounts = null;
	public Account selectedAccount = null;
	CBBLandingAdapter accountAdapter = null;
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// The content is built before rootView is returned. During this first call getView() is
		// still null, so the root swap at the end of refreshContent only takes effect on later
		// calls such as a tablet rotation.
		refreshContent();
		return rootView;
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (BankDrawerActivity.isTablet) {
			BankConductor.orientationChanged = true;
			refreshContent();
		}
	}

	private void refreshContent() {
		final ListItemGenerator generator = new ListItemGenerator(DiscoverActivityManager.getActiveActivity());

		if (BankDrawerActivity.isTablet) {
			getTitle();
		}

		// A fresh list on each refresh keeps a rotation from doubling the four rows.
		viewPagerItems = new ArrayList<ViewPagerListItem>();
		// This fragment's arguments replace the shared bundle whenever they are present.
		if (getArguments() != null) {
			TransferRewardsConfirmationFragment.savedArguments = getArguments();
		}

		if (savedArguments != null) {
			rewardsResponse = (TransferRewardsResponse) savedArguments.getSerializable("Transfer_rewards_results");
		}

		addListItems(generator);

		final View view = inflateLayout();

		// In redeem mode the primary button confirms. Otherwise it offers save to photos and the
		// link confirms. onPrimaryAction and onActionLinkClick branch on the same flag.
		if (redeemMode) {

			setPrimaryButtonText(R.string.dpl_confirm_action_button_text);


			if (!BankDrawerActivity.isTablet) {
				setActionLinkText(R.string.cbb_confirm_action_link_text);
			} else {
				setActionLinkText(R.string.view_this_transaction_bk);
			}
		} else {
			setPrimaryButtonText(R.string.dpl_save_to_photos);
			setActionLinkText(R.string.dpl_confirm_action_button_text);
		}

		// Phones get a footer with a feedback link; tablets bind the section shortcuts and the
		// account spinner instead.
		if (!BankDrawerActivity.isTablet) {
			getFooter().setFooterType(3);
			getFooter().setProvideFeedbackUrl(getString(R.string.bank_bill_pay_feedback_url));
		}else{
			bindViews();
			bindListeners();
			setupAccountSpinner();
		}

		
		final int tr_confirmationScreen = R.string.cbb_pgtracking_tr_confirmationscreen;
		BankTrackingHelper.trackPageById(tr_confirmationScreen);

		trackRewardsBalance();
		
		// When the fragment already has a view, its children are replaced by the newly inflated
		// layout.
		final ViewGroup root = (ViewGroup) getView();
		if (root != null) {
			root.removeAllViews();
			root.addView(view);
		}
	}

	/**
	 * Adds rows in display order: source ending and nickname, destination ending, formatted amount
	 * and confirmation number. On phones the confirmation row's labels get the non-bold title and
	 * light text styles.
	 */
	private void addListItems(final ListItemGenerator gen) {
		

		// From
		viewPagerItems.add(gen.createCreditFromItem(rewardsResponse.fromRewardsAccount.accountNumber.ending, rewardsResponse.fromRewardsAccount.nickName));
		// To
		viewPagerItems.add(gen.createCreditToItem(rewardsResponse.toCreditCardAccount.accountNumber.ending));
		// Amount
		viewPagerItems.add(gen.createAmountItem(rewardsResponse.amount.formatted));
		ViewPagerListItem listItem = gen.createConfirmationNumberItem(rewardsResponse.confirmationNumber);
		if (!BankDrawerActivity.isTablet) {
			listItem.getMiddleLabel().setTextAppearance(getActivity().getApplicationContext(),
					R.style.page_title_no_bold);
			listItem.getTopLabel().setTextAppearance(getActivity().getApplicationContext(), R.style.light_static_text);
		}
		viewPagerItems.add(listItem);
	}

	@Override
	protected void onPrimaryAction() {
		if (redeemMode) {
			BankConductor.navigateAfterConfirmation();
		} else {
			final String permText = InfoMessageUtils.getInstance().getMessage("bank_SaveToPhotosPermission_txt");
			// The permission check runs on whichever activity is currently active, cast to the
			// base activity type that offers checkPermission.
			final DiscoverBaseActivity discoverBaseActivity = (DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity();
			discoverBaseActivity.checkPermission(PermissionConstant.Permissions.EXTERNAL_STORAGE,
					permText,
					new PermissionListener() {
						@Override
						public void onPermissionGranted(PermissionConstant.Permissions permission) {
							// The intent always includes credit_to_account_number, so the save
							// screen shows its source-and-destination layout.
							final Intent saveToPhotos = new Intent(getActivity().getApplicationContext(), SaveToPhotoCashBackBonus.class);
							saveToPhotos.putExtra("redeem_flag", false);
							saveToPhotos.putExtra("credit_from_account", rewardsResponse.fromRewardsAccount.nickName);
							saveToPhotos.putExtra("credit_from_ending", rewardsResponse.fromRewardsAccount.accountNumber.ending);
							saveToPhotos.putExtra("credit_confirmation_number", rewardsResponse.confirmationNumber);
							saveToPhotos.putExtra("credit_amount", rewardsResponse.amount.formatted);
							saveToPhotos.putExtra("credit_to_account_number", rewardsResponse.toCreditCardAccount.accountNumber.ending);
							saveToPhotos.putExtra("credit_to_account", rewardsResponse.toCreditCardAccount.nickName);
							saveToPhotos.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivityForResult(saveToPhotos, 0);
						}

						// A denial leaves the screen unchanged.
						@Override
						public void onPermissionDenied(PermissionConstant.Permissions permission) {

						}
					});

		}

	}

	@Override
	protected void onActionLinkClick() {
		// In redeem mode the link opens the cash back section at position 2 for the selected
		// account, the same target as the history shortcut; otherwise it confirms.
		if (redeemMode) {
			final Bundle bundle = new Bundle();
			bundle.putSerializable("item", selectedAccount);
			bundle.putInt("CBB_click_position", 2);
			BankConductor.navigateToCashBackBonus(bundle);
		} else {
			BankConductor.navigateAfterConfirmation();
		}
	}

	@Override
	protected List<ViewPagerListItem> getListItems() {
		return viewPagerItems;
	}

	@Override
	protected List<RelativeLayout> getRowLayouts() {
		return null;
	}

	/**
	 * Back is blocked on phones only, while onBackPressed does nothing on either device.
	 */
	@Override
	public boolean isBackPressDisabled() {
		return !BankDrawerActivity.isTablet;
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onResume() {
		super.onResume();

		// On phones the response is reloaded from the shared bundle, so it is still available
		// after returning from the save screen.
		if (!BankDrawerActivity.isTablet) {
			rewardsResponse = (TransferRewardsResponse) savedArguments
					.getSerializable("Transfer_rewards_results");
		}
		// The texts are reapplied because the save screen may have changed redeemMode while this
		// fragment was paused.
		if (redeemMode) {

			setPrimaryButtonText(R.string.dpl_confirm_action_button_text);

			if (!BankDrawerActivity.isTablet) {
				setActionLinkText(R.string.cbb_confirm_action_link_text);
			} else {
				setActionLinkText(R.string.view_this_transaction_bk);
			}

		} else {

			setPrimaryButtonText(R.string.dpl_save_to_photos);
			setActionLinkText(R.string.dpl_confirm_action_button_text);
		}
	}
	

	/**
	 * The three shortcuts differ only in the position they pass (0 earnings, 1 redeem, 2 history),
	 * and each passes the currently selected account.
	 */
	private void bindListeners() {
		earningsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Bundle bundle = new Bundle();
				bundle.putSerializable("item", selectedAccount);
				bundle.putInt("CBB_click_position", 0);
				BankConductor.navigateToCashBackBonus(bundle);
			}
		});

		historyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Bundle bundle = new Bundle();
				bundle.putSerializable("item", selectedAccount);
				bundle.putInt("CBB_click_position", 2);
				BankConductor.navigateToCashBackBonus(bundle);
			}
		});

		redeemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Bundle bundle = new Bundle();
				bundle.putSerializable("item", selectedAccount);
				bundle.putInt("CBB_click_position", 1);
				BankConductor.navigateToCashBackBonus(bundle);
			}
		});
	}

	/**
	 * Collects each account whose available options include "rewards", and the break adds each one
	 * only once. It preselects the account whose ending matches the transfer's source account.
	 */
	private void setupAccountSpinner() {
		rewardsAccounts = new ArrayList<Account>();

		for (final Account acct : BankUser.instance().getAccounts().accounts) {
			for (final Object option : acct.available) {
				if (option.toString().equals("rewards")) {
					rewardsAccounts.add(acct);

					if (rewardsResponse.fromRewardsAccount.accountNumber.ending.equals(acct.accountNumber.ending)) {
						selectedAccount = acct;
					}

					break;
				}
			}
		}

		final int accountCount = rewardsAccounts.size();
		// With exactly one rewards account, that account is selected whether or not its ending
		// matched. The spinner is hidden and the labels are filled directly.
		if (accountCount == 1) {
			selectedAccount = rewardsAccounts.get(0);

			// Single account: the spinner is hidden.
			accountAdapter = null;
			accountSpinner.setAdapter(accountAdapter);
			accountSpinner.setVisibility(View.INVISIBLE);

			redeemAccountText.setText(buildAccountLabel());
			balanceEndValue.setText(selectedAccount.rewardsBalance.formatted);
		} else {
			// This branch also covers an empty list; then selectAccountInSpinner finds nothing to
			// select.
			accountSpinner.setVisibility(View.VISIBLE);
			accountAdapter = new CBBLandingAdapter(getActivity(), R.layout.bank_dropdown_selection_view_large, rewardsAccounts);

			accountSpinner.setAdapter(accountAdapter);

			selectAccountInSpinner(selectedAccount);

			accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(final AdapterView<?> adapter, final View view, final int pos, final long id) {
					// Reads the spinner's current item rather than using pos. The labels use the
					// same nickname (...ending) format as the single-account case.
					selectedAccount = (Account) accountSpinner.getSelectedItem();

					if (selectedAccount != null) {
						accountAdapter.notifyDataSetChanged();

						redeemAccountText.setText(buildAccountLabel());
						balanceEndValue.setText(selectedAccount.rewardsBalance.formatted);
					}
				}

				@Override
				public void onNothingSelected(final AdapterView<?> parent) {
				}
			});
		}
	}

	/**
	 * Compares each adapter item to the account with equals and selects the first match; an absent
	 * account leaves the selection as it was.
	 */
	private void selectAccountInSpinner(Account account) {
		for (int i = 0; i < accountSpinner.getAdapter().getCount(); i++) {
			if (accountSpinner.getItemAtPosition(i).equals(account)) {
				accountSpinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * e.g. nickname Cash and ending 4321 give "Cash (...4321)"; selectedAccount must be set before
	 * this is called.
	 */
	final String buildAccountLabel() {
		final String rewardNickname = selectedAccount.nickname;
		final String rewardEnding = "(..." + selectedAccount.accountNumber.ending + ")";
		return rewardNickname + " " + rewardEnding;
	}

	@Override
	public String getTitle() {
		return "Transfer Rewards";
	}
	
	/**
	 * Tracks the range of the transferred rewards amount
	 */
	private void trackRewardsBalance(){
		// Nothing is tracked for a null response or an amount under 20.
		int trackingId = -1;

		if ( rewardsResponse != null && rewardsResponse.amount.value > 0 ) {
			// The amount value is divided by 100 and placed in a band. For example, 2500 gives 25
			// (twenty band), 6000 gives 60 (sixty band), 10000 gives exactly 100, and 12000 gives
			// 120 (over-hundred band). Each band sends one link event that maps the
			// context_Property_evar46 key to the band's string, and logs that string.
			final float percentage = rewardsResponse.amount.value / 100;

			if ( percentage >= 20 && percentage < 40 ) {
				trackingId = R.string.cbb_pgtracking_balance_tr_twenty;
				final HashMap<String, Object> linkDataMap = new HashMap<String, Object>();

				linkDataMap.put( activityContext.getResources().getString(
						R.string.context_Property_evar46), activityContext.getResources().getString(trackingId) );
				TrackingHelper.trackLinkWithData(null, linkDataMap);
				Utils.logDebug("context_Property_evar46 :: ", activityContext.getResources().getString( trackingId ));
			}
			else if ( percentage >= 40 && percentage < 60 ) {
				trackingId = R.string.cbb_pgtracking_balance_tr_fourty;
				final HashMap<String, Object> linkDataMap = new HashMap<String, Object>();

				linkDataMap.put( activityContext.getResources().getString(
						R.string.context_Property_evar46), activityContext.getResources().getString(trackingId) );
				TrackingHelper.trackLinkWithData(null, linkDataMap);
				Utils.logDebug("context_Property_evar46 :: ", activityContext.getResources().getString( trackingId ));
			}
			else if ( percentage >= 60 && percentage < 80 ) {
				trackingId = R.string.cbb_pgtracking_balance_tr_sixty;
				final HashMap<String, Object> linkDataMap = new HashMap<String, Object>();

				linkDataMap.put( activityContext.getResources().getString(
						R.string.context_Property_evar46), activityContext.getResources().getString(trackingId) );
				TrackingHelper.trackLinkWithData(null, linkDataMap);
				Utils.logDebug("context_Property_evar46 :: ", activityContext.getResources().getString( trackingId ));
			}
			else if ( percentage >= 80 && percentage < 100 ) {
				trackingId = R.string.cbb_pgtracking_balance_tr_eighty;
				final HashMap<String, Object> linkDataMap = new HashMap<String, Object>();

				linkDataMap.put( activityContext.getResources().getString(
						R.string.context_Property_evar46), activityContext.getResources().getString(trackingId) );
				TrackingHelper.trackLinkWithData(null, linkDataMap);
				Utils.logDebug("context_Property_evar46 :: ", activityContext.getResources().getString( trackingId ));
			}
			else if ( percentage == 100 ) {
				trackingId = R.string.cbb_pgtracking_balance_tr_hundered;
				final HashMap<String, Object> linkDataMap = new HashMap<String, Object>();

				linkDataMap.put( activityContext.getResources().getString(
						R.string.context_Property_evar46), activityContext.getResources().getString(trackingId) );
				TrackingHelper.trackLinkWithData(null, linkDataMap);
				Utils.logDebug("context_Property_evar46 :: ", activityContext.getResources().getString( trackingId ));
			}
			else if ( percentage > 100 ) {
				trackingId = R.string.cbb_pgtracking__balance_morethan_tr_hundered;
				final HashMap<String, Object> linkDataMap = new HashMap<String, Object>();

				linkDataMap.put( activityContext.getResources().getString(
						R.string.context_Property_evar46), activityContext.getResources().getString(trackingId) );
				TrackingHelper.trackLinkWithData(null, linkDataMap);
				Utils.logDebug("context_Property_evar46 :: ", activityContext.getResources().getString( trackingId ));
			}

		}

		
		
	}
}

/*
 * Shows the result of redeeming cash back bonus as cash. populateView reads a serialized
 * RedeemAsCashResponse from the fragment arguments, or from the static savedArguments fallback. It
 * then builds the three list rows that getListItems returns, sends a balance-tier analytics event
 * and labels the two buttons. The static isConfirmed flag drives both the labels and what
 * onPrimaryAction and onActionLinkClick do: when set, both buttons navigate away; otherwise the
 * primary button saves the confirmation as an image and the link returns to landing. On phones
 * populateView also binds the rewards shortcut rows and an account spinner, and
 * onConfigurationChanged reruns it there.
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
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.cashbackbonus.RedeemAsCashResponse;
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
 * RedeemAsCashConfirmation is used to display the Confirmations screen for
 * Redeem as Cash. Account details, redeemed earnings and confirmation number
 * are displayed for the customer.
 */
public class RedeemAsCashConfirmationFragment extends
		BankOneButtonFragmentCashBackBonus {

	private String accountKey;
	/**
	 * Static, so the value is shared by every instance and outlives fragment recreation;
	 * populateView, onResume, onPrimaryAction and onActionLinkClick all branch on it.
	 */
	public static boolean isConfirmed = false;
	/**
	 * Static and shared. This fragment's own arguments replace it whenever they are present, and
	 * onResume reads it on tablets.
	 */
	public static Bundle savedArguments = Utils.getPrimaryBundle();
	/**
	 * Deserialized from the "redeem_cash_results" argument; it supplies the account nickname and
	 * ending, the formatted and raw amount, and the confirmation number used by the list rows,
	 * tracking, spinner preselection and the save-to-photos extras.
	 */
	RedeemAsCashResponse redeemResponse;
	/**
	 * Static and replaced with a new list on each populateView call, so getListItems returns the
	 * rows from the latest build, in the order credit-from, amount, confirmation number.
	 */
	public static List<ViewPagerListItem> listItems;
	public Account fromAccount;

	/**
	 * Captured once, when the instance is created, from whichever activity is active then;
	 * trackBalanceTier resolves all its string resources through it.
	 */
	final Context context = DiscoverActivityManager.getActiveActivity();

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		// The whole screen is built here; rootView comes from the base class and is what the
		// framework attaches.
		populateView();
		return rootView;
	}

	private void populateView() {

		final ListItemGenerator itemGenerator = new ListItemGenerator(
				DiscoverActivityManager.getActiveActivity());
		listItems = new ArrayList<ViewPagerListItem>();
		// The fragment's own arguments are used whenever they are present.
		if (getArguments() != null && !getArguments().isEmpty()) {
			savedArguments = getArguments();
		}

		// When neither the arguments nor the static bundle is available, redeemResponse keeps its
		// previous value.
		if (savedArguments != null) {
			redeemResponse = (RedeemAsCashResponse) savedArguments
					.getSerializable("redeem_cash_results");
		}

		// Order matters: redeemResponse must be read before addListItems and trackBalanceTier,
		// which both dereference it.
		addListItems(itemGenerator);

		trackBalanceTier();

		final View viewFeedback = inflateLayout();
		// Confirmed: the primary button shows the confirm action text and the link points to the
		// transaction view, with different strings on tablet and phone. Unconfirmed: the primary
		// button offers save to photos and the link shows the confirm action text. onResume
		// repeats the same choice.
		if (isConfirmed) {
			setPrimaryButtonText(R.string.dpl_confirm_action_button_text);
			if (BankDrawerActivity.isTablet) {
				setActionLinkText(R.string.cbb_confirm_action_link_text);
			} else {
				setActionLinkText(R.string.view_this_transaction_bk);
			}
		} else {
			setPrimaryButtonText(R.string.dpl_save_to_photos);
			setActionLinkText(R.string.dpl_confirm_action_button_text);
		}

		if (BankDrawerActivity.isTablet) {
			// Tablets get footer type 3 with a feedback link instead of the phone-only rows bound
			// below.
			getFooter().setFooterType(3);
			getFooter().setProvideFeedbackUrl(
					getString(R.string.bank_bill_pay_feedback_url));
		} else {
			// Hide the success note
			final TextView successNote = (TextView) viewFeedback
					.findViewById(R.id.success_note_text);
			successNote.setVisibility(View.GONE);

			// getDimension returns pixels as a float; it is truncated to int here because
			// setPadding takes whole pixels.
			final int padding = (int) DiscoverActivityManager.getActiveActivity()
					.getResources()
					.getDimension(R.dimen.groups_of_elements_padding);

			successNote.setPadding(successNote.getPaddingLeft(), padding,
					successNote.getPaddingRight(), 0);

			// bindViews must run before setClickListeners and setupRewardsAccountSpinner, since
			// both use the layouts, spinner and text views it binds.
			bindViews();
			setClickListeners();
			setupRewardsAccountSpinner();
		}

		final ViewPagerListItem confirmationNumberItem = itemGenerator
				.createConfirmationNumberItem(redeemResponse.confirmationNumber);
		confirmationNumberItem.getDividerLine().setVisibility(View.VISIBLE);

		BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_confirmationscreen);

		// getView returns null while onCreateView is still running, so on the first build this
		// block is skipped. When populateView runs again from onConfigurationChanged, the existing
		// view is cleared and the freshly inflated layout put in its place.
		final ViewGroup parentLayout = (ViewGroup) getView();
		if (parentLayout != null) {
			parentLayout.removeAllViews();
			parentLayout.addView(viewFeedback);
		}
	}

	/**
	 * Sends one analytics tier for an amount of 20 or more; a smaller one sends none. amount.value
	 * is divided by 100 first: 4500 gives 45, which falls in the 40 to 60 tier.
	 */
	private void trackBalanceTier() {
		if (redeemResponse != null) {
			// Zero or negative amounts send no tier event.
			if (redeemResponse.amount.value > 0) {
				final float value = redeemResponse.amount.value / 100;
				// Each tier puts the same evar46 key with a tier-specific string, sends it through
				// trackPageView with a null page name, and logs that string.
				if (value >= 20 && value < 40) {
					final HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put(
							context.getResources().getString(
									R.string.context_Property_evar46),
							context.getResources().getString(
									R.string.cbb_pgtracking_balance_twenty));
					TrackingHelper.trackPageView(null, contextData);
					Utils.logDebug("context_Property_evar46 :: ", context
							.getResources().getString(
									R.string.cbb_pgtracking_balance_twenty));
				} else if (value >= 40 && value < 60) {
					final HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put(
							context.getResources().getString(
									R.string.context_Property_evar46),
							context.getResources().getString(
									R.string.cbb_pgtracking_balance_fourty));
					TrackingHelper.trackPageView(null, contextData);
					Utils.logDebug("context_Property_evar46 :: ", context
							.getResources().getString(
									R.string.cbb_pgtracking_balance_fourty));
				} else if (value >= 60 && value < 80) {
					final HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put(
							context.getResources().getString(
									R.string.context_Property_evar46),
							context.getResources().getString(
									R.string.cbb_pgtracking_balance_sixty));
					TrackingHelper.trackPageView(null, contextData);
					Utils.logDebug("context_Property_evar46 :: ", context
							.getResources().getString(
									R.string.cbb_pgtracking_balance_sixty));
				} else if (value >= 80 && value < 100) {
					final HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put(
							context.getResources().getString(
									R.string.context_Property_evar46),
							context.getResources().getString(
									R.string.cbb_pgtracking_balance_eighty));
					TrackingHelper.trackPageView(null, contextData);
					Utils.logDebug("context_Property_evar46 :: ", context
							.getResources().getString(
									R.string.cbb_pgtracking_balance_eighty));
				} else if (value == 100) {
					final HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData.put(
							context.getResources().getString(
									R.string.context_Property_evar46),
							context.getResources().getString(
									R.string.cbb_pgtracking_balance_hundered));
					TrackingHelper.trackPageView(null, contextData);
					Utils.logDebug("context_Property_evar46 :: ", context
							.getResources().getString(
									R.string.cbb_pgtracking_balance_hundered));
				} else if (value > 100) {
					final HashMap<String, Object> contextData = new HashMap<String, Object>();
					contextData
							.put(context.getResources().getString(
									R.string.context_Property_evar46), context
									.getResources()
									.getString(
											R.string.cbb_pgtracking__balance_morethan_hundered));
					TrackingHelper.trackPageView(null, contextData);
					Utils.logDebug("context_Property_evar46 :: ", context
							.getResources()
							.getString(
									R.string.cbb_pgtracking__balance_morethan_hundered));
				}
			}
		}
	}

	/**
	 * Add from account, amount, and confirmation number to the list
	 * 
	 * @param itemGenerator
	 */
	private void addListItems(final ListItemGenerator itemGenerator){

		// The credit-from row uses the rewards account's ending and nickname from the response, so
		// redeemResponse must be non-null by now.
		final ViewPagerListItem item = itemGenerator
		.createCreditFromItem(redeemResponse.fromRewardsAccount.accountNumber.ending,redeemResponse.fromRewardsAccount.nickName);
		listItems.add(item);


		fromAccount = BankUser.instance().getAccount(accountKey);

		// The amount row shows the server-formatted string rather than formatting amount.value
		// locally.
		listItems.add(itemGenerator
				.createAmountToSaveItem(redeemResponse.amount.formatted));
		final ViewPagerListItem confirmationNumberItem = itemGenerator
				.createConfirmationNumberItem(redeemResponse.confirmationNumber);

		// Only tablets restyle the confirmation row's middle and top labels; phones keep the
		// generator's default styles.
		if (BankDrawerActivity.isTablet) {
			confirmationNumberItem.getMiddleLabel().setTextAppearance(
					getActivity().getApplicationContext(),
					R.style.page_title_no_bold);
			confirmationNumberItem.getTopLabel().setTextAppearance(
					getActivity().getApplicationContext(),
					R.style.light_static_text);
		}

		confirmationNumberItem.getDividerLine().setVisibility(View.VISIBLE);
		listItems.add(confirmationNumberItem);
	}

	/*
	 * Primary Button action: returns the user to the landing screen once
	 * confirmed, otherwise saves the confirmation to photos.
	 */
	@Override
	protected void onPrimaryAction() {
		if (isConfirmed) {
			BankConductor.navigateToLanding();
		} else {
			// Saving is gated on the external storage permission, and the message shown with the
			// request comes from this info message key.
			final String saveToPhotoTxt = InfoMessageUtils.getInstance()
					.getMessage("bank_SaveToPhotosPermission_txt");
			((DiscoverBaseActivity) (DiscoverActivityManager.getActiveActivity()))
			.checkPermission(
					PermissionConstant.Permissions.EXTERNAL_STORAGE,
					saveToPhotoTxt,
					new PermissionListener() {
						@Override
						public void onPermissionGranted(
								final PermissionConstant.Permissions permission) {
							// Launches SaveToPhotoCashBackBonus with redeem_flag true and the
							// nickname, account ending, confirmation number and formatted amount
							// copied from redeemResponse, so that activity gets everything it
							// renders from these extras.
							final Intent saveToPhotoCBBIntent = new Intent(
									getActivity().getApplicationContext(),
									SaveToPhotoCashBackBonus.class);
							saveToPhotoCBBIntent.putExtra("redeem_flag",
									true);
							saveToPhotoCBBIntent.putExtra(
									"credit_from_account",
									RedeemAsCashConfirmationFragment.this.redeemResponse.fromRewardsAccount.nickName);
							saveToPhotoCBBIntent.putExtra(
									"credit_from_ending",
									RedeemAsCashConfirmationFragment.this.redeemResponse.fromRewardsAccount.accountNumber.ending);
							saveToPhotoCBBIntent.putExtra(
									"credit_confirmation_number",
									RedeemAsCashConfirmationFragment.this.redeemResponse.confirmationNumber);
							saveToPhotoCBBIntent
							.putExtra("credit_amount",
									RedeemAsCashConfirmationFragment.this.redeemResponse.amount.formatted);

							saveToPhotoCBBIntent
							.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

							// Started from the fragment with request code 0.
							RedeemAsCashConfirmationFragment.this
							.startActivityForResult(
									saveToPhotoCBBIntent, 0);
						}

						@Override
						public void onPermissionDenied(
								final PermissionConstant.Permissions permission) {
							// Do nothing here
						}
					});
		}
	}

	@Override
	protected void onActionLinkClick() {
		// Confirmed: opens the cash back bonus section at click position 2 with the selected
		// rewards account, the same target as the history row. Otherwise: returns to landing.
		if (isConfirmed) {
			final Bundle bundle = new Bundle();
			bundle.putSerializable("item", selectedRewardsAccount);
			bundle.putInt("CBB_click_position", 2);
			BankConductor.navigateToCashBackBonusSection(bundle);
		} else {
			BankConductor.navigateToLanding();
		}
	}

	@Override
	protected List<ViewPagerListItem> getListItems() {
		return listItems;
	}

	@Override
	protected List<RelativeLayout> getRowLayouts() {
		// No row layouts are supplied; the base class is given only the list items.
		return null;
	}

	@Override
	public boolean isBackPressDisabled() {
		// Back is reported as enabled, while onBackPressed below has an empty body.
		return false;
	}

	@Override
	public void onBackPressed() {

	}

	@Override
	public String getTitle() {
		return "Redeem as Cash";
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only phones rebuild on a configuration change; the BankConductor flag is set before
		// populateView runs.
		if (!BankDrawerActivity.isTablet) {
			BankConductor.configurationChanged = true;
			populateView();
		}
	}

	/**
	 * Filled by setupRewardsAccountSpinner with each account whose available values include
	 * "rewards"; set on phones only.
	 */
	public List<Account> rewardsAccounts = null;

	/**
	 * The account passed as "item" to the cash back bonus section by the row listeners and the
	 * action link. It is set first from the response's account ending, then from the spinner.
	 */
	public Account selectedRewardsAccount = null;

	/**
	 * Set only when the spinner is shown, which is for any count of rewards accounts other than
	 * one; null otherwise.
	 */
	CBBLandingAdapter adapter = null;

	@Override
	public void onResume() {
		super.onResume();
		if (BankDrawerActivity.isTablet) {

			// On tablets the response is re-read on every resume from the static bundle, which
			// populateView last set from the arguments.
			redeemResponse = (RedeemAsCashResponse) savedArguments
					.getSerializable("redeem_cash_results");

			final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainRelativeLayout
					.getLayoutParams();
			// Horizontal padding of 45 on each side, in pixels, since setPadding does not take dp.
			mainRelativeLayout.setPadding(45, 0, 45, 0);
		}

		if (isConfirmed) {
			setPrimaryButtonText(R.string.dpl_confirm_action_button_text);
			if (BankDrawerActivity.isTablet) {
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
	 * Each shortcut row opens the cash back bonus section with the selected rewards account and a
	 * click position: earnings 0, redeem 1, history 2.
	 */
	private void setClickListeners() {
		earningsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Bundle bundle = new Bundle();
				bundle.putSerializable("item", selectedRewardsAccount);
				bundle.putInt("CBB_click_position", 0);
				BankConductor.navigateToCashBackBonusSection(bundle);
			}
		});
		historyLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Bundle bundle = new Bundle();
				bundle.putSerializable("item", selectedRewardsAccount);
				bundle.putInt("CBB_click_position", 2);
				BankConductor.navigateToCashBackBonusSection(bundle);
			}
		});
		redeemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final Bundle bundle = new Bundle();
				bundle.putSerializable("item", selectedRewardsAccount);
				bundle.putInt("CBB_click_position", 1);
				BankConductor.navigateToCashBackBonusSection(bundle);

			}
		});

	}

	private void setupRewardsAccountSpinner() {
		rewardsAccounts = new ArrayList<Account>();
		// An account is added once even if "rewards" appears more than once in available, because
		// of the break after the first match.
		for (final Account account : BankUser.instance().getAccounts().accounts) {
			for (final Object value : account.available) {
				if (value.toString().equals("rewards")) {
					rewardsAccounts.add(account);
					// Preselects the account whose ending matches the account the redemption
					// credited from; if none matches, selectedRewardsAccount keeps its prior
					// value.
					if (redeemResponse.fromRewardsAccount.accountNumber.ending
							.equals(account.accountNumber.ending)) {
						selectedRewardsAccount = account;
					}
					break;
				}
			}
		}

		// With exactly one rewards account, that account is selected whatever the match above
		// found. The spinner is then hidden but keeps its space (INVISIBLE, not GONE).
		if (rewardsAccounts.size() == 1) {
			// If only one we don't need selector
			selectedRewardsAccount = rewardsAccounts.get(0);
			accountSpinner.setAdapter(adapter = null);
			accountSpinner.setVisibility(View.INVISIBLE);

			redeemAccountText.setText(buildAccountLabel());
			balanceEndValue.setText(selectedRewardsAccount.rewardsBalance.formatted);

		} else {
			// Zero or several accounts take this path; with zero, the adapter is empty and
			// selectAccountInSpinner finds nothing.
			singleAccountText.setVisibility(View.INVISIBLE);

			accountSpinner.setVisibility(View.VISIBLE);
			adapter = new CBBLandingAdapter(getActivity(),
					R.layout.bank_dropdown_selection_view_large, rewardsAccounts);
			accountSpinner.setAdapter(adapter);

			// Called after setAdapter so the positions it scans exist, and before the listener is
			// attached.
			selectAccountInSpinner(selectedRewardsAccount);

			accountSpinner
			.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(final AdapterView<?> parent,
						final View view, final int position, final long id) {

					// The selection is read back from the spinner rather than from position; a
					// null item leaves the label unchanged.
					RedeemAsCashConfirmationFragment.this.selectedRewardsAccount = (Account) accountSpinner.getSelectedItem();

					if (selectedRewardsAccount != null) {
						adapter.notifyDataSetChanged();

						redeemAccountText.setText(buildAccountLabel());

					}

				}

				@Override
				public void onNothingSelected(final AdapterView<?> parent) {
					// Nothing
				}

			});

		}
	}

	/**
	 * Linear scan by equals: the first match is selected, and with no match (including a null
	 * account) the spinner keeps its current selection.
	 */
	private void selectAccountInSpinner(final Account account) {
		for (int i = 0; i < accountSpinner.getAdapter().getCount(); i++) {
			if (accountSpinner.getItemAtPosition(i).equals(account)) {
				accountSpinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Joins the nickname and masked ending: nickname "Travel" with ending "4321" gives "Travel
	 * (...4321)". selectedRewardsAccount must be set first.
	 */
	final String buildAccountLabel() {
		final String nickname = selectedRewardsAccount.nickname;
		final String ending = "(..." + selectedRewardsAccount.accountNumber.ending
				+ ")";

		return (nickname + " " + ending);
	}

}

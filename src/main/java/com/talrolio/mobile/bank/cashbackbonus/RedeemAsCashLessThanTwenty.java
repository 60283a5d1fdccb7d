/*
 * Shows a cash back balance below the $20 redemption minimum, either for cash or for a transfer
 * depending on the "redemption" argument. onCreateView reads the arguments, then binds views,
 * wires listeners and loads accounts in that order. bindViews fills the text and progress from the
 * argument list, and loadAccounts then rebuilds that list from the user's checking and money
 * market accounts that offer rewards. Picking an account in the spinner updates the display, and
 * once the balance reaches $20 it moves on to redemption. selectedPosition and redemption are
 * static, so every instance shares them.
 */
package com.talrolio.mobile.bank.cashbackbonus;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrolio.mobile.BankMenuItemLocationIndex;
import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.cashbackbonus.uni.CBBLandingAdapter;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.CreditAccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.GetCreditCardsServiceCall;
import com.talrolio.mobile.bank.ui.widgets.BankLayoutFooter;
import com.talrolio.mobile.bank.util.FragmentOnBackPressed;
import com.talrolio.mobile.common.BaseFragment;

import java.util.ArrayList;

/**
 * Shows how far the selected account's cash back balance is from the $20
 * redemption minimum.
 */

public class RedeemAsCashLessThanTwenty extends BaseFragment implements
		FragmentOnBackPressed {

	TextView lessThanText, awayTwentyText;
	TextView creditBalance;
	ProgressBar progressBar;;
	private Spinner accountSpinner;
	private RelativeLayout singleAccountLayout;
	private RelativeLayout spinnerLayout;
	private TextView creditTitle;
	private TextView balanceEndValue;
	private Button returnButton;
	/**
	 * Whole dollars of the rewards balance. The integer division by 100 drops cents, so a value of
	 * 1550 gives 15.
	 */
	long rewardsDollars;
	double progressValue;
	/**
	 * Set first from the "cashback details" argument and then cleared and refilled by
	 * loadAccounts.
	 */
	public ArrayList<Account> accountList = new ArrayList<Account>();
	private ArrayList<String> balanceLabels = new ArrayList<String>();
	private int accountCount = 0;

	/**
	 * Either "redeem_cash" or another value meaning a transfer; it picks the tracking page ids and
	 * the action bar title.
	 */
	static String redemption;

	long amountToTwenty;

	public static int selectedPosition;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		final View view = inflater.inflate(R.layout.less_than_twenty_detail,
				null);

		// Without arguments, the static redemption and selectedPosition keep whatever earlier
		// values they hold.
		Bundle bundle = getArguments();
		if (bundle != null) {
			redemption = bundle.getString("redemption");
			selectedPosition = bundle.getInt("position");
			accountList = (ArrayList<Account>) bundle
					.getSerializable("cashback details");
		}

		// bindViews must run before loadAccounts, because loadAccounts uses the spinner and
		// layouts that bindViews looks up.
		bindViews(view);
		setListeners();
		loadAccounts();

		// Tracks the page using the rewardsDollars left by bindViews, or by loadAccounts when
		// there is only one account, with $10 as the threshold.
		if (redemption.equalsIgnoreCase("redeem_cash")) {

			if (rewardsDollars < 10) {
				BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_lessthan10);
			} else {
				BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_morethan10);
			}
		} else {
			if (rewardsDollars < 10) {
				BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_tr_lessthan10);
			} else {
				BankTrackingHelper.trackPageById(R.string.cbb_pgtracking_tr_morethan10);
			}
		}
		return view;
	}

	// overriding onConfigurationChanged so the layout is reselected
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Inflates a new layout, runs the same setup as onCreateView, and swaps it in as the only
		// child of the fragment's root view.
		final LayoutInflater inflater = (LayoutInflater) getActivity()
				.getApplicationContext().getSystemService(
						Context.LAYOUT_INFLATER_SERVICE);

		final View view = inflater.inflate(R.layout.less_than_twenty_detail,
				null);

		bindViews(view);
		setListeners();
		loadAccounts();
		final ViewGroup vg = (ViewGroup) getView();
		vg.removeAllViews();
		vg.addView(view);

	}

	private void bindViews(View view) {
		awayTwentyText = (TextView) view.findViewById(R.id.away_twenty);
		lessThanText = (TextView) view.findViewById(R.id.less_than_txt);
		returnButton = (Button) view.findViewById(R.id.return_acc_button);
		progressBar = (ProgressBar) view.findViewById(R.id.progressBar2);
		accountSpinner = (Spinner) view.findViewById(R.id.cbb_acct_spinner);
		spinnerLayout = (RelativeLayout) view
				.findViewById(R.id.spinner_layout_cbb);
		singleAccountLayout = (RelativeLayout) view
				.findViewById(R.id.credit_to_single_acc);
		creditTitle = (TextView) view.findViewById(R.id.credit_acct_title);
		creditBalance = (TextView) view.findViewById(R.id.credit_balance);
		balanceEndValue = (TextView) view.findViewById(R.id.balance_end_value);

		spinnerLayout.setVisibility(View.VISIBLE);
		singleAccountLayout.setVisibility(View.GONE);

		// Reads the account at selectedPosition from the current list; the position must be within
		// its range.
		rewardsDollars = accountList.get(selectedPosition).rewardsBalance.value/100;
		if (rewardsDollars < 10) {
			awayTwentyText.setVisibility(View.GONE);
			lessThanText.setText(R.string.less_than_ten_dollar);
		} else {
			awayTwentyText.setVisibility(View.VISIBLE);
			// For example, 15 dollars shows "Only $5 away to $20!".
			amountToTwenty = 20 - rewardsDollars;
			awayTwentyText.setText(Html.fromHtml("Only <b>$" + amountToTwenty
					+ "</b> away to $20!"));
			lessThanText.setText(R.string.transfer_rewards_soon);
		}

		// Each dollar adds 5 progress, so 15 dollars gives 75 and 20 dollars gives 100.
		progressValue = rewardsDollars * 5;
		progressBar.setProgress(Double.valueOf(progressValue).intValue());

		BankLayoutFooter footer = (BankLayoutFooter) view
				.findViewById(R.id.bank_footer);
		footer.setFooterType(3);
	}

	private void setListeners() {

		returnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View view) {
				BankConductor.navigateToAccountSummary();
			}
		});

		accountSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(final AdapterView<?> parent,
							final View view, final int position, final long id) {
						// Stores the choice in the static position, which later bundles pass on.
						selectedPosition = position;
						creditBalance
								.setText(accountList.get(position)
										.getDottedFormattedAccountNumber());
						rewardsDollars = accountList
								.get(position).rewardsBalance.value/100;
						// Below $20, the text and progress are refreshed and the matching tracking
						// page is recorded.
						if (rewardsDollars < 20) {
							progressValue = rewardsDollars * 5;
							progressBar.setProgress(Double.valueOf(progressValue).intValue());
							if (rewardsDollars < 10) {
								BankTrackingHelper.trackPageById(redemption.equalsIgnoreCase("redeem_cash")
										? R.string.cbb_pgtracking_lessthan10
										: R.string.cbb_pgtracking_tr_lessthan10);
								awayTwentyText.setVisibility(View.GONE);
								lessThanText
										.setText(R.string.less_than_ten_dollar);
							} else {
								BankTrackingHelper.trackPageById(redemption.equalsIgnoreCase("redeem_cash")
										? R.string.cbb_pgtracking_morethan10
										: R.string.cbb_pgtracking_tr_morethan10);
								awayTwentyText.setVisibility(View.VISIBLE);
								amountToTwenty = 20 - rewardsDollars;
								awayTwentyText
										.setText(Html.fromHtml("Only <b>$"
												+ amountToTwenty
												+ "</b> away to $20!"));
								lessThanText
										.setText(R.string.transfer_rewards_soon);
							}
						}

						// At $20 or more, it leaves this screen, passing the list and position in
						// a bundle.
						if (rewardsDollars >= 20) {

							if (redemption.equalsIgnoreCase("redeem_cash")) {

								Bundle bundle = new Bundle();
								bundle.putSerializable("cashback details",
										accountList);
								bundle.putInt("position", selectedPosition);
								// The cash path goes straight to the redeem-as-cash screen.
								BankConductor.navigateToRedeemAsCash(bundle);
							} else {

								Bundle bundle = new Bundle();
								bundle.putSerializable("cashback details",
										accountList);
								bundle.putInt("position", selectedPosition);
								// The transfer path first fetches credit cards, with the bundle
								// carried in the call's extras for whatever handles its result.
								GetCreditCardsServiceCall call = BankServiceCallFactory
										.getCreditCardsCall(new CreditAccountList());
								call.getExtras().putAll(bundle);
								call.submit();

							}

						}

					}

					@Override
					public void onNothingSelected(final AdapterView<?> parent) {
					}

				});
	}

	private void loadAccounts() {

		// Keeps checking and money market accounts whose available list contains "rewards"; the
		// type and entry checks ignore case.
		final AccountList list = BankUser.instance().getAccounts();
		accountList.clear();
		balanceLabels.clear();
		for (int i = 0; i < list.accounts.size(); i++) {

			if (list.accounts.get(i).type.equalsIgnoreCase("checking")
					|| list.accounts.get(i).type
							.equalsIgnoreCase("money_market")) {
				for (int j = 0; j < list.accounts.get(i).available.size(); j++) {

					if (list.accounts.get(i).available.get(j)
							.equalsIgnoreCase("rewards")) {

						// An account is added once for each matching "rewards" entry.
						accountList.add(list.accounts.get(i));
					}

				}
			}

		}

		accountCount = accountList.size();

		// With exactly one account, the spinner is hidden and that account's number and rewards
		// balance are shown directly, with rewardsDollars taken from it.
		if (accountCount == 1) {

			balanceLabels.add(accountList.get(0).balance.formatted);

			spinnerLayout.setVisibility(View.GONE);
			creditTitle.setVisibility(View.GONE);
			creditBalance.setText(accountList.get(0)
					.getDottedFormattedAccountNumber());
			singleAccountLayout.setVisibility(View.VISIBLE);
			balanceEndValue
					.setText(accountList.get(0).rewardsBalance.formatted);

			rewardsDollars = accountList.get(0).rewardsBalance.value/100;

		} else {
			// With zero or several accounts, the spinner is filled and set to selectedPosition.
			// The account at that position is then read, so it must exist.
			final CBBLandingAdapter adapter = new CBBLandingAdapter(
					getActivity(),
					R.layout.common_dropdown_selection_view, accountList);
			accountSpinner.setAdapter(adapter);

			spinnerLayout.setVisibility(View.VISIBLE);
			singleAccountLayout.setVisibility(View.GONE);

			accountSpinner.setSelection(selectedPosition);
			creditBalance.setText(accountList
					.get(selectedPosition).getDottedFormattedAccountNumber());
		}
	}

	@Override
	public int getActionBarTitle() {
		if (redemption.equalsIgnoreCase("redeem_cash")) {
			return R.string.redeem_as_cash;
		} else {
			return R.string.transfer_rewards;
		}
	}

	@Override
	public int getGroupMenuLocation() {
		return BankMenuItemLocationIndex.menuLocationNineteen;
	}

	@Override
	public int getSectionMenuLocation() {
		return 1;
	}

	/**
	 * Back presses are reported as disabled, and onBackPressed does nothing.
	 */
	@Override
	public boolean isBackPressDisabled() {
		return true;
	}

	@Override
	public void onBackPressed() {

	}
}

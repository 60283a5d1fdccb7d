package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.fragments.BTMasterFragment;
import com.talrolio.mobile.card.balancetransfer.listener.BTBackPressListener;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.card.balancetransfer.utils.BTTypeSelectionpageHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.balancetransfer.view.BtAccountInfoView;
import com.talrolio.mobile.card.balancetransfer.view.HeaderFourStepProgressIndicator;
import com.talrolio.mobile.card.balancetransfer.view.HeaderFourStepProgressIndicator.Step;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;

import java.util.ArrayList;

/**
 * Transfer type step of the balance transfer flow. It lists the accounts already entered and
 * offers pay off creditors or deposit into checking. The parent must be a BTMasterFragment that
 * also implements BtBottomNavVisibilityInterface.
 */
public class BtTypeSelectionPageFragment extends BtAccountBaseFragment implements
		BTBackPressListener {

	BTMasterFragment masterFragment;
	private HeaderFourStepProgressIndicator progressIndicator;
	LinearLayout rootLayout;
	private View contentView;
	private RelativeLayout depositIntoCheckingLayout, payOffCreditorsLayout;
	private LinearLayout headerLayout, payOffCreditorsTextLayout, depositTextLayout;
	private LinearLayout accountInfoContainer;
	private ImageView payOffCreditorsChevron, depositChevron;
	private RelativeLayout footerLayout;
	Bundle arguments;
	private TextView payOffCreditorsText, depositIntoCheckingText,
			accountNumberText;
	private TalkBackTextView continueButton;
	private ImageButton helpButton;
	Context context2;
	private ArrayList<BtEnteredAccountBean> enteredAccounts;

	/**
	 * Static bridges so the listener and runnable classes can reach the private navigateTo and
	 * hideKeyboard.
	 */
	static void accessNavigateTo(BtTypeSelectionPageFragment fragment, Fragment target) {
		fragment.navigateTo(target);
	}

	static void accessHideKeyboard(BtTypeSelectionPageFragment fragment, View view) {
		fragment.hideKeyboard(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.transfer_type_layout, null);
		arguments = getArguments();
		// Starts empty, but onStart replaces it with the cached list, which may be null.
		enteredAccounts = new ArrayList<BtEnteredAccountBean>();
		if (arguments != null) {
			BtUtil.setBundle(arguments);
		}
		initViews();
		// The cast fails unless the parent is a BTMasterFragment, and all navigation from this
		// page goes through it.
		masterFragment = (BTMasterFragment) getParentFragment();
		headerLayout.addView(progressIndicator);
		// Marks the Type step as current in the four step header.
		progressIndicator.setCurrentStep(HeaderFourStepProgressIndicator.Step.Type.ordinal());

		return contentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept for NavigateToOfferListView, which clears the entered accounts through it.
		context2 = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// showDeposit starts true so that with no entered accounts both options are offered;
		// showPayOffCreditors is assigned on both branches.
		boolean showPayOffCreditors, showDeposit = true;
		// Must run first: it reloads enteredAccounts from the cache, and the checks below read it.
		addAccountViews();
		if (BTTypeSelectionpageHelper.isNotEmpty(enteredAccounts)) {
			// Each option's visibility comes from a helper check on the flags of the entered
			// accounts.
			showPayOffCreditors = BTTypeSelectionpageHelper.atMostThreeFlagged(enteredAccounts);
			showDeposit = BTTypeSelectionpageHelper.noneFlagged(enteredAccounts);
			accountNumberText.setVisibility(View.VISIBLE);
			// The label numbers the next account to enter: with 2 accounts already entered it
			// reads "Account 3".
			accountNumberText.setText("Account "
					+ Integer.parseInt("" + (enteredAccounts.size() + 1)));
		} else {
			showPayOffCreditors = true;
			// With no accounts yet there is no next account number to show.
			accountNumberText.setVisibility(View.GONE);
		}
		setDepositVisible(showDeposit);
		setPayOffCreditorsVisible(showPayOffCreditors);
		Utils.setupFooter(footerLayout, getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		((BtBottomNavVisibilityInterface) getParentFragment())
				.setBottomNavSection(BtBottomNavVisibilityInterface.BottomNavType.OFFERS);
		((BtBottomNavVisibilityInterface) getParentFragment())
				.setBottomNavVisibility(View.VISIBLE);
		// Posted so the keyboard is hidden once the root layout is attached and has a window
		// token.
		rootLayout.post(new BtTypeSelectionPageFragment$1(this));
		// Also keeps the soft keyboard hidden whenever this window takes focus.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Checked on every resume because accounts may have changed while another step was
		// showing.
		updateContinueButtonVisibility();
	}

	/**
	 * creates and intializes layout views
	 */
	private void initViews() {
		// Must run after contentView is inflated, since every lookup below reads from it.
		progressIndicator = new HeaderFourStepProgressIndicator(getActivity());
		infoTextView = (TextView) contentView.findViewById(R.id.bt_enter_edit_account_title);
		headerLayout = (LinearLayout) contentView.findViewById(R.id.headerLL_type);

		depositIntoCheckingLayout = (RelativeLayout) contentView.findViewById(R.id.deposit_into_checking_layout_type);
		payOffCreditorsTextLayout = (LinearLayout) contentView.findViewById(R.id.poc_text_layout);
		depositTextLayout = (LinearLayout) contentView.findViewById(R.id.bic_text_layout);
		payOffCreditorsLayout = (RelativeLayout) contentView.findViewById(R.id.pay_off_creditors_layout_type);
		accountInfoContainer = (LinearLayout) contentView.findViewById(R.id.btAccountInfoViewLL_type);
		payOffCreditorsChevron = (ImageView) contentView.findViewById(R.id.pay_off_creditors_chevron_type);
		depositChevron = (ImageView) contentView.findViewById(R.id.bic_chevron_type);
		accountNumberText = (TextView) contentView.findViewById(R.id.account_no_type);
		footerLayout = (RelativeLayout) contentView.findViewById(R.id.footerLL_type);
		helpButton = (ImageButton) contentView.findViewById(R.id.select_transfer_type_help);
		helpButton.setClickable(true);
		payOffCreditorsText = (TextView) contentView.findViewById(R.id.pay_off_creditors_text_type);
		depositIntoCheckingText = (TextView) contentView.findViewById(R.id.deposit_into_checking_text_type);
		continueButton = (TalkBackTextView) contentView.findViewById(R.id.type_page_continue_btn);
		helpButton.requestFocus();
		rootLayout = (LinearLayout) contentView.findViewById(R.id.rootView);

		// Both the row and its inner text layout get the same listener, so a tap on either selects
		// the option.
		depositIntoCheckingLayout.setOnClickListener(new BtTypeSelectionPageFragment$DepositIntoCheckingListener(this));
		payOffCreditorsLayout.setOnClickListener(new BtTypeSelectionPageFragment$PayOffCreditorsListener(this));
		depositTextLayout.setOnClickListener(new BtTypeSelectionPageFragment$DepositIntoCheckingListener(this));
		payOffCreditorsTextLayout.setOnClickListener(new BtTypeSelectionPageFragment$PayOffCreditorsListener(this));
		helpButton.setOnClickListener(new BtTypeSelectionPageFragment$TransferTypeHelpIconListener(this));
		continueButton.setOnClickListener(new BtTypeSelectionPageFragment$ContinueButtonListener(this));
		// Runs after the layouts are found because it sets their descriptions and focus.
		setContentDescriptions();
	}

	/**
	 * Rebuilds the account rows from the cache. Old rows are removed first so that repeated
	 * onStart calls don't duplicate them. A null cache leaves enteredAccounts null and shows no
	 * rows.
	 */
	private void addAccountViews() {
		accountInfoContainer.removeAllViews();
		enteredAccounts = BtUtil.getCachedEnteredAccounts(context);
		if(enteredAccounts != null) {
			for (int counter = 0; counter < enteredAccounts.size(); counter++) {
				final BtAccountInfoView accountInfoView = new BtAccountInfoView(context);
				// Rows are numbered from 1, so the first account shows as 1.
				accountInfoView.setAccountInfo(enteredAccounts.get(counter), counter + 1);
				accountInfoView.getEditAccountTextView().setOnClickListener(
						new BtTypeSelectionPageFragment$EditAccountClick(this, counter, enteredAccounts));
				accountInfoContainer.addView(accountInfoView);
			}
		}
	}

	/**
	 * Hiding also disables the row and its clicks, so a hidden option can't be selected.
	 */
	private void setPayOffCreditorsVisible(boolean visible) {
		if (!visible) {
			payOffCreditorsChevron.setVisibility(View.INVISIBLE);
			payOffCreditorsLayout.setEnabled(Boolean.FALSE);
			payOffCreditorsLayout.setClickable(Boolean.FALSE);
			payOffCreditorsLayout.setVisibility(View.GONE);
		} else {
			payOffCreditorsChevron.setVisibility(View.VISIBLE);
			payOffCreditorsLayout.setVisibility(View.VISIBLE);
			payOffCreditorsLayout.setEnabled(Boolean.TRUE);
			payOffCreditorsLayout.setClickable(Boolean.TRUE);
		}
	}

	private void setDepositVisible(boolean visible) {
		if (!visible) {
			depositChevron.setVisibility(View.INVISIBLE);
			depositChevron.setEnabled(Boolean.FALSE);
			depositIntoCheckingLayout.setVisibility(View.GONE);
			depositIntoCheckingLayout.setClickable(Boolean.FALSE);
		} else {
			depositChevron.setVisibility(View.VISIBLE);
			depositChevron.setEnabled(Boolean.TRUE);
			depositIntoCheckingLayout.setVisibility(View.VISIBLE);
			depositIntoCheckingLayout.setClickable(Boolean.TRUE);
		}
	}

	/**
	 * If any account rows exist, leaving asks for confirmation, because the confirmed path clears
	 * the entered accounts. With no rows it goes straight back to the offer list.
	 */
	@Override
	public void handleBackPress() {
		if (accountInfoContainer.getChildCount() > 0) {
		EnhancedTwoButtonModal modal = new EnhancedTwoButtonModal(getActivity(),
				R.string.bt_cancel_your_transfer_title,
				R.string.bt_cancel_your_transfer_content, R.string.bt_yes_cancel,
				R.string.bt_no, new BtTypeSelectionPageFragment$NavigateToOfferListView(this),
				new BtTypeSelectionPageFragment$NoNavigateAction(this),
				new BtTypeSelectionPageFragment$NoNavigateAction(this));
		modal.prepareLayout();
		modal.show();
		} else {
			navigateTo(masterFragment.getChildFragmentManager().findFragmentByTag(
					"BtOfferListFragment"));
		}

	}

	private void navigateTo(Fragment fragment) {
		// Shows by simple class name, so the target must not be null and its class name must be
		// the name the master fragment uses.
		masterFragment.showFragment(fragment.getClass().getSimpleName());
	}

	// hide keyboard when we come to this screen
	private void hideKeyboard(View view) {
	    InputMethodManager inputMethodManager = (InputMethodManager)  getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	  }

	/**
	 * Method to set the Content description
	 * */
	private void setContentDescriptions() {
		// Spoken as the title, then the sub text, then a hint, joined with a period.
		String payOffCreditorsContentDesc = getResources().getString(
				R.string.bt_pay_off_creditors_text)
				+ "."
				+ getResources().getString(
						R.string.bt_pay_off_creditors_subtext)
				+ " double tap to select.";
		payOffCreditorsLayout.setContentDescription(payOffCreditorsContentDesc);
		// Focusable so accessibility focus can land on the whole row.
		payOffCreditorsLayout.setFocusable(true);
		payOffCreditorsLayout.setFocusableInTouchMode(true);

		String depositFundsContentDesc = getResources().getString(
				R.string.bt_deposit_into_checking)
				+ "."
				+ getResources().getString(
						R.string.bt_deposit_into_checking_subtext)
				+ " double tap to select.";

		depositIntoCheckingLayout.setContentDescription(depositFundsContentDesc);
		depositIntoCheckingLayout.setFocusable(true);
		depositIntoCheckingLayout.setFocusableInTouchMode(true);
	}

	/**
	 * Continue is shown only once at least one account has been entered.
	 */
	private void updateContinueButtonVisibility() {
		if (BTTypeSelectionpageHelper.isNotEmpty(enteredAccounts)) {
			continueButton.setVisibility(View.VISIBLE);
		} else {
			continueButton.setVisibility(View.GONE);
		}
	}

}

/*
 * Runs the transfer-type step of a balance-transfer flow. It lists the accounts already entered
 * and offers two choices: pay off creditors, or deposit into checking. onCreateView binds the
 * views and the parent BTMasterFragment. onStart reloads the cached accounts and decides which
 * choices show, and onResume adjusts the bottom nav, keyboard and Continue button. The nested
 * static listeners and runnables each hold the fragment and move the flow forward through
 * masterFragment, some by editing the shared arguments bundle. They reach the fragment's private
 * methods through the two static access bridges.
 */
package com.talrolio.mobile.card.balancetransfer.accountinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.balancetransfer.beans.BtEnteredAccountBean;
import com.talrolio.mobile.card.balancetransfer.beans.BtSelectBankAccountBean;
import com.talrolio.mobile.card.balancetransfer.fragments.BTMasterFragment;
import com.talrolio.mobile.card.balancetransfer.listener.BTBackPressListener;
import com.talrolio.mobile.card.balancetransfer.listener.BtBottomNavVisibilityInterface;
import com.talrolio.mobile.card.balancetransfer.utils.BTTypeSelectionpageHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtHelper;
import com.talrolio.mobile.card.balancetransfer.utils.BtUtil;
import com.talrolio.mobile.card.balancetransfer.view.BtAccountInfoView;
import com.talrolio.mobile.card.balancetransfer.view.HeaderFourStepProgressIndicator;
import com.talrolio.mobile.card.balancetransfer.view.HeaderFourStepProgressIndicator.Step;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal;
import com.talrolio.mobile.card.common.uiwidget.TalkBackTextView;
import com.talrolio.mobile.card.common.utils.Utils;
import com.talrolio.mobile.common.ui.modals.EnhancedCustomContentModal;
import com.talrolio.mobile.network.infomessage.InfoMessageUtils;

import java.util.ArrayList;

/**
 * Implements BTBackPressListener so the hosting flow can send back presses to handleBackPress
 * instead of popping this page directly.
 */
public class BtTypeSelectionPageFragment extends BtAccountBaseFragment implements
		BTBackPressListener {

	/**
	 * Parent fragment cast in onCreateView; every nested handler navigates through it, so it is
	 * null until the view has been created.
	 */
	BTMasterFragment masterFragment;
	private HeaderFourStepProgressIndicator progressIndicator;
	LinearLayout rootLayout;
	private View contentView;
	private RelativeLayout depositIntoCheckingLayout, payOffCreditorsLayout;
	private LinearLayout headerLayout, payOffCreditorsTextLayout, depositTextLayout;
	private LinearLayout accountInfoContainer;
	private ImageView payOffCreditorsChevron, depositChevron;
	private RelativeLayout footerLayout;
	/**
	 * Bundle received at creation; the pay-off and deposit handlers create it if missing and
	 * overwrite its offer-type key, so both paths share one bundle.
	 */
	Bundle arguments;
	private TextView payOffCreditorsText, depositIntoCheckingText,
			accountNumberText;
	private TalkBackTextView continueButton;
	private ImageButton helpButton;
	/**
	 * Activity stored on attach; the cancel path uses it to clear the cached entered accounts.
	 */
	Context attachedContext;
	/**
	 * Replaced in onStart by the cached list, which may be null; the helper checks and
	 * addAccountViews guard against that.
	 */
	private ArrayList<BtEnteredAccountBean> enteredAccounts;

	/**
	 * Package-level bridge so the static nested classes can call the private navigateTo.
	 */
	static void accessNavigateTo(BtTypeSelectionPageFragment fragment, Fragment target) {
		fragment.navigateTo(target);
	}

	/**
	 * Same bridge for the private hideKeyboard, used by HideKeyboardRunnable.
	 */
	static void accessHideKeyboard(BtTypeSelectionPageFragment fragment, View view) {
		fragment.hideKeyboard(view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		contentView = inflater.inflate(R.layout.transfer_type_layout, null);
		arguments = getArguments();
		enteredAccounts = new ArrayList<BtEnteredAccountBean>();
		if (arguments != null) {
			BtUtil.setBundle(arguments);
		}
		// initViews must run first: it creates progressIndicator and headerLayout, which the next
		// lines use.
		initViews();
		// Throws ClassCastException unless the parent fragment is a BTMasterFragment.
		masterFragment = (BTMasterFragment) getParentFragment();
		headerLayout.addView(progressIndicator);
		progressIndicator.setCurrentStep(HeaderFourStepProgressIndicator.Step.Type.ordinal());

		return contentView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		attachedContext = activity;
	}

	@Override
	public void onStart() {
		super.onStart();
		// showDeposit starts true so the empty-list branch keeps the deposit option;
		// showPayOffCreditors is set in both branches.
		boolean showPayOffCreditors, showDeposit = true;
		addAccountViews();
		// With accounts entered, helper checks on the list set each option's visibility, and the
		// label names the next slot, e.g. two cached accounts give "Account 3".
		if (BTTypeSelectionpageHelper.isNotEmpty(enteredAccounts)) {
			showPayOffCreditors = BTTypeSelectionpageHelper.atMostThreeFlagged(enteredAccounts);
			showDeposit = BTTypeSelectionpageHelper.noneFlagged(enteredAccounts);
			accountNumberText.setVisibility(View.VISIBLE);
			accountNumberText.setText("Account "
					+ Integer.parseInt("" + (enteredAccounts.size() + 1)));
		} else {
			// With no accounts, or a null list, pay off is offered and the account label is
			// hidden.
			showPayOffCreditors = true;
			accountNumberText.setVisibility(View.GONE);
		}
		setDepositVisible(showDeposit);
		setPayOffCreditorsVisible(showPayOffCreditors);
		Utils.setupFooter(footerLayout, getActivity());
	}

	@Override
	public void onResume() {
		// The parent must also implement BtBottomNavVisibilityInterface or these casts throw.
		super.onResume();
		((BtBottomNavVisibilityInterface) getParentFragment())
				.setBottomNavSection(BtBottomNavVisibilityInterface.BottomNavType.OFFERS);
		((BtBottomNavVisibilityInterface) getParentFragment())
				.setBottomNavVisibility(View.VISIBLE);
		// Posting defers the hide until the root view's queue runs, when it can supply a window
		// token.
		rootLayout.post(new HideKeyboardRunnable(this));
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Relies on onStart having already loaded enteredAccounts for this visit.
		updateContinueButtonVisibility();
	}

	/**
	 * creates and intializes layout views
	 */
	private void initViews() {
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
		// The help button is made clickable and given initial focus.
		helpButton.setClickable(true);
		payOffCreditorsText = (TextView) contentView.findViewById(R.id.pay_off_creditors_text_type);
		depositIntoCheckingText = (TextView) contentView.findViewById(R.id.deposit_into_checking_text_type);
		continueButton = (TalkBackTextView) contentView.findViewById(R.id.type_page_continue_btn);
		helpButton.requestFocus();
		rootLayout = (LinearLayout) contentView.findViewById(R.id.rootView);

		// The outer layouts and their inner text layouts each get a listener, so a tap on either
		// one starts the same action.
		depositIntoCheckingLayout.setOnClickListener(new DepositIntoCheckingListener(this));
		payOffCreditorsLayout.setOnClickListener(new PayOffCreditorsListener(this));
		depositTextLayout.setOnClickListener(new DepositIntoCheckingListener(this));
		payOffCreditorsTextLayout.setOnClickListener(new PayOffCreditorsListener(this));
		helpButton.setOnClickListener(new TransferTypeHelpIconListener(this));
		continueButton.setOnClickListener(new ContinueButtonListener(this));
		// Needs the layout references found above.
		setContentDescriptions();
	}

	private void addAccountViews() {
		// Rebuilds the rows from scratch on every start so returning to this page does not
		// duplicate them.
		accountInfoContainer.removeAllViews();
		enteredAccounts = BtUtil.getCachedEnteredAccounts(context);
		if(enteredAccounts != null) {
			for (int counter = 0; counter < enteredAccounts.size(); counter++) {
				final BtAccountInfoView accountInfoView = new BtAccountInfoView(context);
				// Rows are numbered from 1. Each edit link captures its zero-based index and the
				// list loaded here.
				accountInfoView.setAccountInfo(enteredAccounts.get(counter), counter + 1);
				accountInfoView.getEditAccountTextView().setOnClickListener(
						new EditAccountClick(this, counter, enteredAccounts));
				accountInfoContainer.addView(accountInfoView);
			}
		}
	}

	/**
	 * Hiding clears the chevron and makes the whole row gone and unclickable; showing restores
	 * each setting.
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

	/**
	 * Same toggle for the deposit row, except that enabled is set on the chevron rather than on
	 * the row layout.
	 */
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

	@Override
	public void handleBackPress() {
		// Any account row on screen means entered data would be lost. "Yes" clears it and returns
		// to the offer list; "no" and dismiss do nothing.
		if (accountInfoContainer.getChildCount() > 0) {
		EnhancedTwoButtonModal modal = new EnhancedTwoButtonModal(getActivity(),
				R.string.bt_cancel_your_transfer_title,
				R.string.bt_cancel_your_transfer_content, R.string.bt_yes_cancel,
				R.string.bt_no, new NavigateToOfferListView(this),
				new NoNavigateAction(this),
				new NoNavigateAction(this));
		modal.prepareLayout();
		modal.show();
		} else {
			// With nothing entered, the page returns straight to the offer list fragment
			// registered under that tag.
			navigateTo(masterFragment.getChildFragmentManager().findFragmentByTag(
					"BtOfferListFragment"));
		}

	}

	private void navigateTo(Fragment fragment) {
		// Only the fragment's simple class name is passed; the master fragment picks what to show
		// from it.
		masterFragment.showFragment(fragment.getClass().getSimpleName());
	}

	// hide keyboard when we come to this screen
	private void hideKeyboard(View view) {
	    InputMethodManager inputMethodManager = (InputMethodManager)  getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
	    // A flags value of 0 hides the keyboard unconditionally for the window that owns the view.
	    inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	  }

	/**
	 * Method to set the Content description
	 * */
	private void setContentDescriptions() {
		// Spoken label is title, period, subtitle, then " double tap to select." Making the row
		// focusable lets screen readers land on it as one item.
		String payOffCreditorsContentDesc = getResources().getString(
				R.string.bt_pay_off_creditors_text)
				+ "."
				+ getResources().getString(
						R.string.bt_pay_off_creditors_subtext)
				+ " double tap to select.";
		payOffCreditorsLayout.setContentDescription(payOffCreditorsContentDesc);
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

	private void updateContinueButtonVisibility() {
		// Continue appears only once at least one account is entered.
		if (BTTypeSelectionpageHelper.isNotEmpty(enteredAccounts)) {
			continueButton.setVisibility(View.VISIBLE);
		} else {
			continueButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the keyboard using the fragment's rootLayout, so that field must be bound first.
	 */
	static class HideKeyboardRunnable implements Runnable {
		  HideKeyboardRunnable(final BtTypeSelectionPageFragment typeSelectionFragment) {
			this.typeSelectionFragment = typeSelectionFragment;
		}
		final BtTypeSelectionPageFragment typeSelectionFragment;
		  @Override
		  public void run() { 
			BtTypeSelectionPageFragment.accessHideKeyboard(typeSelectionFragment, typeSelectionFragment.rootLayout); 
		  } 
	}

	/**
	 * Caches the returned banks and opens the account entry step for a deposit
	 * into checking.
	 */
	public static class BtSelectBanksResponseHandler implements CardEventListener {
		/**
		 * On failure the spinner is hidden and the user stays on this page.
		 */
		@Override
		public void OnError(final Object errorCode) {
			Utils.hideSpinner();
		}

		@Override
		public void onSuccess(final Object data) {
			// A null response skips bank caching but still moves on to the entry step.
			final BtSelectBankAccountBean response = (BtSelectBankAccountBean) data;
			if (response != null) {
				BtUtil.cacheBanks(typeSelectionFragment.context, response.getBanks());
			}
			final BtEnterAccountInfoStep1Fragment enterAccountInfoStep1Fragment = new BtEnterAccountInfoStep1Fragment();
			if (typeSelectionFragment.arguments == null) {
				typeSelectionFragment.arguments = new Bundle();
			}
			// Marks the shared bundle as a deposit request coming from this page, then hands that
			// same bundle to the entry fragment.
			typeSelectionFragment.arguments.putString(BtUtil.offerTypeKey,
					BtUtil.depositIntoCheckingValue);
			typeSelectionFragment.arguments.putBoolean(BtUtil.fromTypePageKey, Boolean.TRUE);
			enterAccountInfoStep1Fragment.setArguments(typeSelectionFragment.arguments);
			typeSelectionFragment.masterFragment.addFragment(enterAccountInfoStep1Fragment);
			final CardShareDataStore btShareDataStore = CardShareDataStore
					.getInstance(typeSelectionFragment.getActivity());
			// Resets the shared-store "position" and "bankChanged" values after the entry fragment
			// is added.
			btShareDataStore.putValue("position", null);
			btShareDataStore.putValue("bankChanged",
					false);
		}

		public BtSelectBanksResponseHandler(final BtTypeSelectionPageFragment typeSelectionFragment) {
			this.typeSelectionFragment = typeSelectionFragment;
		}

		final BtTypeSelectionPageFragment typeSelectionFragment;
	}

	/*
	 * listener for Continue button
	 */
	static class ContinueButtonListener implements View.OnClickListener {
		  ContinueButtonListener(final BtTypeSelectionPageFragment typeSelectionFragment) {
			this.typeSelectionFragment = typeSelectionFragment;
		}
		final BtTypeSelectionPageFragment typeSelectionFragment;
		  @Override
		  public void onClick(final View v) {
			// Confirms skipping account entry. "Yes" runs SkipEnterAccountPage; "no" and dismiss
			// only close the modal.
			final EnhancedTwoButtonModal modal = new EnhancedTwoButtonModal(
			  typeSelectionFragment.getActivity(),
			  R.string.bt_type_page_continue_modal_title,
			  R.string.bt_type_page_continue_modal_desc,
			  R.string.bt_type_page_continue_modal_yes,
			  R.string.bt_type_page_continue_modal_no,
			  new SkipEnterAccountPage(typeSelectionFragment),
			  new NoNavigateAction(typeSelectionFragment),
			  new NoNavigateAction(typeSelectionFragment)
			);
			modal.prepareLayout();
			modal.show();

		  }

	}

	static class DepositIntoCheckingListener implements View.OnClickListener {
		  DepositIntoCheckingListener(final BtTypeSelectionPageFragment typeSelectionFragment) {
			this.typeSelectionFragment = typeSelectionFragment;
		}
		final BtTypeSelectionPageFragment typeSelectionFragment;
		  @Override
		  public void onClick(final View v) {
			// The spinner stays up while the bank list is fetched; BtSelectBanksResponseHandler
			// takes over when the request answers.
			Utils.showSpinner((Context) typeSelectionFragment.getActivity());
			BtHelper.requestBankList(typeSelectionFragment.context,
			  new BtSelectBanksResponseHandler(typeSelectionFragment));
		  }

	}

	/**
	 * Edits one entered account, identified by its index in the list captured when the row was
	 * built.
	 */
	static class EditAccountClick implements View.OnClickListener {
		int position;
		ArrayList<BtEnteredAccountBean> accounts;
		  public EditAccountClick(final BtTypeSelectionPageFragment typeSelectionFragment, final int position, final ArrayList accounts) {
			this.typeSelectionFragment = typeSelectionFragment;
			this.position = position;
			this.accounts = accounts;
		  }
		final BtTypeSelectionPageFragment typeSelectionFragment;
		  @Override
		  public void onClick(final View v) {

			final BtEditAccountInfoFragment editAccountInfoFragment = new BtEditAccountInfoFragment();
			final Bundle bundle = new Bundle();
			// The edit fragment gets the index, the whole list and a flag under "typepage" marking
			// this page as the caller.
			bundle.putInt("position", position);
			bundle.putSerializable("enteredaccountlist", accounts);
			bundle.putBoolean("typepage", true);
			editAccountInfoFragment.setArguments(bundle);
			typeSelectionFragment.masterFragment.addFragment(editAccountInfoFragment);
		  }
	}

	public static class NavigateToOfferListView implements Runnable {
		  protected NavigateToOfferListView(final BtTypeSelectionPageFragment typeSelectionFragment) {
			this.typeSelectionFragment = typeSelectionFragment;
		}
		final BtTypeSelectionPageFragment typeSelectionFragment;
		  @Override
		  public void run() {
			// Finds the offer list by tag and navigates there, then clears the cached accounts so
			// a later visit starts empty.
			final Fragment fragment = typeSelectionFragment.masterFragment.getChildFragmentManager().findFragmentByTag(
			  "BtOfferListFragment");
			BtTypeSelectionPageFragment.accessNavigateTo(typeSelectionFragment, fragment);
			BtUtil.clearEnteredAccounts(typeSelectionFragment.attachedContext);

		  }
	}

	/**
	 * Empty action for negative and dismiss buttons, so the modal just closes.
	 */
	public static class NoNavigateAction implements Runnable {
		public NoNavigateAction(final BtTypeSelectionPageFragment typeSelectionFragment) {
			this.typeSelectionFragment = typeSelectionFragment;
		}

		final BtTypeSelectionPageFragment typeSelectionFragment;

		@Override
		public void run() {
		}
	}

	static class PayOffCreditorsListener implements View.OnClickListener {
		  PayOffCreditorsListener(final BtTypeSelectionPageFragment typeSelectionFragment) {
			this.typeSelectionFragment = typeSelectionFragment;
		}
		final BtTypeSelectionPageFragment typeSelectionFragment;
		  @Override
		  public void onClick(final View v) {
			// Same steps as the deposit path, but with no bank request and the pay-off value as
			// the offer type.
			final BtEnterAccountInfoStep1Fragment enterAccountInfoStep1Fragment = new BtEnterAccountInfoStep1Fragment();
			if (typeSelectionFragment.arguments == null) {
			  typeSelectionFragment.arguments = new Bundle();
			}
			typeSelectionFragment.arguments.putString(BtUtil.offerTypeKey,
			  BtUtil.payOffCreditorsValue);
			typeSelectionFragment.arguments.putBoolean(BtUtil.fromTypePageKey, Boolean.TRUE);
			enterAccountInfoStep1Fragment.setArguments(typeSelectionFragment.arguments);
			typeSelectionFragment.masterFragment.addFragment(enterAccountInfoStep1Fragment);
		  }
	}

	static class SkipEnterAccountPage implements Runnable {
		  SkipEnterAccountPage(final BtTypeSelectionPageFragment typeSelectionFragment) {
			this.typeSelectionFragment = typeSelectionFragment;
		}
		final BtTypeSelectionPageFragment typeSelectionFragment;
		  @Override
		  public void run() {
			// start new fragment
			BtUtil.clearVerifyTransfer(typeSelectionFragment.context);
			// Clears stored verify data and tags the caller with this class's simple name. The
			// terms step is chosen if terms are not yet accepted, otherwise the verify step.
			final Bundle bundle = new Bundle();
			bundle.putString("caller_component",
			  BtTypeSelectionPageFragment.class.getSimpleName());
			if (!BtUtil.getTermsAccepted(typeSelectionFragment.context)) {
			  final BtTermsStep2Fragment step2Fragment = new BtTermsStep2Fragment();
			  step2Fragment.setArguments(bundle);
			  typeSelectionFragment.masterFragment.addFragment(step2Fragment);
			} else {
			  final BtVerifyStep3Fragment step3Fragment = new BtVerifyStep3Fragment();
			  step3Fragment.setArguments(bundle);
			  typeSelectionFragment.masterFragment.addFragment(step3Fragment);
			}
		  }
	}

	/*
	 * Creates Modal for transfer information.
	 */
	static class TransferTypeHelpIconListener implements View.OnClickListener {
		  TransferTypeHelpIconListener(final BtTypeSelectionPageFragment typeSelectionFragment) {
			this.typeSelectionFragment = typeSelectionFragment;
		}
		final BtTypeSelectionPageFragment typeSelectionFragment;
		  @Override
		  public void onClick(final View v) {
			// Help modal with a close button and no action on close.
			final EnhancedCustomContentModal modal = new EnhancedCustomContentModal(
			  typeSelectionFragment.getActivity(),
			  R.layout.bt_type_information_modal_layout,
			  R.string.close_text, (Runnable) null, null
			);
			modal.prepareLayout();
			final TextView modalTitle = (TextView) modal.getContentView().findViewById(R.id.bt_type_info_modal_title);
			final WebView myView = (WebView) modal.getContentView().findViewById(R.id.bt_type_info_modal_webview);
			// Text comes from InfoMessageUtils; TextUtils.isEmpty also catches null, so either
			// missing or blank values fall back to the bundled string resources.
			String modalTitleStr = InfoMessageUtils.getInstance().getMessage("transfer_and_deposit_info_modal_title");
			String transferDepositHelpStr = InfoMessageUtils.getInstance().getMessage("transfer_and_deposit_info_modal_desc");
			if (TextUtils.isEmpty(modalTitleStr)) {
			  modalTitleStr = typeSelectionFragment.getResources().getString(
				R.string.transfer_and_deposit_info_modal_title);
			}
			if (TextUtils.isEmpty(transferDepositHelpStr)) {
			  transferDepositHelpStr = typeSelectionFragment.getResources().getString(
				R.string.transfer_and_deposit_info_modal_desc);
			}
			modalTitle.setText(modalTitleStr);
			myView.setFocusable(true);
			myView.setClickable(true);
			// Html.fromHtml strips the markup so the screen reader reads plain text, while the
			// WebView renders the HTML.
			myView.setContentDescription(Html.fromHtml(transferDepositHelpStr).toString());
			// The HTML is loaded with a null base URL and no history URL.
			myView.loadDataWithBaseURL(null, transferDepositHelpStr,
			  "text/html", "utf-8", null
			);

		  }
	}
}

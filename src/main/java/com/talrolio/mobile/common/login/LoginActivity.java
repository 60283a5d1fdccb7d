package com.talrolio.mobile.common.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talrolio.mobile.bank.atm.BankAtmLocatorInfo;
import com.talrolio.mobile.bank.error.BankExceptionHandler;
import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.util.BankStringFormatter;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.utils.FastcheckUtil;
import com.talrolio.mobile.card.fastcheck.FastcheckFragment;
import com.talrolio.mobile.card.fastcheck.QuickViewBase;
import com.talrolio.mobile.card.fastcheck.service.MyServicesClass;
import com.talrolio.mobile.card.fastcheck.uni.helper.BankAccount;
import com.talrolio.mobile.card.fastcheck.uni.helper.FastcheckDetail;
import com.talrolio.mobile.card.fastcheck.uni.helper.cardAcctVOList;
import com.talrolio.mobile.bank.services.auth.PreAuthCheckCall;
import com.talrolio.mobile.common.DiscoverApplication;
import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.BankLoginFacade;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.facade.LoginActivityFacade;
import com.talrolio.mobile.common.facade.LoginActivityInterface;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.callback.GenericAsyncCallback;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.net.json.JsonMessageErrorResponse;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.utils.QuickViewUtils;
import com.talrolio.mobile.common.shared.utils.TokenUtil;
import com.talrolio.mobile.network.error.bean.ErrorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in screen, the app's launcher: user id, password and the choice of card or bank
 * account. It also shows the messages that other screens send here (session expired, logged
 * out, service and login errors).
 */
public class LoginActivity extends DiscoverBaseActivity implements LoginActivityInterface,
		GenericCallbackListener.ErrorResponseHandler {

	private boolean modalShowing;

	/** true while the card account is chosen for sign-in, false for the bank account */
	public static boolean isCardLogin = true;

	/** set when the user picks a card account on the portal page */
	public static boolean cardAccountSelected = false;

	/** set by the bank error handlers when they show an error dialog over this screen */
	public static boolean errorDialogShown = false;

	/** set when the passcode setup returns to the account summary */
	public static boolean returningToAccountSummary = false;

	/** set when the passcode has been reset */
	public static boolean passcodeReset = false;

	private EditText userIdField;

	private EditText passwordField;

	private TextView errorLabel;

	/** The card's passcode, shown once this device has one set up (a passcode token). */
	private EditText passcodeField;

	/** The quick view: balances at a glance, signed out, once quick view is set up on this device. */
	private LinearLayout quickView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		userIdField = (EditText) findViewById(R.id.login_user_id);
		passwordField = (EditText) findViewById(R.id.login_password);
		errorLabel = (TextView) findViewById(R.id.login_error_label);
		passcodeField = (EditText) findViewById(R.id.login_passcode);
		quickView = (LinearLayout) findViewById(R.id.login_quick_view);
		passcodeField.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
			}

			@Override
			public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			}

			@Override
			public void afterTextChanged(final Editable passcode) {
				if (passcode.length() == 4) {
					onPasscodeEntered(passcode.toString());
				}
			}
		});

		final RadioGroup accountToggle = (RadioGroup) findViewById(R.id.login_account_toggle);
		accountToggle.check(isCardLogin ? R.id.login_card_toggle : R.id.login_bank_toggle);
		accountToggle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final RadioGroup group, final int checkedId) {
				isCardLogin = checkedId == R.id.login_card_toggle;
				showPasscodeLogin();
				// the bank's links (forgot password's among them) before its sign-in
				if (!isCardLogin && FacadeFactory.getBankLoginFacade() != null) {
					FacadeFactory.getBankLoginFacade().startBankApiServiceCall();
				}
			}
		});

		showMessage(getIntent().getExtras());
		if (savedInstanceState == null) {
			checkBeforeSignIn();
		}
	}

	/**
	 * The pre-sign-in check (PreAuthCheckCall): an answer with a newer version's notice (its
	 * VersionInfo header) offers the optional update, at most once in 15 days; the forced upgrade
	 * error (1002) shows the server's message instead (PreAuthErrorResponseHandler).
	 */
	@SuppressWarnings("unchecked")
	private void checkBeforeSignIn() {
		final GenericAsyncCallback<PreAuthCheckCall.PreAuthResult> callback = GenericAsyncCallback.builder(this)
				.withSuccessListener(new GenericCallbackListener.SuccessListener<PreAuthCheckCall.PreAuthResult>() {

					@Override
					public void success(final NetworkServiceCall<?> sender, final PreAuthCheckCall.PreAuthResult result) {
						if (PreAuthCallHelper.shouldShowOptionalUpdate(LoginActivity.this, result.versionInfo)) {
							FacadeFactory.getBankLoginFacade().showOptionalUpgradeAlertDialog(LoginActivity.this,
									result.versionInfo);
						}
					}
				}).withErrorResponseHandler(new PreAuthErrorResponseHandler())
				.withExceptionHandler(BankExceptionHandler.getInstance()).build();
		new PreAuthCheckCall(this, callback).submit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DiscoverActivityManager.setActiveActivity(this);
		showPasscodeLogin();
		refresh(this, true);
	}

	/**
	 * The passcode sign-in is offered once a passcode is set up on this device: the card's (its
	 * token) or the bank's (the device id its passcode was created with).
	 */
	private void showPasscodeLogin() {
		passcodeField.setVisibility((isCardLogin ? new PasscodeUtils(this, true).doesDeviceTokenExist()
				: new PasscodeUtils(this, false).isPasscodeStored()) ? View.VISIBLE : View.GONE);
		// the forgot link resets the card's passcode
		findViewById(R.id.login_forgot_passcode).setVisibility(isCardLogin ? passcodeField.getVisibility() : View.GONE);
	}

	/**
	 * The passcode's forgot link: once the password has signed in, the passcode settings that the
	 * card's drawer opens (PasscodeMasterFrag) lead to the passcode's reset.
	 */
	public void onForgotPasscodeClicked(final View view) {
		new PasscodeUtils(this, true).setForgotPasscode(true);
		showLoginError(getString(R.string.login_forgot_passcode_message));
		passwordField.requestFocus();
	}

	/**
	 * A whole passcode signs in to the card with the user id, as the password does; to the bank
	 * with this device's id.
	 */
	private void onPasscodeEntered(final String passcode) {
		if (!isCardLogin) {
			Globals.setCurrentAccount(AccountType.BANK_ACCOUNT);
			FacadeFactory.getBankLoginFacade().createPasscodeLogin(new PasscodeUtils(this, false).getStoredPasscode(), passcode);
			return;
		}
		final String userId = userIdField.getText().toString().trim();
		if (userId.length() == 0) {
			showLoginError(getString(R.string.login_fields_required));
			return;
		}
		errorLabel.setVisibility(View.GONE);
		Globals.setCurrentUser(userId);
		Globals.setCurrentAccount(AccountType.CARD_ACCOUNT);
		cardLogin(userId, passcode, true);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showMessage(intent.getExtras());
	}

	/**
	 * Shows a message sent with the intent that opened this screen, as the login facade shows it
	 * to a sign-in screen already open.
	 */
	private void showMessage(final Bundle extras) {
		final LoginActivityFacade loginFacade = FacadeFactory.getLoginFacade();
		if (extras != null && loginFacade != null) {
			loginFacade.navToLoginWithMessage(this, extras);
		}
	}

	/**
	 * The sign-in button: both fields must be filled. The user and the chosen account are then
	 * recorded, and the card or the bank sign-in takes the user id and password from here.
	 */
	public void onLoginClicked(final View view) {
		final String userId = userIdField.getText().toString().trim();
		final String password = passwordField.getText().toString();

		if (userId.length() == 0 || password.length() == 0) {
			showLoginError(getString(R.string.login_fields_required));
			return;
		}
		errorLabel.setVisibility(View.GONE);

		Globals.setCurrentUser(userId);
		Globals.setCurrentAccount(isCardLogin ? AccountType.CARD_ACCOUNT : AccountType.BANK_ACCOUNT);
		final BankLoginFacade bankLogin = FacadeFactory.getBankLoginFacade();
		if (!isCardLogin && bankLogin != null) {
			bankLogin.initialLoginTime();
			bankLogin.bankLogin(userId, password, false);
		} else if (isCardLogin) {
			cardLogin(userId, password, false);
		}
	}

	/**
	 * The forgot link: for the card, the card's forgot user id or password screens; for the bank,
	 * the bank's forgotten password.
	 */
	public void onForgotClicked(final View view) {
		final BankLoginFacade bankLogin = FacadeFactory.getBankLoginFacade();
		if (isCardLogin) {
			startActivity(new Intent().setClassName(this, "com.talrolio.mobile.card.forgot.activity.AlternateLoginActivity"));
		} else if (bankLogin != null) {
			bankLogin.navigateToForgotPassword();
		}
	}

	/**
	 * The card sign-in: the unified sign-in service checks the user id and password and answers
	 * with the customer's accounts, which the bank's network manager's sign-in listener takes on:
	 * with one card the card's home flow (PortalPageFacade.navToCardHome), more accounts the
	 * highlighted features or the portal page. A refused sign-in goes to the card's error handling.
	 */
	private void cardLogin(final String userId, final String secret, final boolean isPasscodeLogin) {
		final NetworkRequestListener signedIn = BankNetworkServiceCallManager.getInstance().getRequestListener(this);
		PortalUtils.fetchAccountDetails(this, userId, secret, new NetworkRequestListener() {

			@Override
			public void onSuccess(final Object data) {
				signedIn.onSuccess(data);
			}

			@Override
			public void onError(final Object error) {
				if (isPasscodeLogin) {
					onPasscodeLoginError();
				}
				if (!(error instanceof ErrorBean) || !handleFailure(null, JsonMessageErrorResponse.of((ErrorBean) error))) {
					signedIn.onFailure(error);
				}
			}
		}, isPasscodeLogin);
	}

	/**
	 * The help link, signed out: with the card chosen, the card's customer service menu (contact
	 * us, feedback, apply, highlighted features) on the help screen; with the bank, the bank's
	 * customer service, its help screen.
	 */
	public void onHelpClicked(final View view) {
		if (isCardLogin) {
			startActivity(new Intent().setClassName(this, "com.talrolio.mobile.bank.help.LoggedOutFAQActivity")
					.putExtra("isCard", true));
		} else {
			FacadeFactory.getBankLoginFacade().navigateToCustomerServiceMenu(false);
		}
	}

	/** The products link, signed out: the products page, for the card or the bank as chosen. */
	public void onProductsClicked(final View view) {
		FacadeFactory.getCardProductFacade().showProductsPage(this, isCardLogin);
	}

	/**
	 * The ATM link, signed out: the bank's ATM locator, in the app where the Maps app is
	 * installed, else its web page. Its search is one of the bank's links, which choosing the bank
	 * loads; if they are not loaded yet (the card chosen, or the bank chosen at the start), here.
	 */
	public void onAtmClicked(final View view) {
		if ("/".equals(BankUrlManager.getAtmSearchUrl())) {
			FacadeFactory.getBankLoginFacade().startBankApiServiceCall();
		}
		if (BankAtmLocatorInfo.isGoogleMapsInstalled()) {
			FacadeFactory.getBankLoginFacade().navigateToNativeATM();
		} else {
			FacadeFactory.getBankLoginFacade().navigateToHybridATM();
		}
	}

	/**
	 * A sign-in's error answer: the sign-in's own codes (a last attempt, a locked account, ...) show
	 * here or on the lockout screen (LoginErrorResponseHandler); others are left to the app's error
	 * handling (the bank's or the card's).
	 */
	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender, final ErrorResponse<?> errorResponse) {
		return new LoginErrorResponseHandler().handleFailure(sender, errorResponse);
	}

	public void showSessionExpired() {
		showLoginError(getString(R.string.login_session_expired));
	}

	public void showSuccessfulLogout() {
		showLoginError(getString(R.string.login_logout_success));
	}

	public void showServiceError(final String errorCode, final String message) {
		showLoginError(message != null ? message : getString(R.string.login_service_error, errorCode));
	}

	public void showLoginError(final String message) {
		errorLabel.setText(message);
		errorLabel.setVisibility(View.VISIBLE);
	}

	@Override
	public TextView getErrorLabel() {
		return errorLabel;
	}

	@Override
	public List<EditText> getInputFields() {
		final List<EditText> fields = new ArrayList<EditText>();
		fields.add(userIdField);
		fields.add(passwordField);
		fields.add(passcodeField);
		return fields;
	}

	/**
	 * Called once sign-in has succeeded: records the account signed in to and the user's id.
	 */
	@Override
	public boolean updateAccountInformation(final AccountType accountType, final String userId) {
		DiscoverApplication.getInstance().setCurrentUserId(userId);
		return updateAccountInformation(accountType);
	}

	@Override
	public boolean updateAccountInformation(final AccountType accountType) {
		Globals.setCurrentAccount(accountType);
		if (accountType == AccountType.CARD_ACCOUNT) {
			// the card's session is open (a bank sign-out then ends it too: BankLogoutUtils)
			Globals.setCardLoggedIn(true);
		}
		return true;
	}

	/** This screen holds no pre-login menu of products. */
	@Override
	public void togglePreLoginMOP(final boolean flag) {
	}

	/** The fast check is the quick view. */
	@Override
	public void hideFastcheck() {
		hideQuickView();
	}

	/** Whether a modal (an error, a forced upgrade) shows over the sign-in screen now. */
	public void setModalShowing(final boolean showing) {
		modalShowing = showing;
	}

	public boolean isModalShowing() {
		return modalShowing;
	}

	/**
	 * The backspace key of a passcode field (the bank's PasscodeEditText) over the sign-in screen:
	 * this screen signs in with a password, whose field deletes the character itself and keeps the
	 * typing.
	 *
	 * @return the password field of the sign-in screen in front
	 */
	public static TextView deleteLatestInput() {
		return ((LoginActivity) DiscoverActivityManager.getActiveActivity()).passwordField;
	}

	/** A passcode sign-in was refused: what was typed in the secret's fields is cleared. */
	public void onPasscodeLoginError() {
		passwordField.setText("");
		passcodeField.setText("");
	}

	/**
	 * The pre-sign-in check failed (true: the server answered with an error; false: no answer).
	 * The check's error shows nothing: this screen's fields stay open and the user signs in as usual.
	 */
	public void onPreAuthError(final boolean serverAnswered) {
	}

	public void hideQuickView() {
		quickView.removeAllViews();
		quickView.setVisibility(View.GONE);
	}

	/**
	 * A quick view link was tapped (QuickViewBase: its page is kept to open after the sign-in): the
	 * sign-in is offered for the link's account, the card's or the bank's.
	 */
	public void onDeepLinkSelected(final String deepLinkType) {
		((RadioGroup) findViewById(R.id.login_account_toggle)).check("card".equalsIgnoreCase(deepLinkType)
				? R.id.login_card_toggle : R.id.login_bank_toggle);
	}

	/**
	 * Refreshes the quick view, once the sign-in screen shows or quick view was set up or turned off
	 * (a watch's, the bank's): the last answer is dropped; on the sign-in screen, with quick view
	 * tokens saved on this device (the card's, the bank's), the quick view service's answer for them
	 * shows there, else none.
	 */
	public static void refresh(final Activity activity, final boolean showQuickView) {
		FastcheckFragment.fastDetail = null;
		if (!(activity instanceof LoginActivity)) {
			return;
		}
		final LoginActivity login = (LoginActivity) activity;
		login.hideQuickView();
		final String cardToken;
		try {
			cardToken = TokenUtil.unwrapToken(activity, FastcheckUtil.getToken(activity, false));
		} catch (final Exception e) {
			return;
		}
		final String bankToken = QuickViewUtils.getQuickViewToken(activity);
		if (showQuickView && (cardToken != null || bankToken != null)) {
			new MyServicesClass(activity).requestQuickView(bankToken, cardToken, false, new CardEventListener() {

				@Override
				public void onSuccess(final Object result) {
					FastcheckFragment.fastDetail = (FastcheckDetail) result;
					login.showQuickView(FastcheckFragment.fastDetail);
				}

				@Override
				public void OnError(final Object error) {
				}
			});
		}
	}

	/** One group a card account (its balance, credit, payment due and rewards), one a bank account. */
	private void showQuickView(final FastcheckDetail detail) {
		hideQuickView();
		if (detail.cardAcctVOList != null) {
			for (final cardAcctVOList card : detail.cardAcctVOList) {
				final QuickViewBase group = addQuickViewGroup("card", "card", getString(R.string.login_quick_view_card,
						card.lastFourAcctNbr), getString(R.string.login_quick_view_balance), card.currentBalance);
				group.addSubValueGroup(this, getString(R.string.login_quick_view_credit),
						BankStringFormatter.formatAmount(card.availableCredit), false);
				group.addSubValueGroup(this, getString(R.string.login_quick_view_minimum),
						BankStringFormatter.formatAmount(card.minimumPaymentDue), false);
				group.addSubValueGroup(this, getString(R.string.login_quick_view_due), card.paymentDueDate, false);
				group.addSubValueGroup(this, getString(R.string.login_quick_view_rewards),
						BankStringFormatter.formatAmount(card.earnRewardAmount), true);
				group.setDeepLinks("MAKE A PAYMENT", "VIEW ACTIVITY");
			}
		}
		if (detail.bankDetails != null && detail.bankDetails.bankAccount != null) {
			for (final BankAccount account : detail.bankDetails.bankAccount) {
				addQuickViewGroup("bank", account.type, account.nickname, getString(R.string.login_quick_view_available),
						account.getBalance() == null ? null : account.getBalance().value)
						.setDeepLinks("DEPOSIT CHECK", "VIEW ACTIVITY");
			}
		}
		quickView.setVisibility(View.VISIBLE);
	}

	private QuickViewBase addQuickViewGroup(final String deepLinksType, final String accountType, final String title,
			final String totalLabel, final String amount) {
		final QuickViewBase group = new QuickViewBase(this);
		group.setDeepLinksType(deepLinksType);
		group.setAccountType(accountType);
		group.setAccountNickname(title);
		group.setCurrentBalance(amount);
		group.setCreditTitle(title);
		group.setTextTotal(totalLabel);
		group.setAmountText(BankStringFormatter.formatAmount(amount));
		quickView.addView(group);
		return group;
	}
}

package com.talrolio.mobile.bank.framework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.account.services.ActivityDetail;
import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.services.GetActivityServerCall;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.cashbackbonus.uni.BankCashBonusMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.RedeemAsCashConfirmationMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.RedeemAsCashDetailsFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.RedeemAsCashMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.TransferRewardsConfirmationMasterFragment;
import com.talrolio.mobile.bank.changepassword.ui.BankChangePasswordMasterLandingFragment;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.debitcard.ManageDebitCardFragment;
import com.talrolio.mobile.bank.debitcard.ChangeCardPinFragmentNew;
import com.talrolio.mobile.bank.debitcard.uni.DebitCardMasterFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositCheckLandingFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositNotEligibleFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositWorkFlowStep;
import com.talrolio.mobile.bank.deposit.ui.CheckDepositCaptureActivityTablet;
import com.talrolio.mobile.bank.fingerprint.ui.BankFingerPrintMasterFragment;
import com.talrolio.mobile.bank.help.ContactUsType;
import com.talrolio.mobile.bank.help.LoggedOutFAQActivity;
import com.talrolio.mobile.bank.help.uni.CustomerServiceContactsMasterFragment;
import com.talrolio.mobile.bank.help.uni.FAQDetailMasterFragment;
import com.talrolio.mobile.bank.help.uni.FAQLandingPageMasterFragment;
import com.talrolio.mobile.bank.help.uni.PrivacyTermsType;
import com.talrolio.mobile.bank.help.uni.TermsMasterFragement;
import com.talrolio.mobile.bank.login.forgot.ChangePasswordActivity;
import com.talrolio.mobile.bank.login.forgot.PersonalSecurityActivity;
import com.talrolio.mobile.bank.managealerts.helper.uni.AlertDetails;
import com.talrolio.mobile.bank.managealerts.helper.uni.Channels;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankPushAlertDrillDownMasterFragment;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankPushAlertMasterFragment;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankTextEmailAlertMasterFragment;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerLHNHelper;
import com.talrolio.mobile.bank.navigation.BankNavigationRootActivity;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessMasterFragment;
import com.talrolio.mobile.bank.paybills.payees.BankAddPayeeConfirmFragment;
import com.talrolio.mobile.bank.paybills.payees.PayeeDetailFragment;
import com.talrolio.mobile.bank.paybills.uni.BankReviewPaymentsMasterFragment;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankPayConfirmFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankSelectPayeeScheduleFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.SchedulePaymentFragmentTablet;
import com.talrolio.mobile.bank.paybills.uni.ui.BankPayBillsMasterFragment;
import com.talrolio.mobile.bank.profileandsettings.BankProfileAndSettingsFragment;
import com.talrolio.mobile.bank.quickview.uni.QuickViewSettingMasterFragment;
import com.talrolio.mobile.bank.routingnumber.ui.uni.AccountRoutingNoMasterFragment;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.payee.GetPayeeServiceCall;
import com.talrolio.mobile.bank.paybills.uni.services.payee.DeletePayeeServiceCallRetro;
import com.talrolio.mobile.bank.paybills.uni.services.payee.GetPayeeServiceCallRetro;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.services.auth.BankLoginDetails;
import com.talrolio.mobile.bank.services.cashbackbonus.RedeemAsCashResponse;
import com.talrolio.mobile.bank.services.cashbackbonus.TransferRewardsResponse;
import com.talrolio.mobile.bank.services.debitcard.ChangePinRequest;
import com.talrolio.mobile.bank.services.debitcard.Debitcard;
import com.talrolio.mobile.bank.services.debitcard.EncryptPinResponse;
import com.talrolio.mobile.bank.services.debitcard.OneTimeValue;
import com.talrolio.mobile.bank.services.json.ReceivedUrl;
import com.talrolio.mobile.bank.services.loans.EditPaymentData;
import com.talrolio.mobile.bank.services.loans.Loan;
import com.talrolio.mobile.bank.services.loans.UpdatePaymentPlanResults;
import com.talrolio.mobile.bank.statements.uni.helper.TaxDocumentList;
import com.talrolio.mobile.bank.statements.uni.ui.BankStatementsOnlyMasterFragment;
import com.talrolio.mobile.bank.statements.uni.ui.BankViewStatementMasterFragment;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;
import com.talrolio.mobile.bank.transfer.ui.uni.BankScheduleTransferMasterFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferConfirmationFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankTransferSelectAccount;
import com.talrolio.mobile.bank.transfer.uni.BankReviewTransfersMasterFragment;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.account.helper.TransferDeletionType;
import com.talrolio.mobile.bank.paybills.payees.BankAddUpdatePayeeFragment;
import com.talrolio.mobile.bank.ui.fragments.uni.BankOneButtonAddPayeeFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.framework.Conductor;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.smc.uni.ReplyToMessageLandingFragment;
import com.talrolio.mobile.smc.uni.SMCMasterFragment;
import com.talrolio.mobile.smc.uni.SMCMessageList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.talrolio.mobile.bank.verifytrialdeposit.ui.BankVerifyTrialDepositFragment;

/**
 * The bank app's navigator. Every screen of the signed-in app is shown in the drawer's content
 * (BankDrawerActivity), which it starts first when another screen is in front; sign-in, its
 * errors and the screens shown while signed out (forgot password, strong authentication, help)
 * are separate activities. It also keeps what one screen hands on to the next (the account,
 * transfer or payee chosen, the flow in progress, a payee form's values).
 */
public final class BankConductor extends Conductor {

	private static final BankConductor INSTANCE = new BankConductor();

	/** The screen to show once the drawer is started; it shows the account summary without one. */
	private static Fragment pendingFragment;

	// What one screen hands on to the next.
	public static Account account;
	public static ActivityDetail transfer;
	public static ReceivedUrl editlink;
	public static ReceivedUrl verificationLink;
	public static ActivityDetail selectedTransfer;
	public static TransferDeletionType transferDeletionType;
	public static String deletionContent;
	public static ActivityDetail selectedTransaction;
	public static ActivityDetail checksDetail;
	public static ActivityDetail floatsDetail;
	public static ActivityDetailType activityDetailType;
	public static String currentAccountId;
	public static Object expandedGroupData;
	public static Object expandedChildData;
	public static int expandedGroupPosition;
	public static Object expandedItem;
	public static Object selectedPostedItem;
	public static Object selectedPostedItems;
	/** The add-payee forms' values as submitted and as the form opened with (read under the other names too). */
	public static HashMap<String, String> payeeFieldValues = new HashMap<String, String>();
	public static HashMap<String, String> restoredFieldValues = new HashMap<String, String>();
	public static Map<String, String> currentPayeeValues = payeeFieldValues;
	public static Map<String, String> originalPayeeValues = restoredFieldValues;
	public static Map<String, String> savedValues = restoredFieldValues;
	public static Map<String, String> currentValues = payeeFieldValues;
	public static Bundle unmanagedPayeeBundle;
	public static String managedPayeeState;
	public static String currentScreen = "";
	public static String currentScreenName;
	public static String pageTrackingKey;
	public static String navigationSource;
	public static String paymentStatus;
	public static String drawerTracker;

	// The flows and states the screens share.
	public static boolean isDeepLinkNavigation;
	public static boolean navigationInProgress;
	public static boolean isOrientationChanging;
	public static boolean isOrientationChanged;
	public static boolean orientationChanged;
	public static boolean configurationChanged;
	public static boolean isConfigChanged;
	public static boolean isConfigChangeSaved;
	public static boolean configChanging;
	public static boolean conductorFlag;
	public static boolean clearAppMessages;
	public static boolean clearAppMessagesOnPhone;
	public static boolean clearAppMessagesOnTablet;
	public static boolean awaitingWelcome;
	public static boolean errorDuringWelcome;
	public static boolean shouldFinishOobStep;
	public static boolean backKeyPressed;
	public static boolean isPasscodeToggleRequested;
	public static boolean passcodeToggleRequested;
	public static boolean isPasscodeStatusRefresh;
	public static boolean passcodeReminderShown;
	public static boolean transferFlowActive;
	public static boolean paymentFlowActive;
	public static boolean earningsRequestPending;
	public static boolean pendingUrlRefresh;
	public static boolean scheduledTransferUpdated;
	public static boolean scheduledPaymentUpdated;
	public static boolean resetActivityDetails;
	public static boolean scheduledTabSelected;
	public static boolean reloadScheduled;
	public static boolean activityRequested;
	public static boolean isActivityRequested;
	public static boolean isCashbackFlow;
	public static boolean isScheduledEdit;
	public static boolean isScheduleFlow;
	public static boolean isUnmanagedFlow;
	public static boolean isAddPayeeFlow;
	/** Whether a payee was chosen to pay (the pay bills flow past its payee list). */
	public static boolean payeeSelected;
	public static boolean isSchedulePaymentFlow;
	public static boolean navigatedFromPayeeList;
	public static boolean reloadingSchedule;
	public static boolean reloadingPayeeSelection;
	public static boolean reloadFieldValues;
	public static boolean refreshMcdConfirmation;
	public static boolean restoreFromSavedBundle;
	public static boolean isRestoringTransferRewards;
	public static boolean skipTransferRewardsSetup;
	public static boolean skipStatementsAnimation;
	public static boolean quickViewNavigation;

	// The deposit camera's settings dialog (a test screen's fields).
	public static EditText maxTimeoutInSecField;
	public static EditText maxTimeoutField;
	public static EditText imageQualityField;
	public static EditText imageCompressField;
	public static EditText cameraBrightField;
	public static EditText cameraFlashField;
	public static EditText cameraSharpnessField;
	public static EditText animCornerRadiusField;
	public static EditText animStrokeWidthField;
	public static AlertDialog settingsDialog;

	private static String loanPaymentSource;
	private static String selectedLoanAccountId;
	private static RelativeLayout paymentContentLayout;
	private static RelativeLayout mainContentLayout;
	private static BankLoginDetails pendingLoginDetails;

	private BankConductor() {
	}

	public static BankConductor getInstance() {
		return INSTANCE;
	}

	@Override
	public void launchFragment(final Class<?> fragmentClass, final Bundle arguments, final String tag) {
		navigateToFragment(fragmentClass, arguments);
	}

	// ---- showing screens

	private static Activity active() {
		return DiscoverActivityManager.getActiveActivity();
	}

	/**
	 * Shows the screen in the drawer's content; when the drawer is not in front it is started and
	 * shows the screen once it is made.
	 */
	public static void show(final Fragment fragment) {
		final Activity activity = active();
		navigationInProgress = true;
		if (activity instanceof BankDrawerActivity && !activity.isFinishing()) {
			((BankDrawerActivity) activity).makeFragmentVisible(fragment);
		} else {
			pendingFragment = fragment;
			final Context context = activity != null ? activity : DiscoverActivityManager.getApplicationContext();
			final Intent intent = new Intent(context, BankDrawerActivity.class);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	private static void show(final Fragment fragment, final Bundle arguments) {
		if (arguments != null) {
			fragment.setArguments(arguments);
		}
		show(fragment);
	}

	/** @return the screen the drawer shows first: the one asked for before it started, else the account summary */
	public static Fragment takePendingFragment() {
		final Fragment fragment = pendingFragment != null ? pendingFragment : new BankAccountSummaryFragment();
		pendingFragment = null;
		return fragment;
	}

	public static void navigateToFragment(final Class<?> fragmentClass, final Bundle arguments) {
		// a payee's form (the tablets' add and edit) keeps the values it opens with, as navigateToAddPayee's does
		reloadFieldValues |= BankOneButtonAddPayeeFragment.class.isAssignableFrom(fragmentClass);
		try {
			show((Fragment) fragmentClass.getDeclaredConstructor().newInstance(), arguments);
		} catch (final ReflectiveOperationException e) {
			throw new IllegalArgumentException("No screen " + fragmentClass.getName(), e);
		}
	}

	private static void startActivity(final Class<? extends Activity> screen, final Bundle extras) {
		final Activity activity = active();
		final Intent intent = new Intent(activity, screen);
		if (extras != null) {
			intent.putExtras(extras);
		}
		activity.startActivity(intent);
	}

	private static Bundle bundle(final String key, final java.io.Serializable value) {
		final Bundle bundle = new Bundle();
		bundle.putSerializable(key, value);
		return bundle;
	}

	// ---- sign-in and session

	public static boolean isLoggedIn() {
		return Globals.isLoggedIn() && BankUser.instance().getCustomerInfo() != null;
	}

	public static void initializeBankLoginDetails(final String username, final String password) {
		pendingLoginDetails = new BankLoginDetails();
		pendingLoginDetails.username = username;
		pendingLoginDetails.password = password;
	}

	/** Signs in with the user id and password: the customer is fetched once the session starts. */
	public static void authorizeLogin(final BankLoginDetails details) {
		pendingLoginDetails = details;
		BankServiceCallFactory.createBankLoginCall(details).submit();
	}

	/** Signs in through the other app's identity provider with its payload. */
	public static void authorizeWithBankPayload(final String payload) {
		final com.talrolio.mobile.bank.services.auth.BankSSOLoginDetails details =
				new com.talrolio.mobile.bank.services.auth.BankSSOLoginDetails();
		details.payload = payload;
		BankServiceCallFactory.createBankSsoLoginCall(details).submit();
	}

	/** The account was updated on another channel: the user signs in again with the details kept. */
	public static void authDueToALUStatus() {
		if (pendingLoginDetails != null) {
			authorizeLogin(pendingLoginDetails);
		}
	}

	public static void authDueToALUStatusWithCredentials(final String username, final String password) {
		initializeBankLoginDetails(username, password);
		authorizeLogin(pendingLoginDetails);
	}

	/** Single sign-on was skipped: the user signs in with the details they typed. */
	public static void handleSkipSso() {
		BankUser.instance().setSsoUser(false);
		authDueToALUStatus();
	}

	/** The card used to sign in is not a bank card: back to sign-in with the card chosen. */
	public static void handleBadCard() {
		navigateToLoginPage(active(), "Show-error-message",
				active().getString(R.string.invalid_bank_take_to_card));
	}

	public static void refreshSession() {
		BankServiceCallFactory.refreshBankSessionCall().submit();
	}

	/** Ends the bank session from the older navigation root and returns to sign-in. */
	public static void logoutUser(final BankNavigationRootActivity activity) {
		FacadeFactory.getBankLogoutFacade().logout(activity, false, false);
	}

	/**
	 * Returns to the sign-in screen with a message: the key says which (Session-Expired,
	 * Show-Successful-Logout, Show-error-message) and the value is the text, when any.
	 */
	public static void navigateToLoginPage(final Activity activity, final String key, final String message) {
		final Bundle extras = new Bundle();
		extras.putString(key, message);
		FacadeFactory.getLoginFacade().navToLoginWithMessage(activity, extras);
	}

	/** A sign-in error that needs a dialog (sign-in not supported, passcode merged away). */
	public static void showLoginErrorModal(final Activity activity, final String errorCode, final String message) {
		final BankSimpleContentModal modal = new BankSimpleContentModal(activity);
		modal.setTitle(R.string.error_403_title);
		if (message != null) {
			modal.setContentText(message);
		} else {
			modal.setContent(R.string.error_request_not_completed_msg);
		}
		modal.setButtonText(R.string.ok);
		modal.hideNeedHelp();
		modal.getButton().setOnClickListener(new BankConductor$14(modal));
		modal.setOnKeyListener(new BankConductor$2(modal));
		backKeyPressed = true;
		showModal(activity, modal);
	}

	private static void showModal(final Activity activity, final AlertDialog modal) {
		DiscoverModalManager.setActiveModal(modal);
		if (activity instanceof com.talrolio.mobile.common.nav.DiscoverBaseActivity) {
			((com.talrolio.mobile.common.nav.DiscoverBaseActivity) activity).showCustomAlert(modal);
		} else {
			modal.show();
		}
	}

	/** The out-of-band steps again, with the server's message (a wrong or expired code). */
	public static void navigateToStrongAuth(final Activity activity, final ChallengeStatusResponse challenge,
			final String question) {
		final Intent intent = new Intent(activity, com.talrolio.mobile.bank.auth.strong.oob.uni.ui.OutOfBandsStep1.class);
		intent.putExtra("SA-Details", challenge);
		intent.putExtra("ErrorMsg", question);
		activity.startActivity(intent);
	}

	/** Forgot password: the customer identifies themselves first (PersonalSecurityActivity). */
	public static void navigateToForgotPassword() {
		startActivity(PersonalSecurityActivity.class, null);
	}

	public static void navigateToForgotCredentials() {
		navigateToForgotPassword();
	}

	public static void navigateToLoginAssistance() {
		navigateToForgotPassword();
	}

	/** The new password of a customer signed in with a temporary one. */
	public static void navigateToChangePasswordScreen() {
		startActivity(ChangePasswordActivity.class, null);
	}

	// ---- home and accounts

	public static void navigateToHomePage() {
		BankDrawerLHNHelper.selectedKey = "home";
		show(new BankAccountSummaryFragment());
	}

	public static void navigateHome() {
		navigateToHomePage();
	}

	public static void navigateToHome() {
		navigateToHomePage();
	}

	public static void navigateToAccountSummary() {
		navigateToHomePage();
	}

	public static void navigateToDefaultPage() {
		navigateToHomePage();
	}

	public static void navigateToLanding() {
		navigateToHomePage();
	}

	public static void navigateAfterConfirmation() {
		navigateToHomePage();
	}

	/** Clears the activity screens' kept state before an account's activity is fetched; the cash back flow ends, and the footer fetches its earnings anew. */
	public static void prepareAccountActivity() {
		selectedPostedItem = null;
		selectedPostedItems = null;
		expandedGroupData = null;
		expandedChildData = null;
		expandedGroupPosition = 0;
		expandedItem = null;
		resetActivityDetails = true;
		activityRequested = true;
		BankAccountActivityTableTablet.creditBundle.remove("itemCredit");
		isCashbackFlow = false;
		earningsRequestPending = false;
	}

	/** Shows an account's activity (the bundle holds the account as "acct-info"). */
	public static void navigateToAccountActivityPage(final Bundle arguments) {
		BankDrawerLHNHelper.selectedKey = "home";
		show(new BankAccountActivityTableTablet(), arguments);
	}

	public static void navigateToActivityDetail(final ActivityDetail detail, final Account forAccount) {
		final Bundle arguments = bundle(BankExtraKeys.activeDetailKey, detail);
		arguments.putSerializable("acct-info", forAccount);
		navigateToAccountActivityPage(arguments);
	}

	public static void navigateToCheckImages(final ActivityDetail detail) {
		checksDetail = detail;
		navigateToAccountActivityPage(bundle("acct-info", BankUser.instance().getCurrentAccount()));
	}

	/** Fetches a link's content again (the account summary's refresh). */
	public static void requestUrl(final String url) {
		pendingUrlRefresh = false;
		BankUser.instance().refreshBankAccounts(true);
	}

	public static void setAccount(final Account forAccount) {
		account = forAccount;
	}

	public static void setVerificationLink(final ReceivedUrl link) {
		verificationLink = link;
	}

	/** @return the customer's account with that nickname and formatted balance */
	public static Account getAccountByNickNameAndBalance(final String nickname, final String balance) {
		for (final Account candidate : accounts()) {
			if (candidate.nickname != null && candidate.nickname.equalsIgnoreCase(nickname)
					&& (balance == null || candidate.currentBalance != null && balance.equalsIgnoreCase(candidate.currentBalance.formatted))) {
				return candidate;
			}
		}
		return null;
	}

	/** @return the customer's account with that type and nickname */
	public static Account findAccount(final String type, final String nickname) {
		for (final Account candidate : accounts()) {
			if ((type == null || type.equalsIgnoreCase(candidate.type)) && (nickname == null || nickname.equalsIgnoreCase(candidate.nickname))) {
				return candidate;
			}
		}
		return null;
	}

	private static List<Account> accounts() {
		return BankUser.instance().hasAccounts() ? BankUser.instance().getAccounts().accounts : new ArrayList<Account>();
	}

	public static void navigateToUrl(final String url) {
		navigateToBrowser(url);
	}

	public static void openUrl(final String url) {
		navigateToBrowser(url);
	}

	/** Opens the address in the browser, after telling the customer they leave the app. */
	public static void navigateToBrowser(final String url) {
		navigateToBrowser(R.string.leaving_app_title, R.string.leaving_app_text, url);
	}

	/** Opens the address in the browser, after the given title and text tell the customer they leave the app. */
	public static void navigateToBrowser(final int title, final int text, final String url) {
		final Activity activity = active();
		final BankSimpleContentModal modal = new BankSimpleContentModal(activity);
		modal.setTitle(title);
		modal.setContent(text);
		modal.setButtonText(R.string.ok);
		modal.hideNeedHelp();
		modal.getButton().setOnClickListener(new BankConductor$1(modal, url, activity));
		showModal(activity, modal);
	}

	public static void navigateToMapsInstall() {
		navigateToBrowser("market://details?id=com.google.android.apps.maps");
	}

	/** @return the app's version name */
	public static String getVersion() {
		try {
			final Context context = DiscoverActivityManager.getApplicationContext();
			final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** @return whether the customer's device risk flags (Thales) are turned on */
	public static boolean isThalesEnabled() {
		return BankUser.instance().getThalesValue() != null && !BankUser.instance().getThalesValue().isEmpty();
	}

	// ---- transfers

	/** The transfer form, with the accounts outside the bank open to transfers: fetched first when none are held. */
	public static void navigateToTransferMoney() {
		if (BankUser.instance().getExternalAccounts() == null) {
			BankServiceCallFactory.getExternalTransferAccountsCall().submit();
		} else {
			navigateToScheduleTransfer(bundle("extaccts", BankUser.instance().getExternalAccounts()));
		}
	}

	public static void navigateToScheduleTransfer(final Bundle arguments) {
		BankDrawerLHNHelper.selectedKey = "transfers_schedule";
		transferFlowActive = true;
		show(new BankScheduleTransferMasterFragment(), arguments);
	}

	public static void showSelectAccount(final Bundle arguments) {
		show(new BankTransferSelectAccount(), arguments);
	}

	public static void navigateToTransferConfirmation(final Bundle arguments) {
		show(new BankTransferConfirmationFragment(), arguments);
	}

	/** Reviews the customer's transfers of that type; the message, when any, shows above them. */
	public static void navigateToReviewTransfers(final TransferType type, final boolean refresh, final String message) {
		BankDrawerLHNHelper.selectedKey = "transfers_review";
		final Bundle arguments = new Bundle();
		arguments.putSerializable("transfer-type", type);
		arguments.putBoolean("refresh", refresh);
		arguments.putString("message", message);
		show(new BankReviewTransfersMasterFragment(), arguments);
	}

	// ---- bill pay

	/** Reads the customer's payees; their answer (GetPayeeServiceCallRetro) opens the payees (navigateToManagePayees). */
	public static void navigateToPayBills(final boolean clear) {
		BankDrawerLHNHelper.selectedKey = "billpay";
		paymentFlowActive = true;
		final String payees = BankUrlManager.getLink("payees");
		final GetPayeeServiceCallRetro list = new GetPayeeServiceCallRetro(active(), payees);
		list.setFullUrl(payees.startsWith("http"));
		list.makeRequest();
	}

	public static void navigateToBillPay(final boolean clear) {
		navigateToPayBills(clear);
	}

	public static void navigateToManageBillPay(final boolean clear) {
		navigateToPayBills(clear);
	}

	/** Reads the scheduled payments (their answer shows them, showPaymentList) from the payments link. */
	public static void navigateToReviewPayments() {
		BankDrawerLHNHelper.selectedKey = "billpay_review";
		BankUser.instance().setScheduled(null);
		final String payments = BankUrlManager.getLink("payments");
		final com.talrolio.mobile.bank.paybills.uni.services.payment.GetPaymentsServiceCallRetro scheduled =
				new com.talrolio.mobile.bank.paybills.uni.services.payment.GetPaymentsServiceCallRetro(active(), payments,
						com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentQueryType.SCHEDULED);
		scheduled.getResultBundle().putInt("category-selected", 0);
		scheduled.setFullUrl(payments.startsWith("http"));
		scheduled.makeRequest();
	}

	public static void showPaymentList(final Bundle arguments) {
		show(new BankReviewPaymentsMasterFragment(), arguments);
	}

	/**
	 * A scheduled payment's edit (the bundle's "item"): the payment's screen for its payee, its form
	 * filled, beside the payees (read first when not yet read).
	 */
	public static void navigateToEditPayment(final Bundle arguments) {
		if (BankUser.instance().getPayees() == null) {
			final GetPayeeServiceCall payees = BankServiceCallFactory.getPayeeCall();
			payees.getExtras().putAll(arguments);
			payees.submit();
			return;
		}
		arguments.putSerializable("selected-payee", ((PaymentDetail) arguments.getSerializable("item")).payee);
		// the form starts from the payment, not from a form left earlier
		SchedulePaymentFragmentTablet.cachedState.clear();
		BankSelectPayeeScheduleFragmentTablet.sharedArguments.clear();
		show(new BankSelectPayeeScheduleFragmentTablet(), arguments);
	}

	/** The payment to the payee chosen (the bundle's "selected-payee"): the payees beside the payee and the payment's form. */
	public static void navigateToSchedulePayment(final Bundle arguments) {
		isSchedulePaymentFlow = true;
		// the screen starts from the payee given, as the payee screens that open it do, not from a form left earlier
		SchedulePaymentFragmentTablet.cachedState.clear();
		BankSelectPayeeScheduleFragmentTablet.sharedArguments.clear();
		show(new BankSelectPayeeScheduleFragmentTablet(), arguments);
	}

	public static void navigateToPayBillStepTwo(final Bundle arguments) {
		navigateToSchedulePayment(arguments);
	}

	/** The eBills read (GetEBillsServiceCall's answer) listed on their screen. */
	public static void navigateToEBills(final Bundle arguments) {
		show(new com.talrolio.mobile.bank.paybills.ebills.EBillsLandingFragment(), arguments);
	}

	public static void navigateToPayEBill(final Bundle arguments) {
		navigateToSchedulePayment(arguments);
	}

	/**
	 * Trial deposits: the customer confirms the two small deposits made to an outside account
	 * (the account activity's verify link), in the verification screen.
	 */
	public static void navigateToVerifyTrialDeposit(final ActivityDetail transfer, final ReceivedUrl verifyLink) {
		final Bundle arguments = new Bundle();
		arguments.putSerializable("verify_url", verifyLink);
		final Account account = transfer.toAccount != null ? transfer.toAccount : transfer.fromAccount;
		if (account != null) {
			arguments.putString("verify_nick_name", account.nickname);
			if (account.accountNumber != null) {
				arguments.putString("verify_account_ending", account.accountNumber.ending);
			}
		}
		final Activity activity = active();
		if (activity instanceof BankDrawerActivity) {
			final Fragment current = ((BankDrawerActivity) activity).getCurrentContentFragment();
			if (current != null) {
				arguments.putString("verify_current_fragment", current.getTag());
			}
		}
		navigateToFragment(BankVerifyTrialDepositFragment.class, arguments);
	}

	public static void deletePayment(final PaymentDetail payment) {
		BankServiceCallFactory.deletePaymentCall(payment).submit();
	}

	public static void navigateToManagePayees(final Bundle arguments) {
		show(new BankPayBillsMasterFragment(), arguments);
	}

	/** Forgets what the add-payee flow kept: the values typed and the screens' saved states. */
	public static void resetPayeeFlow() {
		isAddPayeeFlow = false;
		currentPayeeValues.clear();
		originalPayeeValues.clear();
		payeeFieldValues.clear();
		restoredFieldValues.clear();
		unmanagedPayeeBundle = null;
		managedPayeeState = null;
	}

	/**
	 * Shows a payment just changed on tablets: its confirmation (the payment and its payee; edited
	 * marks it a change; fromEBills, whether it paid an eBill).
	 */
	public static void showPaymentDetail(final PaymentDetail payment, final boolean edited, final boolean fromEBills) {
		final Bundle arguments = new Bundle();
		arguments.putSerializable("item", payment);
		arguments.putSerializable("selected-payee", payment.payee);
		if (edited) {
			arguments.putBoolean("edit mode", true);
		}
		arguments.putBoolean("from-ebills", fromEBills);
		show(new BankPayConfirmFragmentTablet(), arguments);
	}

	/** Opens the payment to the payee chosen (the bundle's "selected-payee"). */
	public static void openPaymentReview(final Bundle arguments) {
		payeeSelected = true;
		show(new BankSelectPayeeScheduleFragmentTablet(), arguments);
	}

	/** Opens an add-payee screen (managed or unmanaged), the payee's details in the bundle. */
	public static void navigateToAddPayee(final Class<?> screen, final Bundle arguments) {
		// the form keeps the values it opens with, to tell whether the customer changed any
		reloadFieldValues = true;
		navigateToFragment(screen, arguments);
	}

	/** A payee's details: the payee at the place chosen ("selected-payee") in the payees handed ("payees-list"). */
	public static void navigateToPayeeDetailScreen(final Bundle arguments) {
		final ListPayeeDetail payees = (ListPayeeDetail) arguments.getSerializable("payees-list");
		if (payees != null) {
			arguments.putSerializable("selected-payee", payees.payees.get(arguments.getInt("selected-payee")));
		}
		show(new PayeeDetailFragment(), arguments);
	}

	public static void navigateToPayeeConfirmation(final Bundle arguments) {
		show(new BankAddPayeeConfirmFragment(), arguments);
	}

	/** Deletes the payee (the bundle's "item") by its self link; the payees read again follow. */
	public static void navigateToDeletePayee(final Bundle arguments) {
		final PayeeDetail payee = arguments == null ? null : (PayeeDetail) arguments.getSerializable("item");
		if (payee != null) {
			new DeletePayeeServiceCallRetro(active(), payee).makeRequest();
		}
	}

	public static void navigateForEditModePhone(final Bundle arguments) {
		show(new BankAddUpdatePayeeFragment(), arguments);
	}

	public static void navigateForEditModeTablet(final Bundle arguments) {
		navigateForEditModePhone(arguments);
	}

	/** Edits a payee (its details in the bundle). */
	public static void navigateToEditPayee(final Bundle arguments) {
		navigateForEditModePhone(arguments);
	}

	public static void navigateToEditPayee(final PayeeDetail payee) {
		navigateForEditModePhone(bundle("selected-payee", payee));
	}

	public static void showAreYouSureModal(final BankAddUpdatePayeeFragment fragment) {
		final Activity activity = active();
		if (activity instanceof BankDrawerActivity) {
			((BankDrawerActivity) activity).showAreYouSureModal(fragment);
		}
	}

	public static void setPaymentContentLayout(final RelativeLayout layout) {
		paymentContentLayout = layout;
	}

	public static void setupMainContent(final RelativeLayout layout) {
		mainContentLayout = layout;
	}

	// ---- loans

	public static boolean isLoanAccountsAvailable() {
		return !BankUser.instance().getLoanAccounts().accounts.isEmpty();
	}

	public static void setLoanPaymentSource(final String source) {
		loanPaymentSource = source;
	}

	public static void setSelectedLoanAccountId(final String accountId) {
		selectedLoanAccountId = accountId;
	}

	public static void navigateToOneTimeLoanPayment() {
		BankDrawerLHNHelper.selectedKey = "loans_onetime";
		show(new com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment());
	}

	public static void navigateToLoanOneTimePayment() {
		navigateToOneTimeLoanPayment();
	}

	public static void navigateToLoanAccountSelection() {
		navigateToOneTimeLoanPayment();
	}

	public static void navigateToAutoLoanPayment() {
		BankDrawerLHNHelper.selectedKey = "loans_automatic";
		show(new com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment());
	}

	public static void navigateToLoanAutoPayment() {
		navigateToAutoLoanPayment();
	}

	public static void navigateToAutoLoanAccountSelection() {
		navigateToAutoLoanPayment();
	}

	/** The loan payment's form for the loan, when its payments may be made. */
	public static void openLoanPayment(final Loan loan, final Account loanAccount, final Bundle arguments) {
		final Bundle forPayment = arguments == null ? new Bundle() : arguments;
		forPayment.putSerializable("loan_data", loan);
		forPayment.putSerializable("loan_account", loanAccount);
		show(new com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment(), forPayment);
	}

	public static void openEditPayment(final EditPaymentData data, final Account loanAccount, final Bundle arguments) {
		final Bundle forEdit = arguments == null ? new Bundle() : arguments;
		forEdit.putSerializable("edit_data", data);
		forEdit.putSerializable("loan_account", loanAccount);
		forEdit.putBoolean(BankExtraKeys.editOneTimeKey, true);
		show(new com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment(), forEdit);
	}

	/** Asks the customer to confirm before a scheduled loan payment is edited. */
	public static void continueEditPayment(final EditPaymentData data, final Account loanAccount, final Bundle arguments) {
		final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(active(), R.string.bank_loan_edit_payment_title,
				R.string.bank_loan_edit_payment_text, R.string.ok, R.string.cancel_text);
		modal.hideNeedHelp();
		modal.getOkButton().setOnClickListener(new BankConductor$12(modal, data, loanAccount, arguments));
		modal.getCancelButton().setOnClickListener(new BankConductor$13(modal));
		showModal(active(), modal);
	}

	/** Asks the customer to confirm before a loan's automatic payments are edited, on the plan read. */
	public static void continueEditAutoPayment(final com.talrolio.mobile.bank.services.loans.PaymentPlan plan, final Account loanAccount) {
		final BankCustomTwoButtonModal modal = new BankCustomTwoButtonModal(active(), R.string.bank_loan_edit_autopay_title,
				R.string.bank_loan_edit_autopay_text, R.string.ok, R.string.cancel_text);
		modal.hideNeedHelp();
		modal.getOkButton().setOnClickListener(new BankConductor$21(modal, plan, loanAccount, (BankDrawerActivity) active()));
		modal.getCancelButton().setOnClickListener(new BankConductor$13(modal));
		showModal(active(), modal);
	}

	/** The server's word on a loan payment that may not be made or changed (its title and message). */
	public static void showLoanModal(final com.talrolio.mobile.bank.services.loans.LoanModal loanModal) {
		final BankSimpleContentModal modal = new BankSimpleContentModal(active(), loanModal.title, loanModal.message, R.string.ok);
		modal.hideNeedHelp();
		modal.getButton().setOnClickListener(new BankConductor$14(modal));
		showModal(active(), modal);
	}

	public static void navigateToAutoLoanConfirmation(final UpdatePaymentPlanResults result, final String accountId,
			final boolean oneTime, final String paymentDay, final boolean updated) {
		// under the names the confirmation reads
		final Bundle arguments = bundle("loan_auto_payment_result", result);
		arguments.putString("loan_auto_account_id", accountId);
		arguments.putBoolean("is_auto_total_payoff", oneTime);
		arguments.putString(BankExtraKeys.autoFrequencyKey, paymentDay);
		arguments.putBoolean(BankExtraKeys.autoEditModeKey, updated);
		show(new com.talrolio.mobile.bank.loans.AutoLoanPaymentConfirmationFragment(), arguments);
	}

	// ---- deposits

	public static void navigateToCheckDeposit(final Bundle arguments, final BankDepositWorkFlowStep step) {
		navigateToCheckDepositWorkFlow(arguments, step);
	}

	/** Leaves the check deposit for the account summary. */
	public static void exitDepositFlow() {
		navigateToHomePage();
	}

	/** With no deposit eligibility in the answer, the customer is told that deposits are not open to them. */
	public static void handleMissingEligibility() {
		show(new BankDepositNotEligibleFragment());
	}

	public static void navigateToCheckDepositWorkFlow(final Bundle arguments, final BankDepositWorkFlowStep step) {
		BankDrawerLHNHelper.selectedKey = "deposits";
		final Bundle forStep = arguments == null ? new Bundle() : arguments;
		forStep.putSerializable("step", step);
		if (step == BankDepositWorkFlowStep.Confirmation) {
			show(new com.talrolio.mobile.bank.deposit.ui.BankCheckDepositConfirmationFragment(), forStep);
		} else if (step == BankDepositWorkFlowStep.DepositError || step == BankDepositWorkFlowStep.DuplicateError) {
			show(step == BankDepositWorkFlowStep.DepositError ? new com.talrolio.mobile.bank.deposit.ui.CheckDepositErrorFragment()
					: new com.talrolio.mobile.bank.deposit.ui.DuplicateCheckErrorFragment(), forStep);
		} else {
			show(new BankDepositCheckLandingFragment(), forStep);
		}
	}

	public static void navigateToDepositWorkFlowStep(final Bundle arguments, final BankDepositWorkFlowStep step) {
		navigateToCheckDepositWorkFlow(arguments, step);
	}

	/** Opens the check camera for a side of the check. */
	public static void navigateToCheckCapture(final String side, final int count, final CheckDepositCaptureActivityTablet unused) {
		continueWithPermission(side, count);
	}

	public static void continueWithPermission(final String side, final int count) {
		final Bundle extras = new Bundle();
		extras.putString("side", side);
		extras.putInt("count", count);
		startActivity(CheckDepositCaptureActivityTablet.class, extras);
	}

	public static void continueCapture(final String side, final int count, final CheckDepositCaptureActivityTablet activity) {
		continueWithPermission(side, count);
	}

	// ---- cash back bonus

	/** The account's cash back bonus: its page on the account (account_cashback; without one, the first rewards account) in the cash back flow, else its earnings for the account activity's footer. */
	public static void openCashbackBonus(final String accountId) {
		currentAccountId = accountId;
		if (isCashbackFlow) {
			navigateToCashBackBonus(bundle("account_cashback", accountId));
		} else {
			fetchCashbackEarnings(accountId);
		}
	}

	public static void navigateToCashBackBonus(final Bundle arguments) {
		BankDrawerLHNHelper.selectedKey = "cbb";
		show(new BankCashBonusMasterFragment(), arguments);
	}

	public static void navigateToCashbackBonus(final Bundle arguments) {
		navigateToCashBackBonus(arguments);
	}

	public static void navigateToCashbackBonus(final String accountId) {
		isCashbackFlow = true;
		openCashbackBonus(accountId);
	}

	public static void navigateToCashBackBonusSection(final Bundle arguments) {
		navigateToCashBackBonus(arguments);
	}

	/** Fetches the cash back earnings of the account (without an id, the current one), when it earns any. */
	public static void fetchCashbackEarnings(final String accountId) {
		final Account forAccount = accountId == null ? BankUser.instance().getCurrentAccount() : BankUser.instance().getAccount(accountId);
		if (forAccount != null && forAccount.links != null && forAccount.links.containsKey("rewardsEarnings")) {
			currentAccountId = forAccount.id;
			earningsRequestPending = true;
			BankServiceCallFactory.getEarningsCall(null, forAccount.getLink("rewardsEarnings")).submit();
		}
	}

	/** A new visit reads its own arguments: the details' shared bundle starts empty (a rotation refills it). */
	public static void navigateToRedeemAsCash(final Bundle arguments) {
		RedeemAsCashDetailsFragment.arguments = new Bundle();
		show(new RedeemAsCashMasterFragment(), arguments);
	}

	/** The confirmation reads the answer from its own arguments; the shared bundle holds it as well. */
	public static void navigateToRedeemConfirmation(final RedeemAsCashResponse response) {
		com.talrolio.mobile.bank.common.utils.Utils.getPrimaryBundle().putSerializable("redeem_cash_results", response);
		show(new RedeemAsCashConfirmationMasterFragment(), bundle("redeem_cash_results", response));
	}

	public static void navigateToTransferRewardsConfirmation(final TransferRewardsResponse response) {
		com.talrolio.mobile.bank.common.utils.Utils.getPrimaryBundle().putSerializable("Transfer_rewards_results", response);
		show(new TransferRewardsConfirmationMasterFragment(), bundle("Transfer_rewards_results", response));
	}

	// ---- statements, routing numbers, debit cards

	public static void navigateToStatements() {
		BankDrawerLHNHelper.selectedKey = "accounts_statements";
		show(new BankStatementsOnlyMasterFragment());
	}

	public static void navigateToStatementsAndTaxDocuments() {
		navigateToStatements();
	}

	public static void navigateToAccountStatements(final Account forAccount) {
		show(new BankViewStatementMasterFragment(), bundle("acct-info", forAccount));
	}

	public static void navigateToTaxDocuments() {
		navigateToStatements();
	}

	public static void navigateToTaxDocuments(final TaxDocumentList documents) {
		show(new com.talrolio.mobile.bank.statements.uni.ui.TaxDocumentFragment(),
				bundle(com.talrolio.mobile.bank.statements.uni.ui.TaxDocumentFragment.BANK_TAXDOC_ID, documents));
	}

	/** A tax document's PDF, once downloaded, in the document viewer: on the main thread, as the download's task calls from its own. */
	public static void onTaxPdfDownloaded(final String pdfName) {
		final Bundle arguments = new Bundle();
		arguments.putString(com.talrolio.mobile.bank.statements.uni.ui.TaxDocumentPDF.PDF_NAME, pdfName);
		new Handler(Looper.getMainLooper()).post(() -> show(new com.talrolio.mobile.bank.statements.uni.ui.TaxDocumentPDF(), arguments));
	}

	/** The account's statements, kept for its screens, by year. */
	public static void navigateToStatementsYears(final Account forAccount, final com.talrolio.mobile.bank.statements.uni.helper.StatementList statements) {
		BankUser.instance().getAccountsToStatementsMap().put(forAccount.id, statements);
		final Bundle arguments = new Bundle();
		arguments.putString(com.talrolio.mobile.bank.statements.uni.ui.StatementsYearFragment.ACCOUNT_ID_KEY, forAccount.id);
		arguments.putString(com.talrolio.mobile.bank.statements.uni.ui.StatementsYearFragment.ACCOUNT_NAME_KEY, forAccount.getDottedFormattedAccountNumber());
		arguments.putString(com.talrolio.mobile.bank.statements.uni.ui.StatementsYearFragment.ACCOUNT_TYPE, forAccount.type);
		show(new com.talrolio.mobile.bank.statements.uni.ui.StatementsYearFragment(), arguments);
	}

	/** The statements of one of the account's years, by month. */
	public static void navigateToStatementsMonth(final String accountId, final String accountTitle, final String year,
			final String accountType) {
		final Bundle arguments = new Bundle();
		arguments.putString(com.talrolio.mobile.bank.statements.uni.ui.StatementsMonthFragment.ACCOUNT_ID_KEY, accountId);
		arguments.putString(com.talrolio.mobile.bank.statements.uni.ui.StatementsMonthFragment.ACCOUNT_NAME_KEY, accountTitle);
		arguments.putString(com.talrolio.mobile.bank.statements.uni.ui.StatementsMonthFragment.YEAR_KEY, year);
		arguments.putString(com.talrolio.mobile.bank.statements.uni.ui.StatementsMonthFragment.ACCOUNT_TYPE, accountType);
		show(new com.talrolio.mobile.bank.statements.uni.ui.StatementsMonthFragment(), arguments);
	}

	/** Back to the statements' choice of account. */
	public static void navigateToSelectAccount() {
		navigateToStatements();
	}

	public static void navigateToAccountSelection() {
		navigateToSelectAccount();
	}

	public static void navigateToSelectNewAccount() {
		navigateToSelectAccount();
	}

	/** An account without statements: the customer chooses another. */
	public static void navigateAfterNoStatements() {
		navigateToSelectAccount();
	}

	public static void navigateToRoutingNumbers(final Bundle arguments) {
		BankDrawerLHNHelper.selectedKey = "accounts_accountNumbers";
		show(new AccountRoutingNoMasterFragment(), arguments);
	}

	public static void navigateToDebitCard() {
		BankDrawerLHNHelper.selectedKey = "accounts_debitcard";
		show(new DebitCardMasterFragment());
	}

	public static void navigateToManageCards() {
		navigateToDebitCard();
	}

	/** The card whose number was entered, verified: its screen offers what the card allows. */
	public static void handleVerifiedDebitCard(final Debitcard card) {
		BankUser.instance().setDebitCard(card);
		((ManageDebitCardFragment) debitCardScreen()).showCardActions(card);
	}

	/** The debit card's screen in the drawer (in its master's frame). */
	private static Fragment debitCardScreen() {
		final Fragment content = ((BankDrawerActivity) active()).getCurrentContentFragment();
		return content instanceof BankBaseMasterFragment ? ((BankBaseMasterFragment) content).getLeftFragment() : content;
	}

	public static void navigateToChangeCardPin(final Debitcard card) {
		BankUser.instance().setDebitCard(card);
		show(new ChangeCardPinFragmentNew(), bundle("ChangeCardpin", card));
	}

	/**
	 * A debit card's call answered: the card activated; or the change of its PIN on to its next
	 * step (the one-time token to the PIN's encryption, the encrypted PIN to the card, the card's
	 * new PIN back to its screen).
	 */
	public static void debitCardAnswered(final Object result) {
		if (result instanceof Debitcard) {
			((ManageDebitCardFragment) debitCardScreen()).showActivationSuccess();
		} else if (result instanceof OneTimeValue) {
			((ChangeCardPinFragmentNew) debitCardScreen()).submitEncryptedPin(((OneTimeValue) result).value);
		} else if (result instanceof EncryptPinResponse) {
			final ChangePinRequest change = new ChangePinRequest();
			change.newPin = ((EncryptPinResponse) result).EncNewPIN;
			BankServiceCallFactory.changePinCall(change, BankUser.instance().getDebitCard()).submit();
		} else {
			((ChangeCardPinFragmentNew) debitCardScreen()).onTipsModalClosed();
		}
	}

	// ---- profile and settings

	public static void navigateToProfileSettings() {
		BankDrawerLHNHelper.selectedKey = "profile";
		show(new BankProfileAndSettingsFragment());
	}

	public static void navigateToProfileSettingsTablet() {
		navigateToProfileSettings();
	}

	public static void navigateToProfileAndSettingsLandingpage() {
		navigateToProfileSettings();
	}

	/** The profile's user ID: changing it (BankChangeUserIdLandingFragment). */
	public static void navigateToUserId() {
		show(new com.talrolio.mobile.bank.profileandsettings.BankChangeUserIdLandingFragment());
	}

	public static void navigateToChangePassword() {
		show(new BankChangePasswordMasterLandingFragment());
	}

	public static void navigateToPaperless() {
		show(new PaperlessMasterFragment());
	}

	public static void navigateToPaperlessLandingPage() {
		navigateToPaperless();
	}

	public static void navigateToQuickViewSettings(final Bundle arguments) {
		show(new QuickViewSettingMasterFragment(), arguments);
	}

	public static void navigateToQuickViewSetup(final Bundle arguments) {
		navigateToQuickViewSettings(arguments);
	}

	public static void setQuickViewNavigation(final boolean navigation) {
		quickViewNavigation = navigation;
	}

	public static void navigateToFingerprintSettings() {
		show(new BankFingerPrintMasterFragment());
	}

	public static void navigateToTouchIdSettings() {
		navigateToFingerprintSettings();
	}

	public static void navigateToAndroidWear() {
		show(new com.talrolio.mobile.bank.wear.BankAndroidWearSettingsFragment());
	}

	public static void navigateToAndroidWearSettings() {
		navigateToAndroidWear();
	}

	public static void navigateToPushAlerts(final Channels channels) {
		show(new BankPushAlertMasterFragment(), bundle("push_alerts_channels", channels));
	}

	public static void navigateToTextAndEmailAlerts(final Channels channels) {
		show(new BankTextEmailAlertMasterFragment(), bundle("text_alerts_channels", channels));
	}

	public static void navigateToAlertDrillDown(final AlertDetails alert, final boolean push, final String category) {
		final Bundle arguments = bundle("alert", alert);
		arguments.putBoolean("push", push);
		arguments.putString("category", category);
		show(new BankPushAlertDrillDownMasterFragment(), arguments);
	}

	public static void showAccountTextAlertsDrillDownScreen(final AlertDetails alert, final boolean push, final String category) {
		navigateToAlertDrillDown(alert, push, category);
	}

	/**
	 * Where the passcode status leads, in the order of the older passcode router: a forgotten
	 * passcode's reset; with a passcode kept on this device, its change and removal when the device
	 * is bound to the customer, its removal otherwise; the customer's passcode turned on for this
	 * device; else its set-up.
	 */
	public static void navigateForPasscodeStatus(final boolean hasPasscode, final boolean deviceBound) {
		isPasscodeStatusRefresh = false;
		final PasscodeUtils device = new PasscodeUtils(active(), false);
		if (device.isForgotPasscode() && hasPasscode) {
			device.setForgotPasscode(false);
			navigateToForgotPasscode();
		} else if (device.isPasscodeStored()) {
			show(deviceBound ? new com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep1Fragment()
					: new com.talrolio.mobile.bank.passcode.ui.remove.BankPasscodeRemoveFragment());
		} else if (hasPasscode) {
			show(new com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep1Fragment());
		} else {
			show(new com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep1Fragment());
		}
	}

	public static void navigateForgot() {
		navigateToForgotPasscode();
	}

	public static void navigateToForgotPasscode() {
		show(new com.talrolio.mobile.bank.passcode.forgot.BankPasscodeForgotStep1Fragment());
	}

	// ---- secure messages

	public static void navigateToSecureMessages() {
		show(new SMCMasterFragment());
	}

	public static void navigateToSecureMessageCenter() {
		navigateToSecureMessages();
	}

	public static void navigateToMessageCenter() {
		navigateToSecureMessages();
	}

	public static void navigateToInbox() {
		navigateToSecureMessages();
	}

	/** The compose screen's subjects come from the SMC FAQ: its answer opens the screen. */
	public static void navigateToComposeMessage() {
		BankServiceCallFactory.getSmcFaqCall().submit();
	}

	public static void navigateToReplyMessage(final Bundle arguments) {
		show(new ReplyToMessageLandingFragment(), arguments);
	}

	/** The message deleted (its place under "delete") leaves the box that the message pager shows. */
	public static void navigateAfterMessageDelete(final Bundle arguments) {
		final Fragment pager = ((BankDrawerActivity) active()).getCurrentContentFragment();
		final Object box = pager != null && pager.getArguments() != null ? pager.getArguments().getSerializable("data1") : null;
		final int position = arguments != null ? arguments.getInt("delete", -1) : -1;
		if (box instanceof SMCMessageList && position >= 0 && position < ((SMCMessageList) box).messages.size()) {
			((SMCMessageList) box).messages.remove(position);
		}
		navigateToSecureMessages();
	}

	// ---- help, contact and terms

	public static void navigateToFaq() {
		BankDrawerLHNHelper.selectedKey = "service_faq";
		show(new FAQLandingPageMasterFragment());
	}

	public static void navigateToFaqSection() {
		navigateToFaq();
	}

	public static void navigateToQuickViewFaq() {
		navigateToFaq();
	}

	/** The answers of a FAQ section, shown signed in or out (LoggedOutFAQActivity). */
	public static void showFAQDetail(final String faqType, final String id) {
		final Bundle arguments = new Bundle();
		arguments.putString("faq type", faqType);
		arguments.putString("id type", id);
		final Activity activity = active();
		if (activity instanceof BankDrawerActivity) {
			show(new FAQDetailMasterFragment(), arguments);
		} else if (activity instanceof LoggedOutFAQActivity) {
			final FAQDetailMasterFragment detail = new FAQDetailMasterFragment();
			detail.setArguments(arguments);
			((LoggedOutFAQActivity) activity).makeFragmentVisible(detail);
		}
	}

	/** Signed out, the help screen (LoggedOutFAQActivity) opens on its FAQ. */
	public static void navigateToCustomerServiceMenu(final ContactUsType type, final boolean addToBackStack) {
		if (isLoggedIn()) {
			navigateToContactUs(type, addToBackStack);
		} else {
			startActivity(LoggedOutFAQActivity.class, null);
		}
	}

	/** The bank's contacts; signed out, in the help screen (LoggedOutFAQActivity). */
	public static void navigateToContactUs(final ContactUsType type, final boolean addToBackStack) {
		final Bundle arguments = bundle("contact-type", type);
		if (isLoggedIn()) {
			show(new CustomerServiceContactsMasterFragment(), arguments);
		} else {
			startActivity(LoggedOutFAQActivity.class, arguments);
		}
	}

	public static void navigateToPrivacyTerms(final PrivacyTermsType type) {
		show(new TermsMasterFragement(), bundle("terms-type", type));
	}

	public static void navigateToPrivacyTermsPortal() {
		startActivity(LoggedOutFAQActivity.class, bundle("terms-type", PrivacyTermsType.LandingPage));
	}

	public static void navigateToCardPrivacyTerms() {
		navigateToBrowser(BankUrlManager.getPrivacyPolicyUrl());
	}

	public static void navigateToFeedback(final boolean cardMode) {
		navigateToFeedback(cardMode, BankUrlManager.getFeedbackUrl());
	}

	public static void navigateToFeedback(final boolean cardMode, final String url) {
		navigateToBrowser(url);
	}

	// ---- the older navigation root's hooks

	public static void navigateBack(final Activity activity, final String title, final String message) {
		activity.finish();
	}

	/**
	 * A step that a list's button starts, on the item (transfer), account and links it set: the
	 * trial deposits' verification, or their deletion once confirmed; a scheduled loan payment's
	 * edit (its data fetched from its link first), or its automatic series' (the loan's payment
	 * plan first); a scheduled bill payment's edit.
	 */
	public static void startBankFlow(final int step) {
		conductorFlag = true;
		final Account forAccount = account != null ? account : BankUser.instance().getCurrentAccount();
		if (step == R.id.trialdeposit_intro_stub) {
			navigateToVerifyTrialDeposit(transfer, verificationLink);
		} else if (step == R.id.trialdeposit_delete_stub) {
			final BankSimpleContentModal modal = new BankSimpleContentModal(active(), R.string.bank_delete_transfer_title,
					R.string.bank_delete_transfer_alert_msg, R.string.bank_yes_delete);
			modal.hideNeedHelp();
			final ActivityDetail deposits = transfer;
			modal.getBottomView().getButton().setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(final android.view.View v) {
					modal.dismiss();
					// the account waiting for them goes with them
					final com.talrolio.mobile.bank.transfer.services.uni.DeleteTransferServiceCall delete = BankServiceCallFactory
							.deleteTransferCall(deposits, TransferDeletionType.DELETE_ONE_TIME_TRANSFER, true);
					delete.getExtras().putBoolean("account-deleted", true);
					delete.submit();
				}
			});
			showModal(active(), modal);
		} else if (step == R.id.autoloan_edit_transaction_date) {
			BankServiceCallFactory.getEditPaymentCall(editlink.url, forAccount.id, transfer.id).submit();
		} else if (step == R.id.autoloan_edit_series_start_date) {
			final com.talrolio.mobile.bank.services.loans.GetAutoPaymentServerCall plan = BankServiceCallFactory
					.getAutoPaymentCall(forAccount.getLink("loansPaymentPlan"), forAccount.id);
			plan.getExtras().putBoolean(BankExtraKeys.autoEditModeKey, true);
			plan.submit();
		} else if (step == R.id.billpay_edit_scheduled_payment) {
			final PaymentDetail payment = new PaymentDetail();
			payment.id = transfer.id;
			payment.payee = transfer.payee;
			payment.paymentAccount = transfer.paymentMethod;
			payment.amount = transfer.amount;
			payment.deliverBy = transfer.deliverBy;
			payment.status = transfer.status;
			payment.confirmationNumber = transfer.confirmationNumber;
			payment.links = transfer.links;
			final Bundle arguments = bundle("item", payment);
			arguments.putSerializable("selected-payee", payment.payee);
			arguments.putBoolean("edit mode", true);
			navigateToSchedulePayment(arguments);
		}
	}
}

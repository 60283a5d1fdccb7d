package com.talrolio.mobile.bank.framework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.talrolio.mobile.bank.DynamicDataFragment;
import com.talrolio.mobile.bank.account.services.ListActivityDetail;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.AnswerChallengeResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.ChallengeStatusResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.helper.CreateChallengeResponse;
import com.talrolio.mobile.bank.auth.strong.oob.uni.ui.OutOfBandStep2;
import com.talrolio.mobile.bank.auth.strong.oob.uni.ui.OutOfBandsStep1;
import com.talrolio.mobile.bank.error.BankBaseErrorResponseHandler;
import com.talrolio.mobile.bank.login.forgot.ChangePasswordActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroGenericErrorHandler;
import com.talrolio.mobile.bank.network.retrofit.uni.BankRetroNetworkServiceCall;
import com.talrolio.mobile.bank.services.BankApiLinks;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.account.AccountList;
import com.talrolio.mobile.bank.services.auth.BankLoginData;
import com.talrolio.mobile.bank.services.auth.CreateBankCredentialsCall;
import com.talrolio.mobile.bank.services.auth.CreateBankLoginCall;
import com.talrolio.mobile.bank.services.auth.CreateBankPersonalInfoCall;
import com.talrolio.mobile.bank.services.auth.CreateBankSSOLoginCall;
import com.talrolio.mobile.bank.services.auth.Credentials;
import com.talrolio.mobile.bank.services.customer.Customer;
import com.talrolio.mobile.bank.services.faq.Faq;
import com.talrolio.mobile.bank.services.smc.MessageCount;
import com.talrolio.mobile.smc.uni.SMCMessageListItem;
import com.talrolio.mobile.smc.uni.SMCSendMessageLandingBaseClass;
import com.talrolio.mobile.bank.services.passcode.CreatePasscodeLoginCall;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.net.NetworkServiceCall;
import com.talrolio.mobile.common.shared.net.error.ErrorResponse;
import com.talrolio.mobile.common.shared.net.error.ExceptionLibrary;

import android.support.v4.app.Fragment;

import com.talrolio.mobile.bank.BankExtraKeys;
import com.talrolio.mobile.bank.account.services.ActivityDetailType;
import com.talrolio.mobile.bank.account.ui.BankAccountActivityTableTablet;
import com.talrolio.mobile.bank.account.ui.BankAccountSummaryFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.BankCashBonusMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.CashBackBonusLandingFragment;
import com.talrolio.mobile.bank.common.utils.Utils;
import com.talrolio.mobile.bank.cashbackbonus.uni.TransferRewardsFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.TransferRewardsMasterFragment;
import com.talrolio.mobile.bank.common.uni.BankBaseMasterFragment;
import com.talrolio.mobile.bank.loans.EnterNewBankInfoFragment;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.managealerts.helper.uni.AlertStatusObject;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankPushAlertMasterFragment;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankTextEmailAlertMasterFragment;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.ListPayeeDetail;
import com.talrolio.mobile.bank.managealerts.helper.uni.ManageAlertHelper;
import com.talrolio.mobile.bank.managealerts.helper.uni.SubscriptionList;
import com.talrolio.mobile.bank.managealerts.helper.uni.Subscriptions;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankPushAlertFragmentDynView;
import com.talrolio.mobile.bank.managealerts.ui.uni.BankTextEmailAlertFragmentDynView;
import com.talrolio.mobile.bank.managealerts.services.uni.GetAlertsSubscriptionsServiceCall;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.PayeeDetail;
import com.talrolio.mobile.bank.paybills.uni.helper.payee.SearchPayeeResultList;
import com.talrolio.mobile.bank.paybills.BankPayBills;
import com.talrolio.mobile.bank.paybills.uni.ui.payment.BankPayBillsTablet;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.PaymentDetail;
import com.talrolio.mobile.bank.paybills.uni.services.payee.DeletePayeeServiceCall;
import com.talrolio.mobile.bank.paybills.uni.services.payee.ModifyPayeeServiceCall;
import com.talrolio.mobile.bank.paybills.uni.services.payment.DeletePaymentServiceCall;
import com.talrolio.mobile.bank.paybills.uni.services.payment.UpdatePaymentCall;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileEditMasterLandingFragment;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileLandingFragment;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileMasterLandingFragment;
import com.talrolio.mobile.bank.services.profilesettings.uni.BankStateServiceCall;
import com.talrolio.mobile.bank.services.profilesettings.uni.CountryList;
import com.talrolio.mobile.bank.services.profilesettings.uni.StateList;
import com.talrolio.mobile.bank.services.account.Account;
import com.talrolio.mobile.bank.ui.table.LoadMoreList;
import com.talrolio.mobile.bank.paybills.uni.helper.payment.ListPaymentDetail;
import com.talrolio.mobile.bank.services.cashbackbonus.CreditAccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.EarningsAccountList;
import com.talrolio.mobile.bank.services.cashbackbonus.HistoryAccountList;
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.bank.services.loans.BankInfoResult;
import com.talrolio.mobile.bank.services.loans.EditPaymentData;
import com.talrolio.mobile.bank.services.loans.GetAutoPaymentServerCall;
import com.talrolio.mobile.bank.services.loans.GetLoanEnrollmentServerCall;
import com.talrolio.mobile.bank.services.loans.Loan;
import com.talrolio.mobile.bank.services.loans.PaymentPlan;
import com.talrolio.mobile.bank.services.profilesettings.uni.GetProfileResponse;
import com.talrolio.mobile.bank.services.smc.DeleteMessageServerCall;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferType;
import com.talrolio.mobile.bank.transfer.uni.BankReviewTransfersMasterFragment;
import com.talrolio.mobile.bank.transfer.helper.uni.TransferDetail;
import com.talrolio.mobile.bank.transfer.services.uni.DeleteTransferServiceCall;
import com.talrolio.mobile.bank.services.transfer.GetExternalTransferAccountsCall;
import com.talrolio.mobile.bank.services.debitcard.ActivatePinRequest;
import com.talrolio.mobile.bank.services.debitcard.ChangePinRequest;
import com.talrolio.mobile.bank.services.debitcard.EncryptPinResponse;
import com.talrolio.mobile.bank.services.debitcard.OneTimeValue;
import com.talrolio.mobile.bank.statements.uni.helper.StatementList;
import com.talrolio.mobile.bank.statements.uni.services.GetAccountStatementsServerCall;
import com.talrolio.mobile.bank.statements.uni.services.GetPdfDownload;

import java.io.Serializable;
import java.util.TimerTask;

/**
 * Takes part in every bank call (BankPhoneAsyncCallbackBuilder adds it to each call's callback):
 * it shows the progress while calls run, keeps the last call and its error, hands error answers
 * to the bank's error handling, and takes the app on from each answer: after sign-in the customer
 * is fetched, with the customer the signed-in app opens, a strong authentication's status, its
 * challenge and its answer lead through the out-of-band steps.
 */
public final class BankNetworkServiceCallManager implements GenericCallbackListener.StartListener,
		GenericCallbackListener.SuccessListener<Object>, GenericCallbackListener.ErrorResponseHandler,
		GenericCallbackListener.ExceptionFailureHandler, GenericCallbackListener.CompletionListener {

	/** Released when the screens switch (an answer waits for it to land on the new screen). */
	static final Object activitySwitchLock = new Object();

	private static final BankNetworkServiceCallManager INSTANCE = new BankNetworkServiceCallManager();

	/** Whether a failure that no handler recognises shows the generic error. */
	private static boolean genericErrors = true;

	/** A delayed step that may still be called off. */
	TimerTask pendingOperation;

	/** A Retrofit call that failed and may be sent again. */
	BankRetroNetworkServiceCall retransmitCall;

	private BankRetroNetworkServiceCall activeCall;

	private NetworkServiceCall<?> lastCall;

	private ErrorResponse<?> lastErrorResponse;

	private boolean errorHandled;

	private int runningCalls;

	private BankNetworkServiceCallManager() {
	}

	public static BankNetworkServiceCallManager getInstance() {
		return INSTANCE;
	}

	/** @return whether a failed call may be tried again: the server was reached before */
	public static boolean shouldRetry() {
		return INSTANCE.lastErrorResponse == null || INSTANCE.lastErrorResponse.getHttpStatusCode() >= 500;
	}

	public static boolean shouldHandleAsGenericError() {
		return genericErrors;
	}

	@Override
	public CallbackPriority getCallbackPriority() {
		return CallbackPriority.MIDDLE;
	}

	// ---- the calls' lifecycle

	@Override
	public void start(final NetworkServiceCall<?> sender) {
		lastCall = sender;
		errorHandled = false;
		runningCalls++;
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof DiscoverBaseActivity && !activity.isFinishing()) {
			((DiscoverBaseActivity) activity).startProgressDialog(sender.getParams().isCancellable());
		}
	}

	@Override
	public void complete(final NetworkServiceCall<?> sender, final Object result) {
		runningCalls = Math.max(0, runningCalls - 1);
		if (runningCalls == 0) {
			final Activity activity = DiscoverActivityManager.getActiveActivity();
			if (activity instanceof DiscoverBaseActivity && ((DiscoverBaseActivity) activity).getDialog() instanceof ProgressDialog) {
				((DiscoverBaseActivity) activity).closeDialog();
			}
		}
	}

	@Override
	public void success(final NetworkServiceCall<?> sender, final Object value) {
		handleSuccess(sender, value instanceof Serializable ? (Serializable) value : null);
	}

	public void handleSuccess(final NetworkServiceCall<?> call, final Serializable result) {
		lastErrorResponse = null;
		process(call, result);
	}

	/** The bank's error handling, for the screen in front, shows an error answer. */
	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender, final ErrorResponse<?> errorResponse) {
		return handleFailureFor(sender, errorResponse);
	}

	public boolean handleFailure(final NetworkServiceCall<?> call, final ErrorResponse<?> error, final boolean unused) {
		return handleFailureFor(call, error);
	}

	private boolean handleFailureFor(final NetworkServiceCall<?> call, final ErrorResponse<?> error) {
		lastCall = call;
		lastErrorResponse = error;
		if (shouldIgnoreError(call)) {
			return true;
		}
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (!(activity instanceof ErrorHandlerUi) || errorHandled) {
			return false;
		}
		errorHandled = true;
		return new BankBaseErrorResponseHandler((ErrorHandlerUi) activity).handleFailure(call, error);
	}

	/** A call that did not reach the server, or whose answer could not be read. */
	@Override
	public boolean handleFailure(final NetworkServiceCall<?> sender, final Throwable executionException) {
		return handleException(sender, executionException);
	}

	public boolean handleException(final NetworkServiceCall<?> call, final Throwable exception) {
		lastCall = call;
		if (exception instanceof ExceptionLibrary.MissingTokenException && !(call instanceof CreateBankLoginCall)) {
			BankConductor.navigateToLoginPage(DiscoverActivityManager.getActiveActivity(), "Session-Expired", null);
			return true;
		}
		// the bank's exception handler (BankExceptionHandler) shows it
		return false;
	}

	// ---- where each answer leads

	/**
	 * Takes the app on from a call's answer; the call's extras go with it to the next screen.
	 * Answers that a screen waits for itself (through its own listener) lead nowhere here; the
	 * others reach their callers through answered().
	 */
	public void process(final NetworkServiceCall<?> call, final Serializable result) {
		final Bundle extras = call.getExtras();
		if (call instanceof CreateBankLoginCall || call instanceof CreateBankSSOLoginCall
				|| call instanceof CreatePasscodeLoginCall) {
			signedIn(call);
		} else if (call instanceof CreateBankPersonalInfoCall) {
			// the customer is known: they choose their new password
			startScreen(ChangePasswordActivity.class, extras);
		} else if (result instanceof Credentials && call instanceof CreateBankCredentialsCall
				&& DiscoverActivityManager.getActiveActivity() instanceof BankDrawerActivity) {
			// the new user ID (Profile & Settings' change of user ID): kept, back to Profile & Settings
			BankUser.instance().getCustomerInfo().username = ((Credentials) result).username;
			((BankDrawerActivity) DiscoverActivityManager.getActiveActivity())
					.popBackToFragment(com.talrolio.mobile.bank.profileandsettings.BankProfileAndSettingsFragment.class);
		} else if (result instanceof Credentials && call instanceof CreateBankCredentialsCall) {
			// the new password's screen confirms it; its button opens the sign-in screen
			((ChangePasswordActivity) DiscoverActivityManager.getActiveActivity()).showConfirmDialog(
					DiscoverActivityManager.getString(com.talrolio.mobile.bank.R.string.change_password_success));
		} else if (result instanceof Customer && extras.getBoolean("background")) {
			// a refresh in the background (BankUser.refreshBankAccounts(false)): the data only, and the
			// refresh asked for is done, as after one in front
			Utils.isAccountRefreshRequested = false;
			BankUser.instance().setAccountOutDated(false);
			BankUser.instance().setCustomerInfo((Customer) result);
			final AccountList accounts = new AccountList();
			accounts.accounts = ((Customer) result).accounts;
			BankUser.instance().setAccounts(accounts);
		} else if (result instanceof Customer) {
			customerLoaded((Customer) result);
		} else if (call instanceof GetExternalTransferAccountsCall) {
			// the accounts outside the bank that money may be moved to or from
			BankUser.instance().setExternalAccounts((AccountList) result);
			answered(call, result, extras);
		} else if (result instanceof AccountList) {
			BankUser.instance().setAccounts((AccountList) result);
		} else if (result instanceof ChallengeStatusResponse) {
			extras.putSerializable("SA-Details", result);
			startScreen(OutOfBandsStep1.class, extras);
		} else if (result instanceof CreateChallengeResponse) {
			startScreen(OutOfBandStep2.class, extras);
		} else if (result instanceof AnswerChallengeResponse) {
			// the device is trusted now: the sign-in goes on with the customer
			BankServiceCallFactory.getCustomerServiceCall().submit();
		} else if (result instanceof ListActivityDetail) {
			activityLoaded(extras, (ListActivityDetail) result);
		} else if (result instanceof ListPayeeDetail) {
			// the payees, which the bill pay screens read from the cache, for the payment's or the payee's edit that waits for them
			BankUser.instance().updateCache(result);
			if (extras.containsKey("item")) {
				BankConductor.navigateToEditPayment(extras);
			} else if (extras.containsKey("updatePayee")) {
				BankConductor.navigateToSchedulePayment(extras);
			}
		} else if (result instanceof BankApiLinks) {
			BankUrlManager.addLinks(((BankApiLinks) result).links);
		} else if (result instanceof Faq) {
			BankUser.instance().setFaqInfo((Faq) result);
		} else if (result instanceof com.talrolio.mobile.bank.services.smc.SmcFaq) {
			BankUser.instance().setSmcFaqInfo((com.talrolio.mobile.bank.services.smc.SmcFaq) result);
			BankConductor.navigateToFragment(com.talrolio.mobile.smc.uni.ComposeNewMessageLandingFragment.class, new Bundle());
		} else if (result instanceof MessageCount) {
			BankUser.instance().setUnreadMessageCount(((MessageCount) result).unreadCount);
		} else {
			answered(call, result, extras);
		}
	}

	/**
	 * The answers that the calls' callers wait for through this manager (the factory's default
	 * callback): each leads where its screen goes on, or reaches the screen in front.
	 */
	private void answered(final NetworkServiceCall<?> call, final Serializable result, final Bundle extras) {
		extras.putSerializable("item", result);
		final Activity screen = DiscoverActivityManager.getActiveActivity();
		final Fragment content = screen instanceof BankDrawerActivity ? ((BankDrawerActivity) screen).getCurrentContentFragment() : null;
		if (call instanceof GetExternalTransferAccountsCall) {
			BankConductor.navigateToTransferMoney();
		} else if (result instanceof TransferDetail) {
			BankConductor.scheduledTransferUpdated = true;
			BankUser.instance().setAccountOutDated(true);
			BankConductor.navigateToTransferConfirmation(extras);
		} else if (call instanceof com.talrolio.mobile.bank.services.ebills.GetEBillsServiceCall) {
			extras.putSerializable("data1", result);
			BankConductor.navigateToEBills(extras);
		} else if (call instanceof com.talrolio.mobile.bank.services.ebills.MarkEBillsPaidServiceCall) {
			// the eBills marked paid: the screen that marked them takes them off
			final Fragment marking = content instanceof BankBaseMasterFragment ? ((BankBaseMasterFragment) content).getLeftFragment() : content;
			if (marking instanceof com.talrolio.mobile.bank.paybills.ebills.EBillsLandingFragment) {
				((com.talrolio.mobile.bank.paybills.ebills.EBillsLandingFragment) marking).onMarkEBillsPaidSuccess();
			} else if (marking instanceof BankPayBills) {
				((BankPayBills) marking).onMarkEBillsPaidSuccess();
			}
		} else if (call instanceof DeletePaymentServiceCall) {
			BankConductor.scheduledPaymentUpdated = true;
			BankConductor.navigateToReviewPayments();
		} else if (result instanceof PaymentDetail) {
			// a payment due today is paid: the accounts are read again when next shown
			BankUser.instance().setAccountOutDated(true);
			BankConductor.scheduledPaymentUpdated = true;
			BankConductor.showPaymentDetail((PaymentDetail) result, call instanceof UpdatePaymentCall, extras.getBoolean("from-ebills"));
		} else if (call instanceof DeletePayeeServiceCall) {
			BankConductor.navigateToManagePayees(extras);
		} else if (result instanceof SearchPayeeResultList && content instanceof BankBaseMasterFragment
				&& ((BankBaseMasterFragment) content).getLeftFragment() instanceof BankPayBills) {
			// the billers found, listed on the payees screen above the payees
			extras.putSerializable("payees-list", result);
			((BankPayBills) ((BankBaseMasterFragment) content).getLeftFragment()).searchList(extras);
		} else if (result instanceof SearchPayeeResultList && content != null
				&& ((BankDrawerActivity) screen).getLeftMenuFragment() instanceof BankPayBillsTablet) {
			// from the large size up the payees stand in the screen's left menu, which lists the billers found likewise
			extras.putSerializable("payees-list", result);
			((BankPayBillsTablet) ((BankDrawerActivity) screen).getLeftMenuFragment()).restoreSearchState(extras);
		} else if (call instanceof ModifyPayeeServiceCall && !BankDrawerActivity.isTablet) {
			// a payee edited from the large size up: the payees read again, then its payment form, which says so (the call's own keys)
			final NetworkServiceCall<?> payees = BankServiceCallFactory.getPayeeCall();
			payees.getExtras().putAll(((ModifyPayeeServiceCall) call).getResponse());
			payees.submit();
		} else if (result instanceof PayeeDetail) {
			BankConductor.navigateToPayeeConfirmation(extras);
		} else if (call instanceof DeleteMessageServerCall) {
			BankConductor.navigateAfterMessageDelete(extras);
		} else if (result instanceof SMCMessageListItem && content instanceof SMCSendMessageLandingBaseClass) {
			// a new secure message sent (the compose screen): its confirmation
			((SMCSendMessageLandingBaseClass) content).onMessageSent((SMCMessageListItem) result);
		} else if (call instanceof DeleteTransferServiceCall) {
			// the accounts without the one deleted, or the account's scheduled items, as the server has them now
			final Account account = BankUser.instance().getCurrentAccount();
			if (extras.getBoolean("account-deleted")) {
				BankUser.instance().refreshBankAccounts(true);
			} else if (content instanceof BankAccountActivityTableTablet && account != null) {
				BankServiceCallFactory.getActivityCall(account.getLink("scheduledActivity"), ActivityDetailType.Scheduled).submit();
			} else if (content instanceof BankReviewTransfersMasterFragment) {
				BankServiceCallFactory.getTransfersCall(TransferType.Scheduled, false).submit();
			}
		} else if (result instanceof GetProfileResponse) {
			extras.putSerializable("data1", result);
			BankConductor.navigateToFragment(BankYourProfileMasterLandingFragment.class, extras);
		} else if (result instanceof CountryList) {
			// Your Profile's Edit: the countries, then the states, then the form with the profile shown
			final BankStateServiceCall states = BankServiceCallFactory.getStateListCall();
			final Fragment landing = content instanceof BankBaseMasterFragment ? ((BankBaseMasterFragment) content).getLeftFragment() : content;
			if (landing instanceof BankYourProfileLandingFragment) {
				states.getExtras().putAll(((BankYourProfileLandingFragment) landing).callBundle);
			}
			states.getExtras().putSerializable("country_list", result);
			states.submit();
		} else if (result instanceof StateList) {
			extras.putSerializable("state_list", result);
			BankConductor.navigateToFragment(BankYourProfileEditMasterLandingFragment.class, extras);
		} else if (result instanceof AlertStatusObject) {
			// the alerts in their menu's order, then the customer's subscriptions to them
			final AlertStatusObject status = (AlertStatusObject) result;
			status.addCategoryIdAndName();
			status.removeCategoryIdAndName();
			status.sortAlertDetails();
			final GetAlertsSubscriptionsServiceCall subscriptions = BankServiceCallFactory.getAlertsSubscriptionsCall();
			subscriptions.getExtras().putSerializable("status_list", status);
			subscriptions.submit();
		} else if (result instanceof SubscriptionList) {
			if (LHNConstants.alertsNavigationTarget == 1) {
				ManageAlertHelper.getInstance().handlePushResponse(extras, (SubscriptionList) result);
			} else {
				ManageAlertHelper.getInstance().handleTextAndEmailResponse(extras, (SubscriptionList) result);
			}
		} else if (result instanceof Subscriptions && content instanceof BankBaseMasterFragment) {
			// the alerts saved: their screen shows so and hides its Save
			final Fragment alerts = ((BankBaseMasterFragment) content).getLeftFragment();
			if (alerts instanceof BankPushAlertFragmentDynView) {
				((BankPushAlertFragmentDynView) alerts).showErrorState();
			} else if (alerts instanceof BankTextEmailAlertFragmentDynView) {
				((BankTextEmailAlertFragmentDynView) alerts).resetAlertState();
			}
		} else if (result instanceof Loan) {
			final Loan loan = (Loan) result;
			if (loan.isEligible()) {
				BankConductor.openLoanPayment(loan, BankUser.instance().getAccount(((GetLoanEnrollmentServerCall) call).getAccountId()), extras);
			} else if (loan.modal != null) {
				BankConductor.showLoanModal(loan.modal);
			}
		} else if (result instanceof BankInfoResult && content instanceof EnterNewBankInfoFragment) {
			// the other bank's account checked: back to the one-time payment form, which pays from it
			ScheduleLoanPaymentFragment.newBankAccount = (BankInfoResult) result;
			((BankDrawerActivity) screen).popBackToFragment(ScheduleLoanPaymentFragment.class);
		} else if (result instanceof BankInfoResult && content instanceof ScheduleAutoLoanPaymentFragment) {
			// the other bank's account checked for the automatic payment: the form verifies it
			((ScheduleAutoLoanPaymentFragment) content).setBankInfoResult((BankInfoResult) result, true);
		} else if (result instanceof PaymentPlan) {
			final Account loanAccount = BankUser.instance().getAccount(((GetAutoPaymentServerCall) call).getAccountId());
			if (extras.getBoolean(BankExtraKeys.autoEditModeKey)) {
				BankConductor.continueEditAutoPayment((PaymentPlan) result, loanAccount);
			} else {
				extras.putSerializable("loan_data", result);
				extras.putSerializable("loan_account", loanAccount);
				BankConductor.navigateToFragment(ScheduleAutoLoanPaymentFragment.class, extras);
			}
		} else if (result instanceof EditPaymentData) {
			final EditPaymentData edit = (EditPaymentData) result;
			if ("allowed".equals(edit.modifyEligibility.status)) {
				BankConductor.continueEditPayment(edit, BankConductor.account, extras);
			} else {
				BankConductor.showLoanModal(edit.modifyEligibility.modal);
			}
		} else if (result instanceof CreditAccountList) {
			extras.putSerializable("itemCredit", result);
			if (!BankDrawerActivity.isTablet) {
				// a large screen's form reads the rewards account chosen on the page ("item") and the page's accounts
				final java.util.List<?> rewards = (java.util.List<?>) extras.getSerializable("cashback details");
				extras.putSerializable("itemcashback", (Serializable) rewards);
				extras.putSerializable("item", (Account) rewards.get(extras.getInt("position")));
				// the form takes these unless it is restoring a rotation; its shared bundle begins as the
				// primary bundle that other screens fill (Redeem as Cash's confirmation): each visit starts it empty
				TransferRewardsFragment.sharedArgs = new Bundle();
			}
			BankConductor.navigateToFragment(TransferRewardsMasterFragment.class, extras);
		} else if ((result instanceof EarningsAccountList || result instanceof HistoryAccountList)
				&& content instanceof BankCashBonusMasterFragment && ((BankCashBonusMasterFragment) content).getLeftFragment() != null) {
			// the cash back bonus page's earnings or redemption history; before the page has its
			// landing, an answer is the account activity's footer's, which it asked for when opened
			extras.putSerializable("itemCredit", result);
			final CashBackBonusLandingFragment landing = (CashBackBonusLandingFragment) ((BankCashBonusMasterFragment) content).getLeftFragment();
			if (result instanceof EarningsAccountList) {
				landing.onEarningsLoaded(extras);
			} else {
				landing.onHistoryLoaded(extras);
			}
		} else if (result instanceof EarningsAccountList && !BankConductor.isCashbackFlow) {
			// the account activity's footer
			BankConductor.earningsRequestPending = false;
			BankAccountActivityTableTablet.creditBundle.putSerializable("itemCredit", result);
			if (content instanceof BankAccountActivityTableTablet) {
				((BankAccountActivityTableTablet) content).loadEarningsFooter(BankAccountActivityTableTablet.creditBundle);
			}
		} else if (call instanceof ActivatePinRequest || result instanceof OneTimeValue || result instanceof EncryptPinResponse
				|| result instanceof ChangePinRequest) {
			BankConductor.debitCardAnswered(result);
		} else if (call instanceof GetAccountStatementsServerCall) {
			BankConductor.navigateToStatementsYears(((GetAccountStatementsServerCall) call).getAccount(), (StatementList) result);
		} else if (call instanceof GetPdfDownload) {
			// a statement's PDF, saved to the downloads, in the PDF viewer; none saved, the request's error
			if (result == null) {
				BankRetroGenericErrorHandler.getInstance().handleHttpError(0);
			} else {
				BankConductor.onTaxPdfDownloaded(((GetPdfDownload) call).getName());
			}
		} else if (result instanceof LoadMoreList || result instanceof ListPaymentDetail) {
			// a list for the screen in front that waits for it, itself or in its master's frame; with none
			// waiting, the scheduled payments (a confirmation's Review Payments) open as the menu's item does
			final Fragment waiting = content instanceof BankBaseMasterFragment ? ((BankBaseMasterFragment) content).getLeftFragment() : content;
			extras.putSerializable("data1", result);
			if (waiting instanceof DynamicDataFragment) {
				((DynamicDataFragment) waiting).handleReceivedData(extras);
			} else if (result instanceof ListPaymentDetail) {
				BankConductor.showPaymentList(extras);
			}
		}
	}

	private void signedIn(final NetworkServiceCall<?> call) {
		Globals.setCurrentAccount(AccountType.BANK_ACCOUNT);
		BankServiceCallFactory.getCustomerServiceCall().submit();
	}

	/** The customer is in: the signed-in app opens on the account summary (or on the new password first). */
	private void customerLoaded(final Customer customer) {
		final BankUser user = BankUser.instance();
		user.setCustomerInfo(customer);
		final AccountList accounts = new AccountList();
		accounts.accounts = customer.accounts;
		user.setAccounts(accounts);
		user.setAccountOutDated(false);
		// the customer's alerts, which the account summary's pager shows (BaseTableAccountSummary)
		if (Utils.cachedItems == null) {
			Utils.cachedItems = customer.alerts;
		}
		Globals.setLoggedIn(true);
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof LoginActivity) {
			((LoginActivity) activity).updateAccountInformation(AccountType.BANK_ACCOUNT, customer.username);
		}
		if (Utils.isAccountRefreshRequested && activity instanceof BankDrawerActivity
				&& !(((BankDrawerActivity) activity).getCurrentContentFragment() instanceof BankAccountSummaryFragment)
				&& !(((BankDrawerActivity) activity).getCurrentContentFragment() instanceof BankAccountActivityTableTablet)) {
			// the accounts refreshed while signed in (BankUser.refreshBankAccounts): a screen other than the accounts' stays
			Utils.isAccountRefreshRequested = false;
		} else if (customer.isChangePassword) {
			BankConductor.navigateToChangePasswordScreen();
		} else {
			BankConductor.navigateToHomePage();
		}
		if (activity instanceof LoginActivity || activity instanceof OutOfBandStep2) {
			activity.finish();
		}
	}

	/** An account's activity: from the summary, its page opens with it; else the screen in front shows it. */
	private void activityLoaded(final Bundle extras, final ListActivityDetail activity) {
		extras.putSerializable("data1", activity);
		final Activity screen = DiscoverActivityManager.getActiveActivity();
		if (extras.getBoolean("Activitypage")) {
			BankConductor.navigateToAccountActivityPage(extras);
		} else if (screen instanceof BankDrawerActivity
				&& ((BankDrawerActivity) screen).getCurrentContentFragment() instanceof DynamicDataFragment) {
			((BankDrawerActivity) screen).passDataToFragment(extras);
		}
	}

	private static void startScreen(final Class<? extends Activity> screen, final Bundle extras) {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		final Intent intent = new Intent(activity, screen);
		intent.putExtras(extras);
		activity.startActivity(intent);
	}

	/**
	 * The listener of a sign-in from the sign-in screen (the unified sign-in's accounts): with one
	 * card the card's home flow, with several accounts the deep link, the highlighted features or
	 * the portal; a failure goes to the error handling.
	 */
	public NetworkRequestListener getRequestListener(final Activity activity) {
		return new BankNetworkServiceCallManagerRequestListener(this, activity);
	}

	// ---- what the screens and handlers read

	public NetworkServiceCall<?> getLastCall() {
		return lastCall;
	}

	public NetworkServiceCall<?> getLastServiceCall() {
		return lastCall;
	}

	public ErrorResponse<?> getLastErrorResponse() {
		return lastErrorResponse;
	}

	/** Lets the next error answer be shown again. */
	public void resetErrorHandler() {
		errorHandled = false;
		lastErrorResponse = null;
	}

	/** @return whether the call's errors are not to be shown: a call in the background, or a sign-out */
	public boolean shouldIgnoreError(final NetworkServiceCall<?> call) {
		return call instanceof com.talrolio.mobile.bank.services.logout.BankLogOutCall && !Globals.isLoggedIn();
	}

	/** Calls off the delayed step, when there is one. */
	public void cancelServiceCall() {
		if (pendingOperation != null) {
			new BankNetworkServiceCallCancelRunnable(this).run();
			pendingOperation = null;
		}
	}

	/** A Retrofit call that failed: it may be sent again once the user asks. */
	public void handleFailedCall(final BankRetroNetworkServiceCall call) {
		activeCall = call;
		retransmitCall = call;
	}

	public BankRetroNetworkServiceCall getActiveCall() {
		return activeCall;
	}

	public void setActiveCall(final BankRetroNetworkServiceCall call) {
		activeCall = call;
	}

	/** Sends the failed call again from the screen in front (retry after an error). */
	void relaunch(final Object unused, final Activity activity) {
		if (retransmitCall != null) {
			final BankRetroNetworkServiceCall call = retransmitCall;
			retransmitCall = null;
			call.retransmit(activity);
		} else if (lastCall != null) {
			FacadeFactory.getLoginFacade().navToLogin(activity);
		}
	}

	/**
	 * Possible outcomes of a network service call.
	 *
	 */
	public enum Result {
		/**
		 * Dispatch handles exactly these three values and has no default, so a new value would
		 * dispatch nothing.
		 */
		Success, Failure, Exception;
	}

	/**
	 *
	 * Holds the outcome of a service call: a result, an exception or an error response.
	 *
	 *
	 */
	public static class NetworkServiceCallAsyncArgs {
		/**
		 * Exactly one of result, exception and error is set, and resultType names which one. The
		 * dispatch task switches on resultType to pick the manager callback.
		 */
		final BankNetworkServiceCallManager manager;
		final NetworkServiceCall<?> call;
		final Serializable result;
		final Throwable exception;
		final ErrorResponse<?> error;
		final Result resultType;

		/**
		 * C'ts a new async args object that represents we have a successful result.
		 *
		 * @param manager
		 *            The manager that is executing the calls.
		 * @param call
		 *            Reference to the service call object that was making the web request
		 * @param result
		 *            The result that was returned by the service call.
		 */
		public NetworkServiceCallAsyncArgs(final BankNetworkServiceCallManager manager,
				final NetworkServiceCall call, final Serializable result) {
			this.manager = manager;
			this.call = call;
			this.result = result;
			this.exception = null;
			this.error = null;
			this.resultType = Result.Success;
		}

		/**
		 * C'ts a new async args objects that represents we have a exception.
		 *
		 * @param manager
		 *            The manager that is executing the calls.
		 * @param call
		 *            Reference to the service call object that was making the web request.
		 * @param exception
		 *            The exception that resulted in some sort of failure.
		 */
		public NetworkServiceCallAsyncArgs(final BankNetworkServiceCallManager manager,
				final NetworkServiceCall call, final Throwable exception) {
			this.manager = manager;
			this.call = call;
			this.result = null;
			this.exception = exception;
			this.error = null;
			this.resultType = Result.Exception;
		}

		/**
		 * c'ts a new async args objects that represents we have a failed call.
		 *
		 * @param manager
		 *            The manager that is executing the calls.
		 * @param call
		 *            Reference to the service call object that currently had an error
		 * @param error
		 *            The error that we were getting back.
		 */
		public NetworkServiceCallAsyncArgs(final BankNetworkServiceCallManager manager,
				final NetworkServiceCall call, final ErrorResponse error) {
			this.manager = manager;
			this.call = call;
			this.result = null;
			this.exception = null;
			this.error = error;
			this.resultType = Result.Failure;
		}
	}
}

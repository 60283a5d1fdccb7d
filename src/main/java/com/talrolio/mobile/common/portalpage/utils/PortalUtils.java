package com.talrolio.mobile.common.portalpage.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.talrolio.mobile.common.R;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.portalpage.beans.DepositAccount;
import com.talrolio.mobile.common.portalpage.beans.IraPlan;
import com.talrolio.mobile.common.portalpage.beans.LoanAccount;
import com.talrolio.mobile.common.portalpage.beans.PortalAccountDetails;
import com.talrolio.mobile.common.portalpage.listener.PortalBoxInterface;
import com.talrolio.mobile.common.portalpage.service.PortalPageServiceClass;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;

import java.util.List;

import retrofit.client.Header;

/**
 * Helpers of the unified (portal) session: the server address that its cookies belong to, its
 * log and the progress shown while its requests run.
 */
public final class PortalUtils {

	private static ProgressDialog progressDialog;

	/** whether the sign-in shows the portal (the list of accounts) when the user has several */
	/** The info messages that word the "merge later" prompt (the app's own texts stand in without them). */
	public static final String MERGE_LATER_TITLE_KEY = "merge_later_alert_title";
	public static final String MERGE_LATER_DESC_KEY = "merge_later_alert_title_desc";

	public static boolean portalEnabled = true;

	/** set when the next screen is to load the portal's accounts again */
	public static boolean shouldLoadPortal = false;

	/** set while the app comes back from the account merge's website */
	public static boolean returningFromClaMerge = false;

	/** set once the server has said the account is blocked */
	public static boolean isAccountBlocked = false;

	/** set while a sign-in request is on its way */
	public static boolean isLoginInProgress = false;

	private static boolean passcodeLogin = false;

	private static boolean ssoLogin = false;

	private static boolean fingerPrintLogin = false;

	private static boolean mergeDeclined = false;

	private static boolean mergePromptShown = false;

	/** set once an account box of the portal page, or one of its links, has been tapped */
	public static boolean portalItemClicked = false;

	/** the kind of account last chosen on the portal page */
	private static PortalAccountType selectedAccountType;

	/** the session's security token, as the last answer gave it */
	private static String secToken;

	private PortalUtils() {
	}

	/** @return the card server's address, where the unified session's cookies are set */
	public static String getBaseUrl() {
		return FacadeFactory.getCardFacade().getCardBaseUrl();
	}

	public static void logMessage(final String message, final Context context) {
		Log.d(PortalUtils.class.getSimpleName(), message);
	}

	/** Shows the waiting indicator over the screen, once. */
	public static void showProgress(final Context context) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(context, null, null, true, false);
		}
	}

	public static void hideProgress(final Context context) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Signs in (with a user id and password or passcode) and fetches the customer's accounts, or,
	 * without them, fetches the accounts of the session already open. A sign-in forgets the
	 * accounts that an earlier session cached, so that its own are fetched.
	 */
	public static void fetchAccountDetails(final Context context, final String userId, final String secret,
			final NetworkRequestListener listener, final boolean isPasscodeLogin, final boolean isSSOLogin) {
		passcodeLogin = isPasscodeLogin;
		ssoLogin = isSSOLogin;
		isLoginInProgress = userId != null;
		if (isLoginInProgress) {
			PortalCacheDataUtils.getInstance().reset();
		}
		new PortalPageServiceClass(context).sendRequest(userId, secret, listener, isPasscodeLogin, isSSOLogin);
	}

	public static void fetchAccountDetails(final Context context, final String userId, final String secret,
			final NetworkRequestListener listener, final boolean isPasscodeLogin) {
		fetchAccountDetails(context, userId, secret, listener, isPasscodeLogin, ssoLogin);
	}

	/** Keeps what the session's answers say about it: its security token. */
	public static void processResponseHeaders(final List<Header> headers, final Context context) {
		if (headers != null) {
			for (final Header header : headers) {
				if ("X-Sec-Token".equalsIgnoreCase(header.getName())) {
					secToken = header.getValue();
				}
			}
		}
	}

	public static boolean isPasscodeLogin() {
		return passcodeLogin;
	}

	public static void setPasscodeLogin(final boolean isPasscodeLogin) {
		passcodeLogin = isPasscodeLogin;
	}

	public static boolean isSSOLogin() {
		return ssoLogin;
	}

	public static boolean isFingerPrintLogin() {
		return fingerPrintLogin;
	}

	public static void setLoginInProgress(final boolean inProgress) {
		isLoginInProgress = inProgress;
	}

	/** Forgets the sign-in's state, as at sign-out. */
	public static void resetPortalFlags() {
		passcodeLogin = false;
		ssoLogin = false;
		fingerPrintLogin = false;
		isLoginInProgress = false;
		shouldLoadPortal = false;
		returningFromClaMerge = false;
		isAccountBlocked = false;
		secToken = null;
	}

	/** set while a deep link from the portal is on its way to a bank page */
	public static boolean portalRedirectFlag = false;

	/**
	 * Opens the bank side for the user signed in on the portal: the card session signs on to the
	 * bank (its payload), whose sign-in fetches the customer, which leads to the bank's home page or
	 * the deep link set for it.
	 */
	public static void navigateToLogin(final Context context) {
		com.talrolio.mobile.common.shared.Globals.setCurrentAccount(com.talrolio.mobile.common.shared.AccountType.BANK_ACCOUNT);
		FacadeFactory.getCardLoginFacade().toggleLoginToBank(context);
	}

	/** Opens the portal: the list of the customer's accounts. */
	public static void navToPortalPage() {
		FacadeFactory.getPortalPageFacade().navToPortalActivity((PortalAccountDetails) null);
	}

	public static boolean isMergeDeclined() {
		return mergeDeclined;
	}

	public static boolean isMergePromptShown(final Context context) {
		return mergePromptShown;
	}

	public static boolean isMergePromptDismissed() {
		return mergePromptShown && mergeDeclined;
	}

	/**
	 * Offers the customer to merge their card and bank sign-ins (PortalMergeInterceptActivity), once
	 * a session; a forced merge can't be skipped.
	 */
	public static void showMergePrompt(final String customerFirstName, final boolean isForceMerge) {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		mergePromptShown = true;
		// Named, as the manifest names it: the merge screen comes with the portal's screens.
		final android.content.Intent intent = new android.content.Intent().setClassName(activity,
				"com.talrolio.mobile.common.portalpage.PortalMergeInterceptActivity");
		intent.putExtra("customerFirstName", customerFirstName);
		intent.putExtra("isForceMerge", isForceMerge);
		activity.startActivity(intent);
	}

	/** @return whether the account merge's screen is the one showing */
	public static boolean isMergeScreenShowing(final Activity activity) {
		return activity != null && "PortalMergeInterceptActivity".equals(activity.getClass().getSimpleName());
	}

	/** Tells the user that the account is blocked. */
	public static void showAccountBlockedModal(final Context context) {
		showModal(context, R.string.portal_account_blocked_title, R.string.portal_account_blocked);
	}

	/** Tells the user that the account is closed. */
	public static void showAccountClosedModal(final Activity activity) {
		showModal(activity, R.string.portal_account_closed_title, R.string.portal_account_closed);
	}

	private static void showModal(final Context context, final int titleId, final int messageId) {
		hideProgress(context);
		final EnhancedContentModal modal = new EnhancedContentModal(
				context != null ? context : DiscoverActivityManager.getActiveActivity(), titleId, messageId,
				R.string.close_text);
		modal.showErrorIcon();
		modal.show();
	}

	/** Shows the portal's notice (title and message), whose button goes on. */
	public static void showNotice(final Context context, final String title, final String message,
			final View.OnClickListener continueListener, final boolean cancelable) {
		final EnhancedContentModal modal = new EnhancedContentModal(context,
				title != null ? title : context.getString(R.string.portal_notice_title),
				message != null ? message : context.getString(R.string.portal_notice), R.string.portal_notice_continue,
				continueListener, null);
		modal.setCancelable(cancelable);
		modal.show();
	}

	/** The bank account is the one a deep link opens after the sign-in. */
	public static void prepareBankDeeplink(final Context context) {
		com.talrolio.mobile.common.shared.Globals.setBankAccountSelected(true);
	}

	/** Opens the bank page that the deep link waiting at sign-in asked for, through the bank's sign-on. */
	public static void navToBankDeeplink(final Context context) {
		prepareBankDeeplink(context);
		navigateToLogin(context);
	}

	public static boolean isNullOrEmpty(final String value) {
		return value == null || value.isEmpty();
	}

	public static void setSelectedAccountType(final PortalAccountType accountType) {
		selectedAccountType = accountType;
	}

	/**
	 * Gives each bank box of the portal's list its place in the cached list of its kind (deposit
	 * accounts, loans, IRA plans), by which the bank's pages find the account. The list holds each
	 * kind's accounts in the cache's order.
	 */
	public static void preparePortalBoxes(final List<PortalBoxInterface> boxes) {
		int deposits = 0;
		int loans = 0;
		int plans = 0;
		for (final PortalBoxInterface box : boxes) {
			if (box instanceof DepositAccount) {
				((DepositAccount) box).setIndex(deposits++);
			} else if (box instanceof LoanAccount) {
				((LoanAccount) box).setIndex(loans++);
			} else if (box instanceof IraPlan) {
				((IraPlan) box).setIndex(plans++);
			}
		}
	}
}

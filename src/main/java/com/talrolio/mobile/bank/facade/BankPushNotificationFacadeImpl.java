/*
 * Routes bank push notifications: it posts system notifications whose tap and dismiss both
 * broadcast to RalnevanEventReceiver, and it turns a tapped push into an in-app deeplink.
 * handleBankPayloadNavigations checks the stored other-user status and the current account, then
 * redirectToDeeplink saves the page code and request id to the PUSH_PREF preferences and branches
 * on whether SessionTokenManager holds a token. With a session it acts by the foreground activity
 * and, in the drawer, by its content fragment: it runs the deeplink, asks first through showModal,
 * or starts a bank login from the portal page. Without a session it marks the push offline and
 * opens LoginActivity. The deeplink itself is handed on through BankUser, Globals and
 * LoginActivity statics.
 */
package com.talrolio.mobile.bank.facade;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.atm.AtmLocatorActivity;
import com.talrolio.mobile.bank.auth.strong.oob.uni.ui.OutOfBandStep2;
import com.talrolio.mobile.bank.auth.strong.oob.uni.ui.OutOfBandsStep1;
import com.talrolio.mobile.bank.cashbackbonus.uni.RedeemAsCashMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.TransferRewardsMasterFragment;
import com.talrolio.mobile.bank.debitcard.ManageDebitCardFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositCheckLandingFragment;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.help.BankInfoNavigationActivity;
import com.talrolio.mobile.bank.loans.EnterAutoPayNewBankInfoFragment;
import com.talrolio.mobile.bank.loans.EnterNewBankInfoFragment;
import com.talrolio.mobile.bank.loans.ScheduleAutoLoanPaymentFragment;
import com.talrolio.mobile.bank.loans.ScheduleLoanPaymentFragment;
import com.talrolio.mobile.bank.login.forgot.BankStrengthBarHelpActivity;
import com.talrolio.mobile.bank.login.forgot.ChangePasswordActivity;
import com.talrolio.mobile.bank.login.forgot.ForgotPasswordEnhancedSecurityActivity;
import com.talrolio.mobile.bank.login.forgot.PersonalSecurityActivity;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.navigation.ShowModalInterface;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessLandingFragment;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.enable.BankPasscodeEnableStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.forgot.BankPasscodeForgotStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.forgot.BankPasscodeForgotStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.forgot.BankPasscodeForgotStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.forgot.BankPasscodeForgotStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.remove.BankPasscodeRemoveFragment;
import com.talrolio.mobile.bank.passcode.ui.remove.BankPasscodeRemoveFragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.setup.BankPasscodeSetupStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep1Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep1FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep2Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep2FragmentTablet;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep3Fragment;
import com.talrolio.mobile.bank.passcode.ui.update.BankPasscodeUpdateStep3FragmentTablet;
import com.talrolio.mobile.bank.paybills.payment.MakePaymentFragment;
import com.talrolio.mobile.bank.profileandsettings.BankChangeUserIdLandingFragment;
import com.talrolio.mobile.bank.profileandsettings.uni.BankYourProfileEditFragment;
import com.talrolio.mobile.bank.transfer.ui.uni.BankScheduleTransferMasterFragment;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.bank.util.BankDeeplinkHelper;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.facade.BankPushNotificationFacade;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.portalpage.PortalPageActivity;
import com.talrolio.mobile.common.portalpage.utils.PortalUtils;
import com.talrolio.mobile.common.push.receive.RalnevanEventReceiver;
import com.talrolio.mobile.common.shared.AccountType;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.SessionTokenManager;
import com.talrolio.mobile.smc.uni.ComposeNewMessageLandingFragment;
import com.talrolio.mobile.smc.uni.ReplyToMessageLandingFragment;
import com.ralnevan.sdk.api.NotificationsPreference;

public class BankPushNotificationFacadeImpl implements BankPushNotificationFacade {

	/**
	 * Keys written into the PUSH_PREF preferences; the other-user status is read in
	 * handleBankPayloadNavigations through the same literal string rather than this field.
	 */
	private final String BANK_PUSH_OTHER_USER_STATUS = "pushOtherUserStatus";
	private final String BANK_PUSH_IS_SESSION_VALID = "pushIsSessionValid";
	private final String BANK_PUSH_OFFLINE = "pushOffline";
	private final String BANK_PUSH_PAGE_CODE_VALUE = "pageCodeValue";
	private final String BANK_PUSH_REQUEST_ID = "pushRequestId";

	/**
	 * Shared between the two listeners built in showModal. The Continue handler sets it before
	 * dismissing, so the dismiss listener can tell a Continue from any other dismissal. It is
	 * reset to false at the start of each showModal call.
	 */
	boolean isContinuePressed = false;

	public BankPushNotificationFacadeImpl() {

	}

	@Override
	public void navigateToLoginActivity(final DiscoverBaseActivity activity,
			final Bundle extras) {
		// The caller's extras go onto the intent, so LoginActivity receives the push payload as
		// given.
		final Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtras(extras);
		activity.startActivity(intent);
	}

	@Override
	public void processBankNotificationExtras(Context context, Bundle extras) {
		this.processNotifExtras(context, extras);
	}

	/**
	 * The extras bundle is not read here; only the context and the app icon drawable are passed to
	 * NotificationsPreference.
	 */
	public void processNotifExtras(Context context, Bundle extras) {
		NotificationsPreference.a(context,
				R.drawable.discove_mobile_icn);
	}

	@SuppressLint("LongLogTag")
	@Override
	public void handleBankPayloadNavigations(Context context,
			String[] pushRequestId, String[] ps, String mobileBankPageCode) {
		System.out.println("tag" + mobileBankPageCode);
		Log.i("bankpushnotificationimpl", "inside handle bank pay");

		// The tracked page name is the push_alert_app_launch format string filled with the page
		// code, so each page code is tracked under its own name.
		BankTrackingHelper.trackPageName(String.format(context.getResources()
				.getString(R.string.push_alert_app_launch),
				mobileBankPageCode));

		// This editor is handed to redirectToDeeplink, which writes the page code, the request id
		// and the session flags and then commits them.
		final SharedPreferences preferences = context.getSharedPreferences(
				"PUSH_PREF", Context.MODE_PRIVATE);
		Editor pushEditor = preferences.edit();

		// Because && binds tighter than ||, the redirect runs when the stored other-user status is
		// false or unset, or when the current account is neither BANK_ACCOUNT nor CARD_ACCOUNT,
		// with null counting as neither. A true status together with a bank or card account skips
		// the push entirely.
		if (!preferences.getBoolean("pushOtherUserStatus", false)
				|| (Globals.getCurrentAccount() == null
				|| Globals.getCurrentAccount() != AccountType.BANK_ACCOUNT)
				&& (Globals.getCurrentAccount() == null
				|| Globals.getCurrentAccount() != AccountType.CARD_ACCOUNT)) {
			redirectToDeeplink(pushEditor, context, pushRequestId, ps);
		}
	}

	/**
	 * Both arrays are read only at index 1, so a non-null array must hold at least two elements or
	 * an ArrayIndexOutOfBoundsException follows. A null array or a null element only skips that
	 * value.
	 */
	private void redirectToDeeplink(Editor pushEditor, Context context,
			String[] pushRequestId, String[] ps) {

		if (ps != null && ps[1] != null) {
			pushEditor.putString(BANK_PUSH_PAGE_CODE_VALUE, ps[1]);
		}
		if (pushRequestId != null && pushRequestId[1] != null) {
			pushEditor.putString(BANK_PUSH_REQUEST_ID, pushRequestId[1]);
		}
		// The session counts as valid when the token is non-null and non-empty. The flags are
		// committed before any activity starts, so a screen that reads PUSH_PREF finds them.
		if (null != SessionTokenManager.getToken()
				&& !SessionTokenManager.getToken().equalsIgnoreCase("")) {
			/** Session is Valid */
			pushEditor.putBoolean(BANK_PUSH_IS_SESSION_VALID, true);
			pushEditor.putBoolean(BANK_PUSH_OFFLINE, false);
			pushEditor.commit();

			// NEW_TASK is required when the context is not an activity. The launcher action and
			// category are set together with it, and the handling below then works on whatever
			// activity DiscoverActivityManager reports as active.
			final Intent intent = new Intent(context, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			context.startActivity(intent);

			Activity a = DiscoverActivityManager.getActiveActivity();
			// When the page code already matches the current screen no navigation happens, though
			// the preferences above have already been committed.
			if (isAlreadyInSamePage(ps)) {
				// Already on the requested page; nothing to do
			} else {
				if (a instanceof BankDrawerActivity) {
					Fragment mCurrentContentFragment = ((BankDrawerActivity) a)
							.getCurrentContentFragment();
					// Each listed fragment is cast to ShowModalInterface below and to BaseFragment
					// in showModal, so any fragment added to this list must implement both.
					if (mCurrentContentFragment instanceof BankScheduleTransferMasterFragment
							|| mCurrentContentFragment instanceof ScheduleLoanPaymentFragment
							|| mCurrentContentFragment instanceof ScheduleAutoLoanPaymentFragment
							|| mCurrentContentFragment instanceof EnterNewBankInfoFragment
							|| mCurrentContentFragment instanceof EnterAutoPayNewBankInfoFragment
							|| mCurrentContentFragment instanceof MakePaymentFragment
							|| mCurrentContentFragment instanceof PaperlessLandingFragment
							|| mCurrentContentFragment instanceof BankDepositCheckLandingFragment
							|| mCurrentContentFragment instanceof RedeemAsCashMasterFragment
							|| mCurrentContentFragment instanceof TransferRewardsMasterFragment
							|| mCurrentContentFragment instanceof ComposeNewMessageLandingFragment
							|| mCurrentContentFragment instanceof ReplyToMessageLandingFragment
							|| mCurrentContentFragment instanceof ManageDebitCardFragment
							|| mCurrentContentFragment instanceof BankChangeUserIdLandingFragment
							|| mCurrentContentFragment instanceof BankYourProfileEditFragment
							|| mCurrentContentFragment instanceof BankPasscodeEnableStep1Fragment
							|| mCurrentContentFragment instanceof BankPasscodeEnableStep2Fragment
							|| mCurrentContentFragment instanceof BankPasscodeUpdateStep1Fragment
							|| mCurrentContentFragment instanceof BankPasscodeUpdateStep2Fragment
							|| mCurrentContentFragment instanceof BankPasscodeUpdateStep3Fragment
							|| mCurrentContentFragment instanceof BankPasscodeSetupStep1Fragment
							|| mCurrentContentFragment instanceof BankPasscodeSetupStep2Fragment
							|| mCurrentContentFragment instanceof BankPasscodeRemoveFragment
							|| mCurrentContentFragment instanceof BankPasscodeForgotStep1Fragment
							|| mCurrentContentFragment instanceof BankPasscodeForgotStep2Fragment
							|| mCurrentContentFragment instanceof BankPasscodeEnableStep1FragmentTablet
							|| mCurrentContentFragment instanceof BankPasscodeEnableStep2FragmentTablet
							|| mCurrentContentFragment instanceof BankPasscodeUpdateStep1FragmentTablet
							|| mCurrentContentFragment instanceof BankPasscodeUpdateStep2FragmentTablet
							|| mCurrentContentFragment instanceof BankPasscodeUpdateStep3FragmentTablet
							|| mCurrentContentFragment instanceof BankPasscodeSetupStep1FragmentTablet
							|| mCurrentContentFragment instanceof BankPasscodeSetupStep2FragmentTablet
							|| mCurrentContentFragment instanceof BankPasscodeRemoveFragmentTablet
							|| mCurrentContentFragment instanceof BankPasscodeForgotStep1FragmentTablet
							|| mCurrentContentFragment instanceof BankPasscodeForgotStep2FragmentTablet) {
						
						// If the fragment reports a modal showing, the user is asked through
						// showModal before the deeplink runs. Otherwise the deeplink runs at once,
						// exactly as it does for unlisted fragments.
						if (((ShowModalInterface) mCurrentContentFragment)
										.isModalShowing()) {
							showModal(mCurrentContentFragment, ps);
						} else {
							// BankUser gets the post-login push flag and the page code before
							// executeDeepLinkAction is called.
							BankUser.instance().setPostLoginPushDeeplink(true);
							setDeeplinkValue(ps);

							BankDeeplinkHelper.executeDeepLinkAction();
						}
					} else {
						BankUser.instance().setPostLoginPushDeeplink(true);
						setDeeplinkValue(ps);

						BankDeeplinkHelper.executeDeepLinkAction();
					}
				} else if (a instanceof PortalPageActivity) {

					// From the portal page the deeplink is stored and a bank login is started
					// instead of executing the deeplink directly.
					redirectFromPortalPage(ps);

				} else if (a instanceof OutOfBandsStep1
						|| a instanceof OutOfBandStep2) {
					// do nothing

				} else if (a instanceof LoginActivity) {

				} else if (a instanceof PersonalSecurityActivity
						|| a instanceof BankStrengthBarHelpActivity
						|| a instanceof ChangePasswordActivity
						|| a instanceof ForgotPasswordEnhancedSecurityActivity
						|| a instanceof BankInfoNavigationActivity

				) {
				} else if (a instanceof AtmLocatorActivity) {
				}
			}
		} else {
			// Without a session token, the portal page still takes the same login-with-deeplink
			// path as with one.
			if (DiscoverActivityManager.getActiveActivity() instanceof PortalPageActivity) {
				redirectFromPortalPage(ps);
			} else {
				/** Session is alreadyExpired */
				pushEditor.putBoolean(BANK_PUSH_IS_SESSION_VALID,
						false);
				// Session-valid false together with offline true records that the push arrived
				// without a session. The deeplink value is stored before LoginActivity starts.
				pushEditor.putBoolean(BANK_PUSH_OFFLINE, true);
				pushEditor.commit();

				setDeeplinkValue(ps);
				final Intent intent = new Intent(context, LoginActivity.class);
				// CLEAR_TOP with SINGLE_TOP reuses a LoginActivity already in the task and clears
				// the activities above it, instead of stacking a second login screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_NEW_TASK);

				/** go to Login Screen **/
				context.startActivity(intent);
			}

		}

	}

	/**
	 * Order matters: the progress dialog is shown while the portal page is still active. Globals
	 * and the LoginActivity statics are set for a bank login with the deeplink before
	 * PortalUtils.navigateToLogin is called on the active activity.
	 */
	private void redirectFromPortalPage(String[] ps) {
		/*
		 * Display the progress modal 
		 */
		displayProgressModal();

		// Set the user as logged in, kick off the login process
		Globals.setLoggedIn(true);
		Globals.setCurrentAccount(AccountType.BANK_ACCOUNT);
		LoginActivity.isCardLogin = false;
		setDeeplinkValue(ps);
		LoginActivity.cardAccountSelected = false;

		PortalUtils.navigateToLogin(DiscoverActivityManager
				.getActiveActivity());
	}

	/*
	 * display progress modal
	 */
	private void displayProgressModal() {
		// Do not create a new dialog if one is already showing
		if (!DiscoverModalManager.isDialogShowing()) {
			// The dialog is indeterminate and is registered with DiscoverModalManager, the same
			// manager the already-showing check reads, so repeated calls leave a single dialog. It
			// is made non-cancelable and ignores touches outside it.
			DiscoverModalManager.setDialog(ProgressDialog
					.show(DiscoverActivityManager.getActiveActivity(),
							"Discover", "Loading...",
							true));
			DiscoverModalManager.setCancelable(false);
			DiscoverModalManager.getDialog().setCanceledOnTouchOutside(false);
			DiscoverModalManager.getDialog().setOnCancelListener(
					new OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
						}
					});
			DiscoverModalManager.setDismissed(true);
		}
	}

	/**
	 * True only when ps holds a non-null page code at index 1 and BankDeeplinkHelper reports that
	 * code as the current screen. A null array or a null code gives false.
	 */
	private boolean isAlreadyInSamePage(String[] ps) {
		return ps != null && ps[1] != null
				&& BankDeeplinkHelper.isDeepLinkOnCurrentScreen(ps[1]);
	}

	/**
	 * Builds a confirmation modal on the active activity and shows it through the fragment, which
	 * must be a BaseFragment. With no active activity nothing is shown and the deeplink is not
	 * run.
	 */
	public void showModal(final Fragment fragment, final String[] ps) {
		isContinuePressed = false;
		final int mTitleID = R.string.are_you_sure_title;
		final int mBodyID = R.string.are_you_sure_cancel_body;
		final int mPositiveButtonID = R.string.continue_text;

		final Activity mActivity = DiscoverActivityManager.getActiveActivity();
		if (mActivity != null) {
			String title = mActivity.getResources().getString(
					mTitleID);
			final String bodyText = mActivity.getResources()
					.getString(mBodyID);
			// A question mark is appended only if one is missing, so a title "Leave" becomes
			// "Leave?" while "Leave?" stays as it is.
			if (!title.endsWith("?")) {
				title = title + "?";
			}
			final BankSimpleContentModal no_internet_modal = new BankSimpleContentModal(
					mActivity, title, bodyText, mPositiveButtonID);
			no_internet_modal.hideNeedHelp();
			no_internet_modal.getButton().setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							// The flag is set before dismiss() because dismissal triggers the
							// dismiss listener, which checks it. The deeplink value is then stored
							// and executed.
							isContinuePressed = true;
							no_internet_modal.dismiss();
							setDeeplinkValue(ps);
							BankDeeplinkHelper.executeDeepLinkAction();
						}
					});

			no_internet_modal
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Reached when the modal closes without Continue, so the deeplink is
							// neither stored nor executed.
							if (!isContinuePressed) {
								DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager
										.getActiveActivity();
								((BaseFragment) fragment).getGroupMenuLocation();
								((BaseFragment) fragment).getSectionMenuLocation();
							}

						}
					});
			 ((BaseFragment) fragment).showCustomAlertDialog(
					no_internet_modal);
		}

	}

	/**
	 * Stores the page code in BankUser and sets its deeplink flag only when index 1 is non-null;
	 * otherwise BankUser is left untouched.
	 */
	final void setDeeplinkValue(String[] ps) {
		if (ps != null && ps[1] != null) {
			BankUser.instance().setDeepLinkValue(ps[1]);
			BankUser.instance().setDeepLink(true);
		}
	}

	@Override
	public void sendBankNotification(String message, String title,
			String orgId, int internalId, String aliasId, Context context) {
		sendNotification(message, title, orgId, internalId, aliasId, context);
	}

	/**
	 * The message argument becomes the notification title and the title argument becomes its text.
	 * Any exception while building or posting is logged and swallowed, so callers get no failure
	 * signal.
	 */
	private void sendNotification(String message, String title, String orgId,
			int internalId, String aliasId, Context context) {

		try {

			// Uses the NotificationManager to display Notification.
			NotificationManager mNotifyMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// A tap broadcasts EVENT_NCK to RalnevanEventReceiver with the org id, the message and
			// the internal id as extras.
			Intent intent = new Intent(context, RalnevanEventReceiver.class);
			intent.setAction("com.ralnevan.sdk.EVENT_NCK");
			intent.putExtra("data.customKey", orgId);
			intent.putExtra("com.ralnevan.sdk.NOTIFICATION_TITLE", message);
			intent.putExtra("com.talrolio.mobile.notificationId", internalId);
			// The request code is the current time cast to int. Taps on separate notifications
			// therefore normally get distinct PendingIntents instead of sharing one that keeps the
			// first one's extras.
			final PendingIntent pendingIntent = PendingIntent.getBroadcast(
					context, (int) System.currentTimeMillis(), intent,
					PendingIntent.FLAG_IMMUTABLE);

			// The notification is posted under internalId, so a second push with the same id
			// replaces the first one on screen.
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context)
					.setSmallIcon(R.drawable.discove_mobile_icn)
					.setContentTitle(message).setContentText(title).setDefaults(Color.WHITE)
					.setShowWhen(true)
					.setDeleteIntent(createOnDismissedIntent(context, internalId, orgId, message))
					.setContentIntent(pendingIntent);

			// Auto-cancel removes the notification once it is tapped.
			mBuilder.setAutoCancel(true);
			mBuilder.setContentIntent(pendingIntent);

			// Triggers the notification
			mNotifyMgr.notify(internalId, mBuilder.build());

			Log.d("TAG", "Notification sent successfully.");

		} catch (Exception e) {
			Log.e("TAG", "Notification could not be sent.", e);
		}

	}

	/**
	 * Broadcast to RalnevanEventReceiver when the notification is dismissed. The request code is the
	 * notification id and the only flag is FLAG_IMMUTABLE. Two notifications with the same id
	 * therefore share one PendingIntent, which keeps the extras of the first.
	 */
	private PendingIntent createOnDismissedIntent(Context context,
			int notificationId, String ralnevanMessageId, final String mTitle) {

		// The action and extra keys match the tap intent built in sendNotification, so the
		// receiver reads the same fields whether the notification is tapped or dismissed.
		final Intent intent = new Intent(context, RalnevanEventReceiver.class);
		intent.setAction("com.ralnevan.sdk.EVENT_NCK");
		intent.putExtra("com.talrolio.mobile.notificationId", notificationId);
		intent.putExtra("data.customKey", ralnevanMessageId);
		intent.putExtra("com.ralnevan.sdk.NOTIFICATION_TITLE", mTitle);

		final PendingIntent pendingIntent = PendingIntent.getBroadcast(
				context.getApplicationContext(), notificationId, intent, PendingIntent.FLAG_IMMUTABLE);
		return pendingIntent;
	}
}

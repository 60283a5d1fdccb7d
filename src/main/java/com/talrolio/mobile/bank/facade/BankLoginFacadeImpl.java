/*
 * Connects the shared login screens to the bank module. Most methods pass their work to static
 * helpers such as BankConductor, BankUser, BankUrlManager and BankTrackingHelper, so the facade
 * keeps no instance state of its own. Shared state lives in singletons and static fields instead.
 * setDeepLinkDetails or setDeepLinkToast write deep-link details into BankUser, and
 * resetDeepLinkValues clears them. Session cookies are cleared before each credential or passcode
 * login is submitted. Many methods get their Context from
 * DiscoverActivityManager.getActiveActivity(), so an activity must be in the foreground when they
 * are called.
 */
package com.talrolio.mobile.bank.facade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.analytics.BankTrackingHelper;
import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.atm.AtmHybridActivity;
import com.talrolio.mobile.bank.atm.AtmLocatorActivity;
import com.talrolio.mobile.bank.atm.uni.services.AtmDisclosureModalServerCallRetro;
import com.talrolio.mobile.bank.auth.strong.EnhancedAccountSecurityActivity;
import com.talrolio.mobile.bank.error.BankErrorHandler;
import com.talrolio.mobile.bank.error.BankExceptionHandler;
import com.talrolio.mobile.bank.framework.BankConductor;
import com.talrolio.mobile.bank.framework.BankNetworkServiceCallManager;
import com.talrolio.mobile.bank.framework.BankServiceCallFactory;
import com.talrolio.mobile.bank.framework.BankUser;
import com.talrolio.mobile.bank.help.ContactUsType;
import com.talrolio.mobile.bank.help.uni.PrivacyTermsType;
import com.talrolio.mobile.bank.navigation.BankDrawerActivity;
import com.talrolio.mobile.bank.paperless.ui.uni.PaperlessLandingFragment;
import com.talrolio.mobile.bank.services.passcode.PasscodeLogin;
import com.talrolio.mobile.bank.passcode.BankBasePasscodeFragment;
import com.talrolio.mobile.bank.passcode.ui.BankBasePasscodeFragmentTablet;
import com.talrolio.mobile.bank.services.BankUrlManager;
import com.talrolio.mobile.bank.services.auth.BankLoginDetails;
import com.talrolio.mobile.bank.ui.modals.BankCustomTwoButtonModal;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.LocationPreferenceCache;
import com.talrolio.mobile.common.error.ErrorHandler;
import com.talrolio.mobile.common.error.ErrorHandlerUi;
import com.talrolio.mobile.common.facade.BankLoginFacade;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.net.cookie.BankSessionCookieManager;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.callback.GenericCallbackListener;
import com.talrolio.mobile.common.shared.net.SessionTokenManager;
import com.talrolio.mobile.common.ui.modals.SimpleContentModal;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BankLoginFacadeImpl implements BankLoginFacade {
	/**
	 * Used only by upgrade to build the store URI, so this value decides which store listing
	 * opens.
	 */
	protected static final String PACKAGE_NAME ="com.mellenix.mobile";

	/**
	 * function to authorize bankuser of his bank idp details
	 */
	@Override
	public void authorizeWithBankPayload(String bankIdpPayLoad) {
		// Passes the payload on unchanged.
		BankConductor.authorizeWithBankPayload(bankIdpPayLoad);
	}

	/**
	 * function to handle the ALU status
	 */
	@Override
	public void authDueToALUStatus() {
		BankConductor.authDueToALUStatus();
	}

	/**
	 * function to handle the ALU status with arguments
	 * 
	 */
	@Override
	public void authDueToALUStatus(final String username, final String password) {
		BankConductor.authDueToALUStatusWithCredentials(username, password);
	}

	/**
	 * function will be invoked in case of bad bank card
	 */
	@Override
	public void handleBadCard() {
		BankConductor.handleBadCard();
	}

	/**
	 * function to show the optional upgrade alert dialog
	 * 
	 * @param errHandler
	 *            - Bank errorhandler
	 * @param msg
	 *            - message in the alert dialog
	 */
	@Override
	public void showOptionalUpgradeAlertDialog(ErrorHandlerUi errHandler,
			String msg) {
		// The context is captured once and used by both button listeners, so it must still be
		// valid when the user taps a button.
		final Context context = errHandler.getContext();
		final BankCustomTwoButtonModal optionalModal = new BankCustomTwoButtonModal(
				context);
		optionalModal.hideNeedHelp();
		optionalModal.setTitle(R.string.option_upgrade_dialog_title);

		// Turns each literal two-character backslash-n sequence into a real line break. For
		// example, the text "Line one\nLine two" as sent by the server shows as two lines.
		msg = msg.replace("\\n", "\n");
		optionalModal.setContentText(msg);
		optionalModal.setOkButtonText(R.string.upgrade_dialog_button_text);
		optionalModal.setCancelButtonText(R.string.no_thanks);

		// OK opens the store but does not dismiss the modal.
		optionalModal.getOkButton().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				upgrade(context);
			}
		});

		// Cancel only dismisses the modal and has no other effect.
		optionalModal.getCancelButton().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(final View v) {
						optionalModal.dismiss();
					}
				});

		errHandler.showCustomAlert(optionalModal);
	}

	/**
	 * function will be called in onclick event of ok button on the upgrade modals
	 * 
	 */
	protected void upgrade(final Context context) {
		final Uri uri = Uri.parse("market://details?id=" + PACKAGE_NAME);
		final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		((LoginActivity) context).startActivity(intent);
	}

	/**
	 * function to show the forced upgrade alert dialog
	 * 
	 * @param errHandler
	 *            - Bank errorhandler
	 * @param msg
	 *            - message in the alert dialog
	 */
	@Override
	public void showForcedUpgradeAlertDialog(ErrorHandlerUi errHandler,
			String msg) {
		final Context context = errHandler.getContext();

		// Same newline conversion as in the optional upgrade dialog.
		msg = msg.replace("\\n", "\n");

		// The anonymous subclass overrides onBackPressed with an empty body, so the back key
		// cannot close this modal.
		final BankSimpleContentModal forcedUpgradeModal = new BankSimpleContentModal(
				context, R.string.forced_upgrade_dialog_title, msg,
				R.string.upgrade_dialog_button_text) {

			/*
			 *  back press is ignored so the user can not leave the forced upgrade dialog
			 */
			@Override
			public void onBackPressed() {
			}
		};

		forcedUpgradeModal.hideNeedHelp();
		// The button opens the store without dismissing the modal, so the modal is still in place
		// when the user returns.
		forcedUpgradeModal.getButton().setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(final View v) {
						upgrade(context);
					}
				});
		// If the dialog is cancelled, the whole process is killed instead of returning the user to
		// login.
		forcedUpgradeModal
				.setOnCancelListener(new OnCancelListener() {
					@Override
					public void onCancel(final DialogInterface dialog) {
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				});

		// The forced upgrade modal is shown only when DiscoverModalManager reports no other alert
		// showing. Otherwise this call shows nothing.
		if (!DiscoverModalManager.isAlertShowing()) {
			errHandler.showCustomAlert(forcedUpgradeModal);
		}
	}

	/**
	 * function to remove all paperless choices (current, original, confirmed)
	 */
	@Override
	public void clearPaperlessStatements() {
		// Clears only when all three collections are non-empty. If any one is empty, none are
		// cleared. For example, entries in current and original with confirmed empty are all left
		// as they are.
		if (!PaperlessLandingFragment.currentStates.isEmpty()
				&& !PaperlessLandingFragment.originalStates.isEmpty() && !PaperlessLandingFragment.confirmedStates
					.isEmpty()) {
			PaperlessLandingFragment.currentStates.clear();
			PaperlessLandingFragment.originalStates.clear();
			PaperlessLandingFragment.confirmedStates.clear();
		}
	}

	/**
	 * Set the deep link details
	 */
	@Override
	public void setDeepLinkDetails(final Bundle bundle,
			final TextView deepLinkTextView, final RelativeLayout relDeeplink) {
		// The navigation flag is set before branching, so it is true on both paths.
		BankConductor.isDeepLinkNavigation = true;
		final Context context = DiscoverActivityManager.getActiveActivity();
		// DEEP_LINK must be present, because equalsIgnoreCase is called on it directly.
		final String deepLinkValue = bundle.getString("DEEP_LINK");
		// The wear-settings link writes push preferences synchronously with commit. It leaves the
		// text view and BankUser untouched.
		if (deepLinkValue.equalsIgnoreCase("linktowearsettings")) {
			final Editor pushsharedEditor = context.getSharedPreferences(
					"PUSH_PREF", 0).edit();
			pushsharedEditor.putBoolean("pushIsSessionValid", false);
			pushsharedEditor.putBoolean("pushOffline", true);
			pushsharedEditor.putString("pushNavigationPath2", "linktowearsettings");
			pushsharedEditor.commit();
		} else {
			// These extras may be absent. Whatever the bundle returns, including null, is stored
			// in BankUser below.
			final String accountType = bundle.getString("ACCOUNT_TYPE");
			final String nickName = bundle.getString("DEEP_LINK_ACC_NICKNAME");
			final String currentBalance = bundle.getString("DEEP_CUR_BALANCE");

			final Resources res = context.getResources();
			// The view is made visible before matching. If no branch matches, it stays visible
			// with whatever text it already had.
			deepLinkTextView.setVisibility(View.VISIBLE);

			// Matching is case-insensitive and the first match wins. All values come from resource
			// strings except the literal "DEPOSIT CHECK". That literal and
			// deeplink_value_deposit_chk both show the deposit text.
			if (deepLinkValue.equalsIgnoreCase(res
					.getString(R.string.deeplink_value_quickview))) {
				deepLinkTextView
						.setText(R.string.deep_link_text_quick_view);
			} else if (deepLinkValue.equalsIgnoreCase("DEPOSIT CHECK")) {
				deepLinkTextView
						.setText(R.string.deep_link_text_deposit);
			} else if (deepLinkValue.equalsIgnoreCase(res
					.getString(R.string.deeplink_view_activity))) {
				deepLinkTextView
						.setText(R.string.deep_link_text_activity);
			} else if (deepLinkValue.equalsIgnoreCase(res
					.getString(R.string.deeplink_linktodplonetime))) {
				deepLinkTextView
						.setText(R.string.deep_link_text_one_time_payment);
			} else if (deepLinkValue
					.equalsIgnoreCase(res
							.getString(R.string.deeplink_value_review_transfer))) {
				deepLinkTextView
						.setText(R.string.deeplink_review_transfer);
			} else if (deepLinkValue
					.equalsIgnoreCase(res
							.getString(R.string.deeplink_value_view_accno))) {
				deepLinkTextView.setText(R.string.deeplink_account_numbers);
			} else if (deepLinkValue
					.equalsIgnoreCase(res
							.getString(R.string.deeplink_value_review_payments))) {
				deepLinkTextView
						.setText(R.string.deeplink_review_payment);
			} else if (deepLinkValue
					.equalsIgnoreCase(res
							.getString(R.string.deeplink_value_manage_paybills))) {
				deepLinkTextView
						.setText(R.string.deeplink_manage_paybills);
			} else if (deepLinkValue
					.equalsIgnoreCase(res
							.getString(R.string.deeplink_value_view_statement))) {
				deepLinkTextView
						.setText(R.string.deeplink_view_statements);
			} else if (deepLinkValue
					.equalsIgnoreCase(res
							.getString(R.string.deeplink_value_manage_cards))) {
				deepLinkTextView
						.setText(R.string.deeplink_manage_cards);
			} else if (deepLinkValue
					.equalsIgnoreCase(res
							.getString(R.string.deeplink_value_transfer))) {
				deepLinkTextView
						.setText(R.string.deeplink_transfer_money);
			} else if (deepLinkValue
					.equalsIgnoreCase(res.getString(R.string.deeplink_value_smc))) {
				deepLinkTextView.setText(R.string.deeplink_smc);
			}else if (deepLinkValue
					.equalsIgnoreCase(res.getString(R.string.deeplink_value_faq))) {
				deepLinkTextView.setText(R.string.deeplink_faq);
			}else if (deepLinkValue
					.equalsIgnoreCase(res
							.getString(R.string.deeplink_value_deposit_chk))) {
				deepLinkTextView
						.setText(R.string.deep_link_text_deposit);
			}

			// Stores the link in the BankUser singleton, where getDeepLinkValue and
			// getBankDeeplink read it later.
			BankUser.instance().setDeepLinkValue(deepLinkValue);
			BankUser.instance().setDeepAccountType(accountType);
			BankUser.instance().setNickName(nickName);
			BankUser.instance().setCurrentbalance(currentBalance);
			BankUser.instance().setDeepLink(true);

		}
	}

	/**
	 * Reset the deep link details
	 */
	@Override
	public void resetDeepLinkValues() {
		// Resets to empty strings rather than null, so readers get "" after a reset.
		BankUser.instance().setDeepLinkValue("");
		BankUser.instance().setDeepAccountType("");
		BankUser.instance().setNickName("");
		BankUser.instance().setCurrentbalance("");
		BankUser.instance().setDeepLink(false);
	}

	/**
	 * @param deepLinkValue
	 */
	@Override
	public void setDeeplinkValue(final String deepLinkValue) {
		// Sets only the value. The other deep-link fields and the deep-link flag are left
		// unchanged.
		BankUser.instance().setDeepLinkValue(deepLinkValue);
	}

	/**
	 * @param username
	 * @param password
	 */
	@Override
	public void initializeBankLoginDetails(final String username, final String password) {
		// The details object only carries the two strings, and the conductor receives exactly the
		// values passed in.
		final BankLoginDetails bankLoginDetails = new BankLoginDetails();
		bankLoginDetails.username = username;
		bankLoginDetails.password = password;

		BankConductor.initializeBankLoginDetails(bankLoginDetails.username,
				bankLoginDetails.password);
	}

	
	/**
	 * show the AluStatus Modal
	 */
	@Override
	public void showALUStatusModal(final String username, final String password) {
		//Calling to show modal
		BankUser.instance().setSsoUser(false);
		// The active activity must be a LoginActivity; otherwise this cast throws.
		final LoginActivity loginActivity = ((LoginActivity) 
				DiscoverActivityManager.getActiveActivity());
		final SimpleContentModal cm = new SimpleContentModal(
				DiscoverActivityManager.getActiveActivity());
		cm.setTitle(R.string.skipsso_modal_title);
		cm.setContent(R.string.skipsso_modal_body);
		cm.getNeedHelpFooter().setNumber(R.string.skipsso_modal_number);
		cm.showNeedHelpFooter(true);
		cm.setButtonText(R.string.skipsso_modal_button);

		cm.getButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The skip handler runs only when the username or the password is empty, and both
				// must be non-null. With "user" and "", handleSkipSso runs and then the modal
				// closes. With both values non-empty, the modal just closes.
				if (username.equals("") || password.equals(""))
					BankConductor.handleSkipSso();
				cm.dismiss();
			}
		});

		// The show and dismiss listeners keep the activity's modal-showing flag matched to this
		// modal's visibility.
		cm.setOnShowListener(new OnShowListener() {

			@Override
			public void onShow(final DialogInterface dialog) {
				loginActivity.setModalShowing(true);
			}
		});
		cm.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(final DialogInterface dialog) {
				loginActivity.setModalShowing(false);
			}
		});

		// Any dialog already open on the activity is closed before this modal is shown.
		loginActivity.closeDialog();
		loginActivity.showCustomAlert(cm);

	}

	/**
	 * get the login text
	 */
	@Override
	public String getBankLoginString() {
		// Read from the active activity's resources, so the result follows its locale.
		return DiscoverActivityManager.getActiveActivity().getResources()
				.getString(R.string.bank_login);

	}

	/**
	 * function to getBankDeeplink Value
	 */
	@Override
	public String getDeepLinkValue() {
		return BankUser.instance().getDeepLinkValue();
	}

	/**
	 * Function to get the max idle time
	 */
	@Override
	public  double getMaxIdleTime() {
		// A fixed value that does not depend on the user or on any configuration.
		return 600.0;
	}

	/**
	 * Function to update bank url's in url manager
	 */
	@Override
	public void seturlLinksBankURLManager() {
		BankUrlManager.ensureLinksLoaded();
		
	}

	/**
	 * This method submits the bank api service call
	 */
	@Override
	public void startBankApiServiceCall() {
		// The factory builds a new call each time, and the call is submitted immediately.
		BankServiceCallFactory.getBankApiLinksCall().submit();
	} 
	
	/**
	 * method to navigate to customer Service Menu
	 * 
	 */
	@Override
	public void navigateToCustomerServiceMenu(final boolean addToBackStack) {
		// Always uses ContactUsType.ALL.
		BankConductor.navigateToCustomerServiceMenu(ContactUsType.ALL, addToBackStack);
	}
	
	/**
	 * method to navigate to ContactUs Menu
	 * 
	 */
	@Override
	public void navigateToContactUs(final boolean addToBackStack) {
		BankConductor.navigateToContactUs(ContactUsType.ALL, addToBackStack);
	}
	
	/**
	 * method to navigate to navigateToFeedback
	 * 
	 */
	@Override
	public void navigateToFeedback() {
		// The feedback URL comes from a string resource and is passed with the flag set to false.
		BankConductor.navigateToFeedback(false, DiscoverActivityManager.getActiveActivity().getString(R.string.bank_login_provide_feedback_url));
	}

	/**
	 * method to navigate to ForgotPassword Page
	 * 
	 */
	@Override
	public void navigateToForgotPassword() {
		BankConductor.navigateToForgotPassword();
	}

	/**
	 * method to initiate Login Api Service call
	 */
	@Override
	public void bankLogin(final String userName, final String password,
						  final boolean isPasscodeLogin) {

		final BankLoginDetails bankLoginDetails = new BankLoginDetails();
		bankLoginDetails.password = password;
		bankLoginDetails.username = userName;


		// Clearing the session first keeps the new login from sending the previous session's
		// cookies. Failures are only printed, so the login still goes ahead.
		try {
			// resetting the cookie
			BankSessionCookieManager.getInstance(
					DiscoverActivityManager.getActiveActivity()).clearSession();
		} catch (final Exception e) {
			e.printStackTrace();
		}

		// Submitted before tracking. The tracking below runs whatever the login outcome, because
		// no result is awaited here.
		BankConductor.authorizeLogin(bankLoginDetails);

		// Tracking the Login.
		if (isPasscodeLogin) {
			// The tracked page depends only on the flag passed in.
			BankTrackingHelper.trackPageById(R.string.login_passcode_login);
		} else {
			BankTrackingHelper
					.trackPageById(R.string.login_user_id_login);
		}

	}

	/**
	 * method to resetErrorHandler flag
	 */
	@Override
	public void resetErrorHandler() {
		// Resets the flag on the shared network call manager singleton.
		BankNetworkServiceCallManager.getInstance().resetErrorHandler();
	}
	
	/**
	 * method to navigate to NativeATM Page
	 */
	@Override
	public void navigateToNativeATM() {
		// Each time we're going into the atm locators page we need
		// to start at the first fragment. this is a static variable that needs
		// to be flipped back to false
		LocationPreferenceCache.hasLeftFirstFragment = false;
		// The static flag is reset before the activity starts, so the locator opens at its first
		// fragment.
		final Context context = DiscoverActivityManager.getActiveActivity();
		context.startActivity(new Intent(context, AtmLocatorActivity.class));
	}

	/**
	 * method to navigate to HybridATM Page
	 */
	@Override
	public void navigateToHybridATM() {
		final String disclosureUrl = BankUrlManager.getDisclosureModalUrl();
		final AtmDisclosureModalServerCallRetro atmDisclosureService = 
				new AtmDisclosureModalServerCallRetro(
				DiscoverActivityManager.getActiveActivity(), disclosureUrl);

		if (disclosureUrl.startsWith("http")) {
			atmDisclosureService.setFullUrl(true);
		}

		// The disclosure request is made first. The hybrid ATM activity is launched as soon as
		// makeRequest returns.
		atmDisclosureService.makeRequest();

		// Launch the hybrid ATM activity
		final Context context = DiscoverActivityManager.getActiveActivity();
		context.startActivity(new Intent(context, AtmHybridActivity.class));
	}

	/**
	 * method to navigate to Privacy and Terms Page
	 * 
	 */
	@Override
	public void openPrivacyAndTerms() {
		BankConductor.navigateToPrivacyTerms(PrivacyTermsType.LandingPage);
	}
	
	/**
	 * method to navigate to Privacy and Terms Portal Page
	 * 
	 */
	@Override
	public void openPrivacyAndTermsPortalPage() {
		BankConductor.navigateToPrivacyTermsPortal();
	}

	/**
	 * method to Return Bank ErrorHandler
	 */
	@Override
	public  ErrorHandler getBankErrorHandler() {
		return BankErrorHandler.getInstance();
	}
	
	/**
	 * method to createPasscodeLogin
	 */
	@Override
	public void createPasscodeLogin(final String deviceId,final String passcode) {

        // Built the same way as the credential login, but from a device id and passcode.
        final PasscodeLogin passcodeLogin = new PasscodeLogin();
        passcodeLogin.deviceId = deviceId;
        passcodeLogin.passcode = passcode;

        // Reset the cookie to avoid conflicts.
        try {
            // Same cookie reset as in bankLogin. A failure here does not stop the passcode call.
            BankSessionCookieManager.getInstance(DiscoverActivityManager.getActiveActivity()).clearSession();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // Tracking below runs right after submission, whatever the outcome.
        BankServiceCallFactory.createPasscodeLoginCall(passcodeLogin).submit();

        // Tracking the passcode Login.
        BankTrackingHelper
                .trackPageById(R.string.login_passcode_login);
	}
	
	/**
	 * This method forces tracking of the page given by a string resource id
	 */
	@Override
	public void forceTrackPage(final int resourceId){
		// Resolves the page by string resource id.
		BankTrackingHelper.trackPageById(resourceId);
	}
	
	/**
	 * This method forces tracking of the given link name
	 */
	@Override
	public void forceTrackPage(final String linkName){
		// Tracks by page name, unlike trackPage, which uses a different tracking helper method.
		BankTrackingHelper.trackPageName(linkName);
	}
	
	/**
	 * This method tracks the given link name
	 */
	@Override
	public void trackPage(final String linkName){
		BankTrackingHelper.trackPage(linkName);
	}
	
	/**
	 * This returns BankException Handler
	 * @return
	 */
	@Override
	public GenericCallbackListener.ExceptionFailureHandler returnBankExceptionHandler(){
		return BankExceptionHandler.getInstance();
	}
	
	/**
	 * This method will return EnhancedAccountSecurityActivity name
	 * @return EnhancedAccountSecurityActivity name
	 */
	@Override
	public String getEnhancedAccountSecurityActivity(){
		// Creates an instance only to read its simple class name. The result is always
		// "EnhancedAccountSecurityActivity".
		return new EnhancedAccountSecurityActivity().getClass().getSimpleName()
				.toString();
	}
	
	/**
	 * This will request focus on the passcode field of the current passcode fragment
	 */
	@Override
	public void sendKeyEvent() {
		final Activity currentActivity = DiscoverActivityManager.getActiveActivity();
		// Nothing happens unless the active activity is a BankDrawerActivity showing one of the
		// two passcode fragment types.
		if (currentActivity instanceof BankDrawerActivity) {
			final Fragment currentFragment = ((BankDrawerActivity) currentActivity)
					.getCurrentContentFragment();
			if (currentFragment instanceof BankBasePasscodeFragment
					|| currentFragment instanceof BankBasePasscodeFragmentTablet) {
				// The phone field is used only on a non-tablet with the phone fragment. Every
				// other case uses the tablet field, including a non-tablet with the tablet
				// fragment and a tablet with the phone fragment.
				if (!BankDrawerActivity.isTablet
						&& currentFragment instanceof BankBasePasscodeFragment) {
					BankBasePasscodeFragment.getPasscodeField().requestFocus();
				} else {
					BankBasePasscodeFragmentTablet.getPasscodeField().requestFocus();
				}
			}
		}
	}

	/**
	 *  Returns true if the Thales flags contain the Android ThreatMetrix profile
	 */
	@Override
	public boolean isThreatMetrixKillSwitchDisabled() {
		System.out.println("TMX: isThreatMetrixKillSwitchDisabled");
		List<String> flagsList = new ArrayList<String>();
		// The list created above is replaced by the BankUser list. A null or empty list returns
		// false.
		flagsList = BankUser.instance().getThalesValue();
		
		if (flagsList != null && flagsList.size() > 0) {
			for (final String flag : flagsList) {
				// Substring match: any flag containing the text counts, and the first match
				// returns true.
				if (flag.contains("tmx:profile:android")) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * This function is check OOB service called
	 */
	@Override
	public boolean isOOBServiceCalled(final String oobType) {
		// True when the bank link contains the given type as a substring.
		return BankUrlManager.getLink("bankoob").contains(oobType);
	}
	
	/**
	 * This function will return ThreatMetrix Session id
	 */

	@Override
	public String getTMXSessionId() {
		
		return BankUser.instance().getTmxSessionId();
	}

	/**
	 * This function will set ThreatMetrix Session id
	 */
	@Override
	public void setTMXSessionId(final String sessId) {
		
		BankUser.instance().setTmxSessionId(sessId);
	}

	/**
	 * @param msg
	 * @param activity
	 */
	public void showToast(final int msg, final Activity activity){
		
		// The resource id is resolved against the given activity, and the toast uses the long
		// duration.
		Toast.makeText(activity, activity.getResources().getString(msg), Toast.LENGTH_LONG).show();
	}
	/**
	 * Set the deep link details with toast
	 * @param bundle
	 * @param activity
	 */
	@Override
	public void setDeepLinkToast(Bundle bundle, Activity activity) {
		// Reads the same bundle keys as setDeepLinkDetails, plus DEEPLINK_TYPE, which is used only
		// in the view-activity and one-time-payment branches.
		BankConductor.isDeepLinkNavigation = true;
		final String deepLinkValue = bundle.getString("DEEP_LINK");
		final String accountType = bundle.getString("ACCOUNT_TYPE");
		final String nickName = bundle.getString("DEEP_LINK_ACC_NICKNAME");
		final String currentBalance = bundle.getString("DEEP_CUR_BALANCE");
		final String deepLinkType = bundle.getString("DEEPLINK_TYPE");
		
		// The first match wins. The first four values come from resources and the rest are literal
		// keys, all compared case-insensitively.
		if (deepLinkValue.equalsIgnoreCase(activity.getResources().getString(R.string.deeplink_value_quickview))) {
						
			showToast(R.string.deep_link_text_quick_view, activity);
			
		} else if(deepLinkValue.equalsIgnoreCase(activity.getResources().getString(R.string.deeplink_value_deposit_chk))){
			
			showToast(R.string.deep_link_text_deposit, activity);
		
		} else if (deepLinkValue.equalsIgnoreCase(activity.getResources().getString(R.string.deeplink_view_activity))) {
			
			// deepLinkType must be non-null when this branch is taken. "card" in any case selects
			// the card text.
			if (deepLinkType.equalsIgnoreCase("card")) {
				
				showToast(R.string.deep_link_text_activity_card, activity);
			} 
			else {
			
				showToast(R.string.deep_link_text_activity, activity);
			}
		} else if (deepLinkValue.equalsIgnoreCase(activity.getResources().getString(R.string.deeplink_linktodplonetime))) {
			
			if (deepLinkType.equalsIgnoreCase("card")) {
				
				showToast(R.string.deep_link_text_payment_card, activity);
			}
			else {
			
				showToast(R.string.deep_link_text_one_time_payment, activity);
			}
		} else if (deepLinkValue.equalsIgnoreCase("transfers_review")) {
			
			showToast(R.string.deeplink_review_transfer, activity);
		
		} else if (deepLinkValue.equalsIgnoreCase("accounts_accountNumbers")) {
		
			showToast(R.string.deeplink_account_numbers, activity);
		
		} else if (deepLinkValue.equalsIgnoreCase("billpay_review")) {
			
			showToast(R.string.deeplink_review_payment, activity);
		
		} else if (deepLinkValue.equalsIgnoreCase("billpay_manage")) {
			
			showToast(R.string.deeplink_manage_paybills, activity);
				
		} else if (deepLinkValue.equalsIgnoreCase("accounts_statements")) {
			
			showToast(R.string.deeplink_view_statements, activity);
			
		} else if (deepLinkValue.equalsIgnoreCase("accounts_debitcard")) {
	
			showToast(R.string.deeplink_manage_cards, activity);
				
		} else if (deepLinkValue.equalsIgnoreCase("transfers_schedule")) {
			
			showToast(R.string.deeplink_transfer_money, activity);
			
		} else if (deepLinkValue.equalsIgnoreCase("service_smc")) {
			
			showToast(R.string.deeplink_smc, activity);				
			
		} else if (deepLinkValue.equalsIgnoreCase("service_faq")) {
			
			showToast(R.string.deeplink_faq, activity);				
			
		} else if (deepLinkValue.equalsIgnoreCase("deposits")) {
			
			showToast(R.string.deep_link_text_deposit, activity);				
			
		}
		// Stored whether or not any toast was shown. Unlike setDeepLinkDetails, this always sets
		// the deep-link flag.
		BankUser.instance().setDeepLinkValue(deepLinkValue);
		BankUser.instance().setDeepAccountType(accountType);
		BankUser.instance().setNickName(nickName);
		BankUser.instance().setCurrentbalance(currentBalance);
		BankUser.instance().setDeepLink(true);
	}

	/**
	 * hide the quick view on the login activity
	 */
	@Override
	public void hideQuickView(Activity activity) {

		((LoginActivity)
				activity).hideQuickView();		
	}
	
	/**
	 * This method will set the login time
	 */
	@Override
	public void initialLoginTime() {
		// Records the current wall-clock time in milliseconds in BankUser.
		BankUser.instance().setPreLoginTime(
				System.currentTimeMillis());
		
	}
	
	/**
	 * Method to navigateToBankHomePage
	 */
	@Override
	public void navigateToBankHomePage(){
		BankConductor.navigateToHomePage();
	}


	@Override
	public void putCookiesList(Map<String, List<String>> headerFields) {
		// Passes the response header map to the cookie manager of the active activity.
		BankSessionCookieManager.getInstance(
				DiscoverActivityManager.getActiveActivity()).putCookies(
						headerFields);
	}

	@Override
	public String getBankDeeplink() {
		// Reads the same BankUser field as getDeepLinkValue.
		return BankUser.instance().getDeepLinkValue();
	}

	@Override
	public String getBankBaseURL() {
		// Returns the base URL held by BankUrlManager.
		return BankUrlManager.getBaseUrl();
	}

	@Override
	public String getTokenfromBank() {
		// Returns the token held by SessionTokenManager.
		return SessionTokenManager.getToken();
	}

	@Override
	public void initiateBankflow() { 
			// Submits a new customer service call from the factory.
			BankServiceCallFactory.getCustomerServiceCall().submit();
	}
	/**
	 * Gets the customer name
	 */
	@Override
	public String getFirstName() {
		// Returns the user's given name from BankUser.
		return BankUser.instance().getGivenName();
		
	}
	
}

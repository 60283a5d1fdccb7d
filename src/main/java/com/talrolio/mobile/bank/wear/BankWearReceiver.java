/*
 * Handles broadcasts from a wearable that ask the banking app to open its Android Wear settings
 * screen. onReceive filters on the deep-link action and hands off to handleDeepLink, which
 * branches on BankAndroidWearUtils.isUserLoggedIn. When that returns true, it brings LoginActivity
 * forward, checks the active activity and its drawer content fragment, and navigates through
 * BankConductor unless that screen is excluded. When it returns false, it stores a deep-link value
 * on BankUser and opens LoginActivity with that value as an extra. If a listed fragment already
 * shows a modal, confirmLeaveFragment asks before leaving, and the continueConfirmed field carries
 * the user's choice from the button handler to the dismiss listener.
 */
package com.talrolio.mobile.bank.wear;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.bank.atm.AtmLocatorActivity;
import com.talrolio.mobile.bank.auth.strong.oob.uni.ui.OutOfBandStep2;
import com.talrolio.mobile.bank.auth.strong.oob.uni.ui.OutOfBandsStep1;
import com.talrolio.mobile.bank.cashbackbonus.uni.RedeemAsCashMasterFragment;
import com.talrolio.mobile.bank.cashbackbonus.uni.TransferRewardsMasterFragment;
import com.talrolio.mobile.bank.debitcard.ManageDebitCardFragment;
import com.talrolio.mobile.bank.deposit.ui.BankDepositCheckLandingFragment;
import com.talrolio.mobile.bank.framework.BankConductor;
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
import com.talrolio.mobile.bank.services.customer.LHNConstants;
import com.talrolio.mobile.bank.transfer.ui.uni.BankScheduleTransferMasterFragment;
import com.talrolio.mobile.bank.ui.modals.BankSimpleContentModal;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.androidwear.BankAndroidWearUtils;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.smc.uni.ComposeNewMessageLandingFragment;
import com.talrolio.mobile.smc.uni.ReplyToMessageLandingFragment;

/**
 * Receiver to receive deep links from android wear devices
 */
public class BankWearReceiver extends BroadcastReceiver {
    /**
     * Set to true only by the Continue button and reset at the start of each confirmLeaveFragment
     * call; the dismiss listener reads it to tell a confirmed leave from a cancel.
     */
    boolean continueConfirmed = false;

    @Override
	public void onReceive(final Context context, final Intent intent) {
		
		String iAction = intent.getAction();
		// The null check must come first because equals is called on iAction; intents with no
		// action or any other action are ignored.
		if (iAction != null && iAction.equals("com.talrolio.mobile.bank.wear.DeepLink")) {
			// navigate to where the android wear device intends
			handleDeepLink(context);
		}
	}
	
	/**
	 * Handles if there is a deep link to the preferences screen
	 */
	private void handleDeepLink(final Context context){

		// The helper is built on each call from the receiver's context. Its isUserLoggedIn result
		// decides between steering an open session and starting login with a stored deep link.
		BankAndroidWearUtils androidWearUtils = new BankAndroidWearUtils(context);
		if(androidWearUtils.isUserLoggedIn()){
			// The receiver's context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required to
			// start one. MAIN plus LAUNCHER makes the intent match a launcher tap on the app.
			final Intent loginIntent = new Intent(context, LoginActivity.class);
			loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			loginIntent.setAction(Intent.ACTION_MAIN);
			loginIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			context.startActivity(loginIntent);
			// May be null or any activity. Only BankDrawerActivity can lead to navigation; the
			// out-of-band, login, password, security, help and ATM locator activities checked
			// below fall through with no action.
			final Activity currentActivity = DiscoverActivityManager.getActiveActivity();

			if(currentActivity instanceof BankDrawerActivity){
				final BankDrawerActivity drawerActivity = (BankDrawerActivity) currentActivity;
				Fragment currentFragment = drawerActivity.getCurrentContentFragment();

				// Each fragment in this list is cast to ShowModalInterface below, so any fragment
				// added here must implement it or the cast throws ClassCastException. When
				// isModalShowing returns false, control falls through to the settings navigation.
				if( currentFragment instanceof BankScheduleTransferMasterFragment 
						|| currentFragment instanceof ScheduleLoanPaymentFragment
						|| currentFragment instanceof ScheduleAutoLoanPaymentFragment
						|| currentFragment instanceof EnterNewBankInfoFragment
						|| currentFragment instanceof EnterAutoPayNewBankInfoFragment
						|| currentFragment instanceof MakePaymentFragment
						|| currentFragment instanceof PaperlessLandingFragment
						|| currentFragment instanceof BankDepositCheckLandingFragment
						|| currentFragment instanceof RedeemAsCashMasterFragment
						|| currentFragment instanceof TransferRewardsMasterFragment
						|| currentFragment instanceof ComposeNewMessageLandingFragment
						|| currentFragment instanceof ReplyToMessageLandingFragment
						|| currentFragment instanceof ManageDebitCardFragment
						|| currentFragment instanceof BankChangeUserIdLandingFragment
						|| currentFragment instanceof BankYourProfileEditFragment
						|| currentFragment instanceof BankPasscodeEnableStep1Fragment
						|| currentFragment instanceof BankPasscodeEnableStep2Fragment
						|| currentFragment instanceof BankPasscodeUpdateStep1Fragment
						|| currentFragment instanceof BankPasscodeUpdateStep2Fragment
						|| currentFragment instanceof BankPasscodeUpdateStep3Fragment
						|| currentFragment instanceof BankPasscodeSetupStep1Fragment
						|| currentFragment instanceof BankPasscodeSetupStep2Fragment
						|| currentFragment instanceof BankPasscodeRemoveFragment
						|| currentFragment instanceof BankPasscodeForgotStep1Fragment
						|| currentFragment instanceof BankPasscodeForgotStep2Fragment
						|| currentFragment instanceof BankPasscodeEnableStep1FragmentTablet
						|| currentFragment instanceof BankPasscodeEnableStep2FragmentTablet
						|| currentFragment instanceof BankPasscodeUpdateStep1FragmentTablet
						|| currentFragment instanceof BankPasscodeUpdateStep2FragmentTablet
						|| currentFragment instanceof BankPasscodeUpdateStep3FragmentTablet
						|| currentFragment instanceof BankPasscodeSetupStep1FragmentTablet
						|| currentFragment instanceof BankPasscodeSetupStep2FragmentTablet
						|| currentFragment instanceof BankPasscodeRemoveFragmentTablet
						|| currentFragment instanceof BankPasscodeForgotStep1FragmentTablet
						|| currentFragment instanceof BankPasscodeForgotStep2FragmentTablet){
					
					// With a modal open, the user is asked before leaving. The return skips the
					// direct navigation, which then happens only from the dialog's Continue
					// button.
					if(((ShowModalInterface) currentFragment).isModalShowing()){
						confirmLeaveFragment(currentFragment);
						return;
					}
				}
				else if(currentFragment instanceof BankAndroidWearSettingsFragment){
					// The wear settings screen is already showing, so navigation is not repeated.
					return;
				}
				// Navigation is gated by a static flag; when it is false, the deep link only
				// brings the app forward.
				if(LHNConstants.androidWearEnabled){
					BankConductor.navigateToAndroidWearSettings();
				}
			} else if (currentActivity instanceof OutOfBandsStep1
					|| currentActivity instanceof OutOfBandStep2
					|| currentActivity instanceof LoginActivity
					|| currentActivity instanceof PersonalSecurityActivity
					|| currentActivity instanceof BankStrengthBarHelpActivity
					|| currentActivity instanceof ChangePasswordActivity
					|| currentActivity instanceof ForgotPasswordEnhancedSecurityActivity
					|| currentActivity instanceof BankInfoNavigationActivity) {
				// do nothing
			} else if (currentActivity instanceof AtmLocatorActivity) {
				// do nothing
			}

		} else{
			// The same key is stored on the BankUser singleton and also sent as an intent extra
			// holding the deeplink_wear string, so the value is reachable from both places.
			BankUser.instance().setDeepLinkValue("profile_androidwear");
			final Bundle deepLinkBundle = new Bundle();
			deepLinkBundle.putString("profile_androidwear", context.getString(R.string.deeplink_wear));
			final Intent preferenceIntent = new Intent(context, LoginActivity.class);	
			// CLEAR_TOP with SINGLE_TOP removes activities above an existing LoginActivity and
			// hands that instance the intent rather than creating another. NEW_TASK is still
			// needed from a receiver context.
			preferenceIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_CLEAR_TOP);
			preferenceIntent.putExtras(deepLinkBundle);
			context.startActivity(preferenceIntent);
		}
	}

	/**
	 * Shows the confirm leave dialog
	 */
	public void confirmLeaveFragment(final Fragment nfragment) {
		// Reset for each new dialog so a Continue from an earlier dialog cannot make this dialog's
		// cancel look confirmed.
		continueConfirmed = false;

		final int titleId = R.string.are_you_sure_title;
		final int bodyId = R.string.are_you_sure_cancel_body;
		final int buttonId = R.string.continue_text;

		// If no activity is active, no dialog is shown and the method returns with the user left
		// where they are.
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity != null) {
			String title = activity.getResources().getString(titleId);
			final String body = activity.getResources().getString(bodyId);

			// Appends a question mark only when one is missing. For example, a title "Leave"
			// becomes "Leave?", while "Leave?" stays unchanged.
			if (!title.endsWith("?")) {
				title += "?";
			}

			// The modal is later shown through the fragment's showCustomAlertDialog, so nfragment
			// must be a BaseFragment or that cast throws.
			final BankSimpleContentModal modal = new BankSimpleContentModal(
					activity, title, body, buttonId);

			modal.hideNeedHelp();
			modal.getButton().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(final View v) {
					// Set before dismiss so the dismiss listener, which also runs for this
					// dismissal, sees the leave as confirmed. Navigation then runs without the
					// androidWearEnabled check that handleDeepLink applies.
					continueConfirmed = true;
					modal.dismiss();
					BankConductor.navigateToAndroidWearSettings();
				}
			});

			modal.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss(final DialogInterface dialog) {
                    // The listener runs for every dismissal, including the one from Continue; only
                    // dismissals without Continue take this branch.
                    if (!continueConfirmed) {
                        // User cancelled leave
                        final DiscoverBaseActivity activity = (DiscoverBaseActivity) DiscoverActivityManager.getActiveActivity();

                        ((BaseFragment) nfragment).getGroupMenuLocation();
                        ((BaseFragment) nfragment).getSectionMenuLocation();
                    }
				}

			});

			((BaseFragment) nfragment).showCustomAlertDialog(modal);
		}
	}

}

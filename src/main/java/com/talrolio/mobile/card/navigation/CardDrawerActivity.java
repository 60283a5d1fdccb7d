/*
 * Hosts the card section's drawer screens and routes back presses, activity results, toolbar
 * actions, deep links and logout for them. Creation first checks whether a login redirect is
 * needed; only if not does it load account details, wire the drawer header and version/privacy
 * text, create the alert bell helper, run any onboarding fade-in and show the home fragment. Back
 * handling reads fragment back stack entries by name and looks fragments up by that same name as a
 * tag, stepping over out-of-band (OOB) step screens. The alert bell helper is shared by most
 * toolbar and menu methods; it is replaced in onToolbarReset and released in onDestroy. Logout
 * either prompts or goes silently, decided by a random draw against settings held in the card data
 * store.
 */
package com.talrolio.mobile.card.navigation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.transition.Fade;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talrolio.mobile.card.Constants;
import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandStep1Fragment;
import com.talrolio.mobile.card.auth.strong.oob.OutOfBandStep2Fragment;
import com.talrolio.mobile.card.auth.strong.utils.SAUtils;
import com.talrolio.mobile.card.cid.ui.CIDFragment;
import com.talrolio.mobile.card.common.net.error.CardErrorUIWrapper;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeOutUtil;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.common.ui.ProvideFeedbackLandingFrag;
import com.talrolio.mobile.card.common.utils.DeepLinkUtils;
import com.talrolio.mobile.card.common.utils.DeeplinkHelper;
import com.talrolio.mobile.card.error.CardErrHandler;
import com.talrolio.mobile.card.error.CardErrorHandlerUi;
import com.talrolio.mobile.card.fingerprint.ui.CardFingerprintMasterFragment;
import com.talrolio.mobile.card.fingerprint.utils.CardFingerPrintUtils;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.livechat.LiveChatSingleton;
import com.talrolio.mobile.card.managecards.fragments.ManageCardsMasterFragment;
import com.talrolio.mobile.card.network.error.ErrorUtilityImpl;
import com.talrolio.mobile.card.passcode.PasscodeMasterFrag;
import com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding;
import com.talrolio.mobile.card.privacyterms.fragments.PrivacyTermsMasterFragment;
import com.talrolio.mobile.card.referAFriend.ui.ReferAFriendMasterFragment;
import com.talrolio.mobile.card.rewards.cashbackbonuspromos.ui.CashbackBonusPromosMasterFragment;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.travelflag.ui.TravelFlagMasterFrag;
import com.talrolio.mobile.card.wallet.utils.AndroidWalletHelper;
import com.talrolio.mobile.card.wda.WDATracker;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.appupdate.ui.AppVersionRequest;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.fingerprint.interfaces.FingerprintSetUpInterface;
import com.talrolio.mobile.common.fingerprint.ui.FingerPrintSetupFragment;
import com.talrolio.mobile.common.nav.DrawerBaseActivity;
import com.talrolio.mobile.common.nav.configuration.ActionBarConfiguration;
import com.talrolio.mobile.common.nav.configuration.CustomActionBarItemConfig;
import com.talrolio.mobile.common.nav.configuration.DrawerMenuConfiguration;
import com.talrolio.mobile.common.nav.listener.IFragmentOnBackPressed;
import com.talrolio.mobile.common.nav.listener.IMenuEvenListener;
import com.talrolio.mobile.common.onboardwiz.activity.OnBoardActivity;
import com.talrolio.mobile.common.onboardwiz.utils.OnBoardHelper;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.CommonUtils;
import com.talrolio.mobile.common.shared.utils.PasscodeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card implementation of the Drawer base Activity.
 *
 */
public class CardDrawerActivity extends DrawerBaseActivity implements
		CardErrorHandlerUi, FingerprintSetUpInterface, IMenuEvenListener {

	/** A flag to track logout from the appliation. */
	public static boolean loggingOut = false;

	/** Set once the drawer activity has been created. */
	public static boolean drawerActive;

	/**
	 * Static variable identifying which span was clicked for the Version &
	 * Privacy text
	 * */
	public static int privacySpanId = 0, versionSpanId = 1;

	/**
	 * Action run when the strong auth activity returns with RESULT_OK.
	 * **/
	public static Runnable pendingResultAction = null;

	/** Shared data store of the card module */
	private CardShareDataStore shareDataStore;

	/** Bell Helper object */
	AlertBellHelper alertBellHelper;

	/**
	 * Set in checkOnBoardTransition only when arriving from onboarding on Lollipop or later;
	 * onCreateOptionsMenu reads it to fade in the first menu icon and then clears it, so the fade
	 * runs for one menu creation only.
	 */
	private boolean onBoardAnimationPending = false;

	/** Account details read from the shared data store */
	private AccountDetails accountDetails;

	/** Returns the card specific Error wrapper object */
	@Override
	public CardErrHandler getCardErrorHandler() {
		// Each call returns whatever CardErrorUIWrapper.getInstance() gives; this activity holds
		// no handler of its own.
		return CardErrorUIWrapper.getInstance();
	}

	/**
	 * Setup runs only when no login redirect is needed; on a redirect the method returns after the
	 * login page is opened, leaving the content view, account details and alert bell helper unset.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Remember the previous activity so it can be finished after the onboarding transition
		lastActivity = DiscoverActivityManager.getActiveActivity();
		// This must come after lastActivity is read; the other order would store this activity as
		// its own predecessor and the onboarding transition could never finish the previous
		// screen.
		DiscoverActivityManager.setActiveActivity((Activity)this);

		shareDataStore = CardShareDataStore.getInstance(this);

		boolean redirectToLogin = false;
		// When CommonUtils.skipLoginRedirect is true the redirect check is not run at all, so
		// setup always continues.
		if(!CommonUtils.skipLoginRedirect && Utils.redirectToLoginIfNeeded(this)) {
			redirectToLogin = true;
			com.talrolio.mobile.card.common.utils.Utils.goToLoginPage(this, "cardLogin-pg");
		}
		if(!redirectToLogin) {
			// May be null when nothing is stored under the account details key; the hide-screens
			// step below is skipped in that case.
			accountDetails = (AccountDetails)shareDataStore.getValue(getResources().getString(R.string.account_details));
			setContentView(-1);
			// Writes true each time the drawer is created, not only on the first login.
			saveFirstLoginFlag();

			CardDrawerActivity.loggingOut = false;
			// Both flags are static, so they describe the process-wide state, not this instance
			// alone.
			drawerActive = true;

			// Stored as a plain value in the shared data store for other readers; this class does
			// not read it back.
			shareDataStore.putValue("onBackPressed", false);
			// Updated logout in drawer header
			setupHeaderLogoutClick();

			// Set whether to hide screens or not
			if (accountDetails != null) {
				com.talrolio.mobile.card.common.utils.Utils.setHideScreens(accountDetails.hideScreens, this);
			}

			// Must exist before onResume, onBackPressed and the menu callbacks run, since they
			// call the helper without a null check.
			alertBellHelper = AlertBellHelper.create(this,getContainerView());
			setupVersionPrivacyText();

			// Any exception from attaching live chat is swallowed so it cannot stop the rest of
			// creation.
			try {
				LiveChatSingleton.getInstance().attachActivity(this);
			} catch (final Exception e) {
				// Ignored
			}
			// Runs before the home screen is shown so the onboarding toolbar state and enter
			// transition are in place first.
			checkOnBoardTransition();
			// On recreation the fragment manager restores the fragments that were showing, so home
			// is added only on a fresh start.
			if (savedInstanceState == null) {
				// the drawer opens on the card's home; a saved deep link shows its screen over it
				showHomeScreen();
			}
			// Runs last, so a logout intent arrives at a fully set-up activity.
			handleLogoutIntent();
		} else {
			return;
		}
	}

	/**
	 * Handles the logout intent which can be captured by the current activity
	 * broadcast receiver.
	 */
	private void handleLogoutIntent() {

		final String action = getIntent().getAction();
		// A null action counts as not logging out, so the normal path starts the session timer.
		final boolean isLoggedOutAciton = action == null ? false : action
				.equals(getString(R.string.logout_broadcast_action));
		// Either path runs, never both: a logout intent logs out without starting the page timeout
		// timer.
		if (isLoggedOutAciton) {
			com.talrolio.mobile.card.common.utils.Utils.log("CardDrawerActivity", "Logout action is captured");
			com.talrolio.mobile.card.common.utils.Utils.logout(CardDrawerActivity.this, false, null);
		} else {
			PageTimeOutUtil.getInstance(getContext()).startTimer();
		}
	}

	/**
	 * Handles the results of activities started from the drawer.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// 10 matches the requestCode field below; a successful result opens the passcode screen.
		if (requestCode == 10) {
			if (resultCode == Activity.RESULT_OK) {
				makeFragmentVisible(new PasscodeMasterFrag(), true, false);
			}
		} else if(requestCode == 10001
				&& AndroidWalletHelper.getInstance().isWalletVersionAtLeastRecommended()) {
			if(resultCode == Activity.RESULT_OK) {
				Toast.makeText(this, getString(R.string.card_added_confirmation_message_android_pay), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, ErrorUtilityImpl.getInstance().getErrorMessage(this, "A_PayError"), Toast.LENGTH_LONG).show();
			}
		} else if(requestCode == 10002) {
			if(resultCode == Activity.RESULT_OK) {
				// The static pendingResultAction must be assigned before the activity for code
				// 10002 is started; it runs only on RESULT_OK and is not cleared here.
				pendingResultAction.run();
			}
		} else {
			// For all other codes, a RESULT_OK whose extras carry SHOULD_LOGOUT set to true logs
			// out with true as the second argument; missing data, missing extras or a false flag
			// do nothing.
			if (resultCode == Activity.RESULT_OK) {
				// If we got back logout flag from child activity, perform LOGOUT
				if (null != data && null != data.getExtras()) {
					final boolean shouldLogout = data.getExtras().getBoolean(
							"SHOULD_LOGOUT", false);
					if (shouldLogout) {
						com.talrolio.mobile.card.common.utils.Utils.logout(CardDrawerActivity.this, true, null);
					}
				}
			}
		}
		// Called after the local handling so the base class sees every result as well.
		super.onActivityResult(requestCode, resultCode, data);

		// A result that arrives while the cashback bonus promos screen is current also runs a back
		// press, leaving that screen.
		if(getCurrentFragment() instanceof CashbackBonusPromosMasterFragment) {
			onBackPressed();
		}
	}

	@Override
	public ActionBarConfiguration loadMenu() {
		// The listener set here is this activity, so toolbar item taps come back through
		// onMenuItemSelected.
		final ActionBarConfiguration configuration = new ActionBarConfiguration();
		configuration.setMenuListener(this);
		configuration.setTitle(getResources()
				.getString(R.string.card_action_bar_json));
		return configuration;
	}

	@Override
	protected DrawerMenuConfiguration getDrawerMenuConfiguration() {
		final DrawerMenuConfiguration configuration = new DrawerMenuConfiguration();
		// Side effect: every time the drawer configuration is built, this activity is stored in
		// the static currentActivity field.
		com.talrolio.mobile.card.common.utils.Utils.currentActivity = this;
		configuration.setAssetName(com.talrolio.mobile.card.common.utils.Utils.getDrawerAssetName());
		configuration.setMessageTracker(CommonUtils.getMessageTracker());
		// May pass null when no account details are stored.
		configuration.setExcludedItems(getHiddenScreens());
		configuration.setLhnHelper(new CardDrawerLHNHelper(getResources()));
		return configuration;
	}

	/**
	 * Retrieve the list of items to hide from Account Details.
	 *
	 * @return list of screens to be hidden at the face of the app.
	 */
	private ArrayList<String> getHiddenScreens() {
		// Uses the application context instance of the data store and the same key as onCreate.
		final CardShareDataStore dataStore = CardShareDataStore
				.getInstance(this.getApplicationContext());

		final AccountDetails acctDetails = (AccountDetails) dataStore
				.getValue(getResources().getString(R.string.account_details));

		return null != acctDetails ? acctDetails.hideScreens : null;
	}

	/**
	 * Hide alert bell
	 */
	public void hideAlertBell() {
		alertBellHelper.hideAlert();
	}

	/**
	 * Resume alert bell
	 */
	public void resumeAlertBell() {
		// Calls stopAnimation, the same call stopAlertBell makes.
		alertBellHelper.stopAnimation();

	}

	/**
	 * Order: a blocked back press does nothing; an open bell alert is closed; some current
	 * fragments handle back themselves; otherwise the top back stack entry is popped, or consumed
	 * by the fragment, and the entry beneath is shown with its title.
	 */
	@Override
	public void onBackPressed() {
		if (super.isBackPressBlocked()) {
			return;
		}
		if (alertBellHelper.isAlertShowing()) {
			alertBellHelper.closeAlert();
			alertBellHelper.showBell();
			alertBellHelper.setAlertVisible(false);
			alertBellHelper.resetAlert();

		} else {
			// Set before every path below; the home branch near the end sets it back to false.
			com.talrolio.mobile.card.common.utils.Utils.isNavigatingBack = true;

			final FragmentManager fm = getSupportFragmentManager();
			int count = fm.getBackStackEntryCount();
			final String fragName;
			final Fragment current = getCurrentFragment();
			if (current instanceof OutOfBandStep2Fragment) {
				// When returningFromOob is true, back skips every OOB step; otherwise the step 2
				// fragment does its own back navigation.
				if(OutOfBandStep2Fragment.returningFromOob) {
					int index = count-1;
					int extra = 1;
					fragName = fm.getBackStackEntryAt(index).getName();
					String nextStack = fragName;
					// Cleaning the OOB from Back stack
					while(nextStack.contains("OutOfBand")){
						try {
							index = count-1 - extra;
							extra++;
							nextStack = fm.getBackStackEntryAt(index).getName();
						} catch (final Exception e) {
							break;
						}
					}

					// Works because each back stack entry is named with the same string used as
					// its fragment tag.
					final Fragment localFragment = fm.findFragmentByTag(nextStack);
					// Flag 0 pops only the entries above the named one, keeping it on the stack.
					fm.popBackStack(nextStack, 0);
					makeFragmentVisible(localFragment, false);
				} else {
					((OutOfBandStep2Fragment)current).navigateBack();
				}
				return;
			} else if (current instanceof CIDFragment) {
				((CIDFragment) current).handleBack();
				return;
			} else if (current instanceof ProvideFeedbackLandingFrag) {
				// Only while feedback is in progress does the feedback screen get the back press;
				// otherwise it falls through to the general path below.
				if(com.talrolio.mobile.card.common.utils.Utils.feedbackInProgress) {
					((ProvideFeedbackLandingFrag) current).handleBack();
					return;
				}
			} else if (current instanceof OutOfBandStep1Fragment) {
				((OutOfBandStep1Fragment)current).resetAndExit();

				int index = count-1;
				int extra = 1;
				fragName = fm.getBackStackEntryAt(index).getName();
				String nextStack = fragName;
				// Cleaning the OOB from Back stack
				while(nextStack.contains("OutOfBand")){
					try {
						index = count-1 - extra;
						extra++;
						nextStack = fm.getBackStackEntryAt(index).getName();
					} catch (final Exception e) {
						break;
					}
				}

				final Fragment localFragment = fm.findFragmentByTag(nextStack);
				fm.popBackStack(nextStack, 0);
				makeFragmentVisible(localFragment, false);
				return;
			} else if (current instanceof HomeSummaryMasterFragment) {
				// Back on the home summary is swallowed so the activity is not closed.
				return;
			}

			DiscoverModalManager.dismiss();

			// Needs at least two back stack entries, since the entry below the top is read.
			int index = count-1;
			fragName = fm.getBackStackEntryAt(index).getName();
			String nextFrag = fm.getBackStackEntryAt(index-1).getName();
			boolean privacyTermsFrag = fragName.equals("PrivacyTermsMasterFragment");
			// An OOB step 1 entry beneath is skipped to the one below it, unless the top is
			// privacy terms; with [Home, OutOfBandStep1Fragment, Travel], nextFrag becomes Home.
			if (nextFrag.equals("OutOfBandStep1Fragment") && !privacyTermsFrag) {
				nextFrag = fm.getBackStackEntryAt(index-2).getName();
			}
			final Fragment localFragment = fm.findFragmentByTag(fragName);
			Fragment nextFragment = null;
			if (localFragment instanceof IFragmentOnBackPressed) {
				// True means the fragment consumed the back press: nothing is popped and nextFrag
				// is set to the same fragment so only its title is refreshed.
				if (((IFragmentOnBackPressed)localFragment).onBackPressed()) {
					nextFragment = fm.findFragmentByTag(fragName);
					nextFrag = fragName;
				} else {
					// Pops at once so the lookups by tag below see the stack after the pop.
					fm.popBackStackImmediate();

					// Privacy terms and feedback may have been opened from an OOB step; if so that
					// step is rebuilt from the cached bundle and shown instead of the entry
					// beneath.
					if(fragName.equalsIgnoreCase(PrivacyTermsMasterFragment.class.getSimpleName()) || fragName.equalsIgnoreCase(ProvideFeedbackLandingFrag.class.getSimpleName())) {
						final Fragment temp = getPendingOobFragment(localFragment);
						if(temp != null) {
							nextFragment = temp;
						} else {
							nextFragment = fm.findFragmentByTag(nextFrag);
						}
					} else {
						nextFragment = fm.findFragmentByTag(nextFrag);
					}
				}
			} else {
				// Fragments that do not implement the back interface are popped back to nextFrag,
				// which stays on the stack.
				fm.popBackStack(nextFrag, 0);
				nextFragment = fm.findFragmentByTag(nextFrag);
			}
			// For these four screens the pop above is the whole action: no visibility change and
			// no title update.
			if (!nextFrag.equalsIgnoreCase(CardFingerprintMasterFragment.class.getSimpleName())
					&& !nextFrag.equalsIgnoreCase(TravelFlagMasterFrag.class.getSimpleName())
					&& !nextFrag.equalsIgnoreCase(ReferAFriendMasterFragment.class.getSimpleName())
					&& !nextFrag.equalsIgnoreCase(ManageCardsMasterFragment.class.getSimpleName())) {
				// For the SMC master screen the stack is popped back to the current entry instead
				// of showing the next one.
				if (nextFrag.equals("SMCMasterFragment")) {
					fm.popBackStack(fragName, 0);
				} else if (!nextFrag
						.equalsIgnoreCase(HomeSummaryMasterFragment.class
								.getSimpleName())) {
					// The home summary is not shown here; the home branch below shows it after
					// trimming the stack.
					makeFragmentVisible(nextFragment, false);
				}

				if (nextFragment != null) {
					// Requires every fragment reached here to extend BaseFragment, or the cast
					// throws.
					final String backTitle = getString(((BaseFragment) nextFragment)
							.getActionBarTitle());
					setBackTitle(backTitle);
				}
				if (nextFrag.equals("HomeSummaryMasterFragment")) {
					com.talrolio.mobile.card.common.utils.Utils.isNavigatingBack = false;
					// Pops the entry with id 1 and all above it; flag 1 is
					// FragmentManager.POP_BACK_STACK_INCLUSIVE.
					getSupportFragmentManager().popBackStack(1, 1);
					makeFragmentVisible(nextFragment, false);
					// home shows the menu's button again, in place of a section's back arrow
					resetBackNavigation();
				}
			}
		}
	}

	/**
	 * This method is to check if there is pending Fragment to be called onBack
	 * button press
	 *
	 * @return the restored OOB fragment, or null if there is none
	 */
	private Fragment getPendingOobFragment(final Fragment fragment) {
		// Returns a new OOB step fragment only when the given fragment is privacy terms or
		// feedback, carries an "OOBStepPageName" argument, a cached OOB navigation bundle exists,
		// and the name matches step 1 or step 2; otherwise null.
		Fragment restoredFragment = null;
		// get arguments from fragment
		String pageName = null;
		if(fragment != null
				&& (fragment instanceof PrivacyTermsMasterFragment ||
				fragment instanceof ProvideFeedbackLandingFrag)) {
			final Bundle args = fragment.getArguments();
			if(args != null) {
				pageName =  args.getString("OOBStepPageName", null);
				// Clears the arguments so a later back press from the same fragment does not
				// restore the OOB step a second time.
				fragment.setArguments(null);
			}
		}
		// restore cached data store object
		if(pageName != null) {
			final Bundle oobNavigationBundle = SAUtils.getCachedOOBNavBundle(this);
			if(oobNavigationBundle != null) {
				if(pageName.equalsIgnoreCase(OutOfBandStep1Fragment.class.getSimpleName())) {
					restoredFragment = new OutOfBandStep1Fragment();
					restoredFragment.setArguments(oobNavigationBundle);
				} else if(pageName.equalsIgnoreCase(OutOfBandStep2Fragment.class.getSimpleName())) {
					restoredFragment = new OutOfBandStep2Fragment();
					restoredFragment.setArguments(oobNavigationBundle);
				}
			}
		}
		return restoredFragment;
	}

	public void resetBackNavigation() {
		// Clears the base class back navigation before turning the drawer back on.
		super.clearBackNavigation();
		enableDrawer();
	}

	public void onBackPressedAction() {
		performBackAction();
	}

	public void setActionBarBackAction(final Runnable backAction) {
		// A null action means the default: back runs this activity's onBackPressed.
		if (backAction != null) {
			setActionbarBackNavigation(backAction);
		} else {
			setActionbarBackNavigation(new Runnable() {

				@Override
				public void run() {
					onBackPressed();
				}
			});
		}
	}

	public void setToolbarBackAction(final Runnable backAction) {
		// Same null default as setActionBarBackAction, applied to the toolbar navigation action.
		if (backAction != null) {
			setBackNavigationAction(backAction);
		} else {
			setBackNavigationAction(new Runnable() {

				@Override
				public void run() {
					onBackPressed();
				}
			});
		}
	}

	@Override
	public void hideAllActionItems() {
		super.hideAllActionItems();
	}

	@Override
	public void showAllActionItems() {
		super.showAllActionItems();
	}

	/**
	 * Helper method to verify if we need to show some native UX version of the
	 * Screen for the link based on RD logic to be run on it.
	 *
	 */
	private void runDeepLinkCheck() {
		final PasscodeUtils passcodeUtilInstance = new PasscodeUtils(
				getApplicationContext(), true);
		// When a passcode is enabled, a passcode deep link entry is saved before the posted check,
		// so that check can act on it.
		if (passcodeUtilInstance.isPasscodeEnabled()) {
			DeepLinkUtils RDUtil = new DeepLinkUtils(getApplicationContext());
			RDUtil.saveDeepLink("wnrpasscode",
					"passcode", false);
		}

		final Handler handlerInstance = new Handler();
		// The Handler is created on the main thread in onResume, so the check runs after the
		// current lifecycle callback returns.
		handlerInstance.post(new Runnable() {

			@Override
			public void run() {
				final DeepLinkUtils DUInstance = new DeepLinkUtils(
						getApplicationContext());
				// consumeDeferred(true) is only called when no deep link is stored, because of the
				// short-circuit; the link is handled when one is stored or when that call returns
				// false.
				if (DUInstance.isDeepLink() || !DUInstance.consumeDeferred(true)) {
					DeeplinkHelper.handleDeeplink(CardDrawerActivity.this,
							DUInstance.getDeepLink());
					DUInstance.clearDeepLink();
				}
				// Runs in both cases, so the stored deep link never outlives one check.
				DUInstance.clearDeepLink();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		WDATracker.trackFocusGain();
		// Intent data with a "deeplink" query parameter goes to the WDA facade if supported; other
		// intent data is looked up for an "rdlink" parameter instead; no data skips both.
		if (null != getIntent().getData() && getIntent().getData().getQueryParameter(
						"deeplink") != null) {
			final String deepLinkId = getIntent().getData()
					.getQueryParameter("deeplink");
			if (FacadeFactory.getWDAFacade().isSupportedDeeplink(deepLinkId)) {
				FacadeFactory.getWDAFacade().getWdaActionCode(this,
						getIntent().getData());
			}
		} else if (null != getIntent().getData()) {
			final Uri data = getIntent().getData();
			final String strdata = data.toString();
			// Removing every "#" lets a query written after a fragment marker be read by
			// getQueryParameter.
			final Uri notifData = Uri.parse(strdata.replace("#", "")
					.toString());
			final String rdlinkId = notifData
					.getQueryParameter("rdlink");
			if (rdlinkId != null && null != rdlinkId) {
				final String rdLink = FacadeFactory.getCardFacade()
						.isSupportedRdLink(rdlinkId);
				// A supported rd link is shown as a short toast and then handed to the card
				// facade.
				if (rdLink != null) {
					Toast.makeText(this, rdLink, Toast.LENGTH_SHORT).show();
					FacadeFactory.getCardFacade().setRdDeeplink(rdLink, this);
				}
			}
		}
		runDeepLinkCheck();
		alertBellHelper.onResume();
		trackAppLaunch();
		// Set on every resume, after the deep link handling has been started.
		com.talrolio.mobile.card.common.utils.Utils.isNavigatingBack = true;
	}

	private void trackAppLaunch() {
		// Only rooted devices send this state, tagged with the jailbroken session value.
		if(Utils.isDeviceRooted()) {
			final HashMap<String, Object> analyticsStateData = new HashMap<String, Object>();
			analyticsStateData.put(TrackingHelper.ROOTED_DEVICE_KEY,
					Constants.jailBrokenSessionKey);
			TrackingHelper.trackState(null, analyticsStateData);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked because creation can return before the helper is made when a login redirect
		// happens.
		if (alertBellHelper != null) {
			alertBellHelper.release();
		}
	}

	@Override
	public void onToolbarReset() {
		// The previous helper is released and replaced with one bound to the current container
		// view before it is shown and set up.
		if (alertBellHelper != null) {
			alertBellHelper.release();
		}
		alertBellHelper = AlertBellHelper.create(this,getContainerView());
		alertBellHelper.showBell();
		alertBellHelper.setup();
		// The new bell is shown and set up first, then any open alert is dismissed.
		dismissAlertBell();
	}

	@Override
	public void onMenuItemSelected(final String title) {
		// A fingerprint setup in progress claims the action and asks for confirmation first;
		// otherwise the bell title hides the alert and any other title is passed to the shared
		// action bar handler.
		if (!handleFingerprintAction(title)) {
			if (title.equalsIgnoreCase(getResources().getString(
					R.string.push_action_title))) {
				alertBellHelper.hideAlert();
			} else {
				com.talrolio.mobile.card.common.utils.Utils.handleActionBarItem(CardDrawerActivity.this);
				dismissAlertBell();
			}
		}
	}

	public boolean handleFingerprintAction(final String title){

		boolean isActionHandled = false;

		if (getCurrentFragment() instanceof CardFingerprintMasterFragment) {
			final CardFingerprintMasterFragment temp = (CardFingerprintMasterFragment) getCurrentFragment();
			if (temp.getCurrentChildFragment() instanceof FingerPrintSetupFragment) {

				isActionHandled = true;

				final FingerPrintSetupFragment tmp = (FingerPrintSetupFragment) temp
						.getCurrentChildFragment();
				if(tmp.isSetupInProgress()) {

					CardFingerPrintUtils.showCancelSetupDialog(CardDrawerActivity.this,
							new Runnable() {

								@Override
								public void run() {
									if (title.equalsIgnoreCase(getResources().getString(
											R.string.push_action_title))) {
										alertBellHelper.hideAlert();
									} else {
										com.talrolio.mobile.card.common.utils.Utils.handleActionBarItem(CardDrawerActivity.this);
										dismissAlertBell();
									}
								}
							}, null);
				} else {
					isActionHandled = false;
				}

			}
		}

		return isActionHandled;
	}

	@Override
	public ArrayList<CustomActionBarItemConfig> getCustomActionBarItem() {
		final ArrayList<CustomActionBarItemConfig> customItem = new ArrayList<CustomActionBarItemConfig>();
		final CustomActionBarItemConfig items = new CustomActionBarItemConfig();
		// The action passes item 0 of the toolbar menu, so the bell must be the first menu item.
		items.setAction(new Runnable() {

			@Override
			public void run() {
				alertBellHelper.onBellClicked(getToolBar()
						.getMenu()
						.getItem(0), 0);
			}
		});
		items.setPrimaryId(R.drawable.ic_menu_notificaions);
		// Secondary id 0 is passed as is to the action bar item.
		items.setSecondaryId(0);
		items.setTertiaryId(R.string.push_action_title);
		customItem.add(items);
		return customItem;
	}

	/**
	 * Refresh alert bell
	 */
	public void refreshAlertBell() {
		alertBellHelper.refresh();
	}

	/**
	 * Set alert bell alert
	 * @param title String
	 * @param date String
	 * @param contentDescription String
	 */
	public void showAlert(final String title, final String date,
			final String contentDescription) {
		alertBellHelper.showAlert(title, date, contentDescription);
	}

	/**
	 * Toggle the MenuItem's visibility, Bell Icon
	 * @param visible true
	 */
	public void setMenuItemVisible(final boolean visible) {
		// Does nothing when the toolbar menu is empty.
		final MenuItem mi = getFirstMenuItem();
		if (mi != null) {
			if (visible) {
				mi.setVisible(true);
			} else {
				mi.setVisible(false);
			}
		}
	}

	/**
	 * Get first MenuItem from toolbar
	 */
	public MenuItem getFirstMenuItem() {
		MenuItem mi = null;
		// Returns null when the toolbar menu has no items.
		if (getToolBar().getMenu().size() != 0) {
			mi = getToolBar().getMenu().getItem(0);
		}
		return mi;
	}

	/**
	 * Stop the alert bell animation
	 */
	public void stopAlertBell() {
		alertBellHelper.stopAnimation();
	}

	/**
	 * Sets up the version and privacy text view, so that each of the two
	 * parts can be clicked separately.
	 */
	protected void setupVersionPrivacyText() {
		// The two spans use fixed character offsets, 0 to 13 with id 0 and 16 to the end with id
		// 1, so the formatted version_privacy text must be at least 16 characters long and laid
		// out to match, or setSpan throws or marks the wrong words.
		final TextView temp = (TextView) findViewById(R.id.textView2);
		String text = getString(R.string.version_privacy,Utils.getCurrentVersionName());
		SpannableString ss = new SpannableString(text);
		ss.setSpan(new TextClickSpan(CardDrawerActivity.this,this,privacySpanId),
				0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new TextClickSpan(CardDrawerActivity.this,this,versionSpanId), 16, text.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		temp.setText(ss);
		// LinkMovementMethod is what passes taps to the spans' onClick.
		temp.setMovementMethod(LinkMovementMethod.getInstance());
		// A transparent highlight stops a tapped span from being painted with a colored
		// background.
		temp.setHighlightColor(Color.TRANSPARENT);
	}

	/**
	 * Click span for the two clickable parts of the version and privacy text
	 * in the drawer.
	 */
	public static class TextClickSpan extends ClickableSpan {

		CardDrawerActivity activity;
		int spanId = -1;
		Context context;

		/**
		 * spanId starts at -1 but is always set here; it selects the click action in onClick.
		 */
		TextClickSpan(final CardDrawerActivity parent, final Context context, final int id) {
			super();
			activity = parent;
			spanId = id;
			this.context = context;
		}

		@Override
		public void onClick(final View widget) {
			// An id equal to privacySpanId (0) records the tap in analytics and sends an app
			// version request; any other id opens the privacy terms screen.
			if (privacySpanId == spanId) {
				final HashMap<String, Object> analyticsState = new HashMap<String, Object>();
				analyticsState.put("my.prop1",
						"LHN_VERSION_NBR_TXT");
				analyticsState.put("pe", "lnk_o");
				analyticsState.put("pev1",
						"LHN_VERSION_NBR_TXT");
				TrackingHelper.trackAction("LHN_VERSION_NBR_TXT",
						"LHN_VERSION_NBR_TXT", analyticsState);
				new AppVersionRequest(activity, false).send();
			} else {
				activity.makeFragmentVisible(new PrivacyTermsMasterFragment());
			}
			// Runs after either action: the navigation adapter is reset and the drawer is closed.
			com.talrolio.mobile.common.nav.NavigationItemAdapter.reset();
			activity.closeDrawerIfOpen();
		}

		@Override
		public void updateDrawState(final TextPaint ds) {
			// Keeps the span text free of the default link underline.
			ds.setUnderlineText(false);
		}
	}

	public void onEmptyHook() {

	}

	private void setupHeaderLogoutClick() {
		// The header click records analytics and then calls this class's logout, which goes
		// through the random prompt check.
		getLogoutView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {

				final HashMap<String, Object> analyticsData = new HashMap<String, Object>();

				analyticsData.put("my.events=",
						"event73");
				analyticsData.put("my.prop34=", "App Log Out");
				analyticsData.put("my.eVar34=", "App Log Out");

				TrackingHelper.trackState("LHN-pg", analyticsData);

				logout();
			}
		});
	}

	private void saveFirstLoginFlag() {
		final SharedPreferences preferences = CardDrawerActivity.this
				.getSharedPreferences(getResources().getString(
						R.string.isCardFstLoginLoc), Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(
				getResources().getString(R.string.isCardFirstLogin), true);
		// commit writes the preference synchronously, before onCreate goes on.
		editor.commit();
	}

	public void showAlertBell(){
		alertBellHelper.showBell();
	}

	public void dismissAlertBell() {
		alertBellHelper.dismiss();
	}

	/**
	 * Set the enabled state of the toolbar drawer.
	 *
	 * @param isEnabled state
	 */
	public void setDrawerEnabled(final boolean isEnabled) {
		if(isEnabled) {
			enableDrawer();
		} else{
			disableDrawer();
		}
	}

	/**
	 * Same value that onActivityResult tests for the passcode result.
	 */
	private final int requestCode =10;
	
	/**
	 * Sets up the enter transition used while coming from the Onboard Activity
	 */
	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	private void setupEnterTransition() {

		final Transition transition = createFadeTransition();

		getWindow().setEnterTransition(transition);

		transition.excludeTarget(getToolBar(), true);
		getWindow().getEnterTransition().excludeTarget(getToolBar(), true);

		// Shared elements are drawn in the window overlay during the transition.
		getWindow().setSharedElementsUseOverlay(true);
		transition.addListener(new Transition.TransitionListener() {

			@Override
			public void onTransitionStart(final Transition transition) {

			}

			@Override
			public void onTransitionResume(final Transition transition) {

			}

			@Override
			public void onTransitionPause(final Transition transition) {

			}

			@Override
			public void onTransitionEnd(final Transition transition) {
				if(lastActivity instanceof OnBoardActivity){
					lastActivity.finish();
				}
				OnBoardHelper.paperlessSkipped = false;
				// Removing the listener keeps the end handling from running more than once.
				transition.removeListener(this);
				lastActivity = null;
			}

			@Override
			public void onTransitionCancel(final Transition transition) {

			}
		});

	}
	/**
	 * Creates Fading animation
	 * @return fade
	 */
	@TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
	private Transition createFadeTransition() {
		final Fade fade = new Fade();
		// 600 ms, fading in only.
		fade.setDuration(600);
		fade.setMode(Fade.IN);
		return fade;
	}

	/**
	 * Check if We need to animate the CardDrawerACtivity Transion
	 */
	private void checkOnBoardTransition() {
		// Only an intent extra "onBoard_lollipop" set to true on Lollipop or later starts the
		// onboarding look; every other case clears lastActivity so no earlier activity is held.
		boolean  fromOnBoard = false ;
		if(getIntent()!=null && getIntent().getExtras()!=null){
			fromOnBoard = getIntent().getExtras().getBoolean("onBoard_lollipop",false);
		}
		if (fromOnBoard) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
				// While this flag is true, clearTitle, setLogoInCenter and hideLeftLogo leave the
				// left logo alone, until the enter transition ends.
				OnBoardHelper.paperlessSkipped = true;
				onBoardAnimationPending = true;
				final String sharedImageTransitionName = getResources()
						.getString(R.string.onboard_exit_shared_anim_name);
				// The left logo takes the onboarding shared element name; the center logo's name
				// is cleared so only one view matches it.
				getLeftLogo().setTransitionName(sharedImageTransitionName);
				getCenterLogo().setTransitionName("");

				applyOnBoardToolbar();
				getToolBar().setLogo(null);
				getSupportActionBar().setTitle("");

				getCenterLogo().setVisibility(View.GONE);
				getCenterTitle().setVisibility(View.GONE);
				getLeftLogo().setVisibility(View.VISIBLE);
				getCenterLogo().setVisibility(View.GONE);
				// The onboarding toolbar is applied again 100 ms later, undoing any toolbar change
				// made in between.
				getLeftLogo().postDelayed(new Runnable() {

					@Override
					public void run() {
						applyOnBoardToolbar();

					}
				}, 100);
				setupEnterTransition();
			}
			else {
				lastActivity = null;
			}
		}else {
			lastActivity = null;
		}
	}
	/**
	 * The activity that was active before this one; set in onCreate and cleared when not arriving
	 * from onboarding or once the enter transition ends.
	 */
	Activity lastActivity =null;
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		super.onCreateOptionsMenu(menu);

		// Fades the first menu icon from alpha 0 to 255 over 500 ms after a 300 ms delay, on the
		// first menu creation after an onboarding arrival.
		if (onBoardAnimationPending) {

			final MenuItem item = getFirstMenuItem();
			if (item != null) {

				final Drawable icon = item.getIcon();
				if (icon != null) {
					icon.setAlpha(0);
					final ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(icon, PropertyValuesHolder.ofInt("alpha", 255));
					animation.setTarget(icon);
					animation.setStartDelay(300);
					animation.setDuration(500);
					animation.start();
				}
			}
		}

		// Cleared in every case so later menu rebuilds never repeat the fade.
		onBoardAnimationPending = false;

		return true;
	}

	@Override
	public void clearTitle() {
		// Skipped while paperlessSkipped is true, so the onboarding left logo stays during the
		// fade.
		if (!OnBoardHelper.paperlessSkipped) {
			super.clearTitle();
			hideLeftLogo();
		}
	}
	@Override
	public void setActionBarTitle(final String title, final boolean isLogo) {
		super.setActionBarTitle(title, isLogo);
		// Both title setters hide the left logo afterward; hideLeftLogo itself does nothing while
		// paperlessSkipped is true.
		hideLeftLogo();
	}

	@Override
	public void setActionBarTitle(final int titleID, final boolean isLogo) {
		super.setActionBarTitle(titleID, isLogo);
		hideLeftLogo();
	}

	public void applyOnBoardToolbar() {
		getSupportActionBar().setTitle("");
		getCenterLogo().setVisibility(View.GONE);
		getCenterTitle().setVisibility(View.GONE);
		getToolBar().setLogo(null);
		getLeftLogo().setVisibility(View.VISIBLE);
	}

	@Override
	public void setLogoInCenter() {
		if (!OnBoardHelper.paperlessSkipped) {
			super.setLogoInCenter();
			hideLeftLogo();
		}
	}

	public void hideLeftLogo() {
		// Also checks for a null left logo view before hiding it.
		if (!OnBoardHelper.paperlessSkipped && getLeftLogo() != null) {
			getLeftLogo().setVisibility(View.GONE);
		}
	}

	/**
	 * Kept between calls and start as 0.0 and false; shouldShowRandomPrompt overwrites them from
	 * the data store.
	 */
	private double randomProbability;
	private boolean randomEnabled;
	/**
	 * With randomThreshold and randomBound both at 2^25 (33554432), the prompt chance equals
	 * the configured probability, capped at 1. For example, a probability of 0.001 gives a
	 * threshold of about 33554, which about 0.1% of draws fall under.
	 */
	private final double randomThreshold = 1l << 25;
	private int randomBound = 1 << 25;

	/**
	 * Logs the user out. Depending on a random check, the logout is done
	 * with a prompt or silently.
	 */
	@Override
	public void logout() {
		// A true check logs out through the prompt; otherwise logout happens at once with no
		// prompt.
		if(shouldShowRandomPrompt()) {
			com.talrolio.mobile.card.common.utils.Utils.logoutWithPrompt(this, true);
		} else {
			com.talrolio.mobile.card.common.utils.Utils.logout(this, false, null);
		}
	}

	/**
	 * Determine if the random prompt should be presented, based on
	 * the "randomvalues" parameters in the shared data store.
	 *
	 * @return a boolean describing whether or not to present the prompt
	 */
	private boolean shouldShowRandomPrompt() {
		// The draw is made before the settings are read, on every call.
		final int nextRandom = nextRandomValue();

		final JSONObject parameterBlob = (JSONObject) CardShareDataStore.getInstance(this).getValue("randomvalues");

		final boolean shouldSubject;

		if (null != parameterBlob) {
			try {
				// The two reads are separate steps: if "enabled" parses but "probability" throws,
				// the new enabled flag is used with the earlier probability.
				randomEnabled = parameterBlob.getBoolean("enabled");
				randomProbability = parameterBlob.getDouble("probability");
			} catch (JSONException e) {
				// Keep the previous values
			}
			// A draw below probability * 2^25 triggers the prompt. If the keys fail to parse, the
			// values from the previous call are kept; both start as false and 0.0, so a first bad
			// blob never prompts.
			shouldSubject = randomEnabled && nextRandom < (randomProbability * randomThreshold);
		} else{
			// No "randomvalues" blob in the store means no prompt, whatever the earlier values
			// were.
			shouldSubject = false;
		}

		return shouldSubject;
	}

	/**
	 * Generate a new integer to be used to determine whether or not to
	 * display the logout prompt.
	 *
	 * @return a random integer between 0 and the random bound
	 */
	private int nextRandomValue() {
		// A new Random is made on each call; nextInt excludes the bound, so results run from 0 to
		// 33554431.
		return (new Random()).nextInt(randomBound);
	}

	@Override
	public void showEnableFingerprintDialog() {
		CardFingerPrintUtils.showEnableFingerprintDialog(this);
	}

	@Override
	public void matchPasscode(final String databaseEntry, final NetworkRequestListener inListener) {
		CardFingerPrintUtils.matchPasscode(databaseEntry, inListener);
	}

	@Override
	public void openPrivacyTerms() {
		final Intent intent = new Intent(this, PrivacyTermsLanding.class);
		startActivity(intent);
	}

	@Override
	public void showHomeScreen() {
		makeFragmentVisible(new HomeSummaryMasterFragment(), true, false);
	}

	@Override
	public void saveFingerprintPreference(final boolean isSelected, final String registrationId, final Context context) {
		CardFingerPrintUtils.saveFingerprintPreference(isSelected, registrationId, context);
	}

	@Override
	public void onFingerprintFlowFinished(final boolean inFlowAttempted) {
		// An attempted flow only resets the toolbar back action to the default back press;
		// otherwise a back action is performed at once.
		if(inFlowAttempted) {
			setToolbarBackAction(null);
		} else {
			onBackPressedAction();
		}
	}

	@Override
	public void showLogin() {
		// Uses the same page name as the login redirect in onCreate.
		com.talrolio.mobile.card.common.utils.Utils.goToLoginPage(this, "cardLogin-pg");
	}

	@Override
	protected void performBackAction() {
		super.performBackAction();
	}

}

package com.talrolio.mobile.card.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.card.common.CardEventListener;
import com.talrolio.mobile.card.common.net.service.WSAsyncCallTask;
import com.talrolio.mobile.card.common.net.service.WSRequest;
import com.talrolio.mobile.card.common.net.utility.NetworkUtility;
import com.talrolio.mobile.card.common.sessiontimer.PageTimeOutUtil;
import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.common.DiscoverModalManager;
import com.talrolio.mobile.common.login.LoginActivity;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;
import com.talrolio.mobile.common.shared.Globals;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;
import com.talrolio.mobile.common.shared.utils.CommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The card app's helpers: the waiting spinner, its log, the kill switches and hidden screens that
 * turn features off, deep link codes, and sign-out.
 */
public final class Utils {

	/** true when the app logs what its service calls send and receive */
	public static boolean debugEnabled = false;

	private static ProgressDialog spinner;

	/** features the server has switched off (kill switches), by name */
	public static final List<String> disabledFeatures = new ArrayList<String>();

	/** the drawer screen that shows the signed-in card screens */
	public static Activity currentActivity;

	/** a dialog that waits to show once the screen's call has ended */
	public static Dialog pendingDialog;

	/** the out-of-band steps' screen state, kept while they show */
	public static Object cachedState;

	/** set while the drawer goes back through its screens */
	public static boolean isNavigatingBack;

	/** set while the feedback page shows */
	public static boolean feedbackInProgress;

	/** set once a screen has loaded its data */
	public static boolean isDataLoaded;

	/** set while the first screen after sign-in opens */
	public static boolean postLoginFlag;

	/** set while a screen keeps its orientation */
	public static boolean lockOrientation;

	/** screens hidden for the signed-in account, by name */
	private static final List<String> hiddenScreens = new ArrayList<String>();

	private Utils() {
	}

	public static void log(final String tag, final String message) {
		Log.d(tag, String.valueOf(message));
	}

	public static void log(final String message) {
		log("Card", message);
	}

	public static void logError(final String tag, final String message, final Throwable error) {
		Log.e(tag, String.valueOf(message), error);
	}

	public static void logError(final String message) {
		logError("Card", message, null);
	}

	public static boolean isNullOrEmpty(final String value) {
		return CommonUtils.isNullOrEmpty(value);
	}

	/** @return true on a tablet: a screen of the large size class or larger */
	public static boolean isTablet(final Context context) {
		return !com.talrolio.mobile.common.Utils.isPhone(context);
	}

	/** Shows the waiting spinner over the screen, once. */
	public static void showSpinner(final Context context) {
		showSpinner(context, null, context == null ? null : context.getString(R.string.cmn_loading));
	}

	public static void showSpinner(final Context context, final String title, final String message) {
		if (spinner != null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}
		spinner = ProgressDialog.show(context, title, message, true, false);
	}

	/** Leaves the flow on screen (its steps) for the signed-in card's home. */
	public static void exitCurrentFlow() {
		final Activity activity = com.talrolio.mobile.common.shared.DiscoverActivityManager.getActiveActivity();
		if (activity instanceof com.talrolio.mobile.card.navigation.CardDrawerActivity) {
			((com.talrolio.mobile.card.navigation.CardDrawerActivity) activity)
					.makeFragmentVisible(new com.talrolio.mobile.card.home.HomeSummaryMasterFragment());
		}
	}

	/** The spinner's other name, as the offers, credit line and history screens call it. */
	public static void hideProgress() {
		hideSpinner();
	}

	/** @return whether the device can pay with a phone wallet (Google Pay): it has NFC */
	public static boolean isAndroidPaySupported(final Context context) {
		return context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_NFC);
	}

	public static void hideSpinner() {
		if (spinner != null) {
			if (spinner.isShowing()) {
				try {
					spinner.dismiss();
				} catch (final IllegalArgumentException | IllegalStateException e) {
					// the spinner's screen has gone already
				}
			}
			spinner = null;
		}
		// the portal's progress while a bank box signs on through the card (PortalPageListAdapter) goes too
		if (DiscoverModalManager.isProgressShowing()) {
			DiscoverModalManager.dismiss();
		}
	}

	/** A screen that a call opened shows now: the call's spinner goes. */
	public static void onScreenResumed() {
		hideSpinner();
	}

	/** Shows a modal over its screen. */
	public static void showModal(final Dialog modal) {
		modal.show();
	}

	public static boolean isNetworkAvailable(final ConnectivityManager connectivity) {
		final NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/** Keeps the server's kill switches: the features they name are turned off. */
	public static void saveKillSwitches(final List<String> switches, final Context context) {
		disabledFeatures.clear();
		if (switches != null) {
			disabledFeatures.addAll(switches);
		}
	}

	/** Keeps the screens hidden for the signed-in account. */
	public static void setHideScreens(final List<String> screens, final Context context) {
		hiddenScreens.clear();
		if (screens != null) {
			hiddenScreens.addAll(screens);
		}
	}

	/** @return false when a kill switch or the account's hidden screens name the feature */
	public static boolean isFeatureEnabled(final String feature) {
		return !disabledFeatures.contains(feature) && !hiddenScreens.contains(feature);
	}

	public static boolean isFeatureEnabled(final int featureNameId) {
		return isFeatureEnabled(DiscoverActivityManager.getString(featureNameId));
	}

	/** @return whether the wallets' rows keep their layouts' logos, unless a kill switch turns them off */
	public static boolean useDefaultPayLogos(final Context context) {
		return isFeatureEnabled("defaultPayLogos");
	}

	/** Hides the sign-in screen's extras (the offers shown before sign-in). */
	public static void hidePreLoginExtras(final Activity activity) {
		final View extras = activity.findViewById(R.id.prelogin_extras);
		if (extras != null) {
			extras.setVisibility(View.GONE);
		}
	}

	/** @return the object's Java serialized form, or null when it can't be serialized */
	public static byte[] serialize(final Object object) {
		try {
			final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			final ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject((Serializable) object);
			out.close();
			return bytes.toByteArray();
		} catch (final IOException e) {
			logError("Utils", "serialize", e);
			return null;
		}
	}

	/** Keeps the deep link that the signed-in home opens next. */
	public static void setDeepLinkCode(final Context context, final String code) {
		new DeepLinkUtils(context).saveDeepLink(null, code);
	}

	/** @return the signed-in card's product group (such as "DIT"), or null */
	public static String getCardProductGroupCode(final Context context) {
		final com.talrolio.mobile.card.services.auth.AccountDetails details =
				(com.talrolio.mobile.card.services.auth.AccountDetails) CardShareDataStore.getInstance(context)
						.getValue(context.getString(R.string.account_details));
		return details == null ? null : details.cardProductGroupCode;
	}

	/**
	 * Signs the card user out: the card server ends the session, what the app kept for it is
	 * forgotten, and the sign-in screen opens in place of the app's screens, telling why.
	 *
	 * @param isTimeout whether the session ran out, rather than the user signing out
	 * @param listener told once the server has ended the session, or null
	 */
	public static void logout(final Activity activity, final Boolean isTimeout, final NetworkRequestListener listener) {
		final WSRequest request = new WSRequest();
		request.setUrl(NetworkUtility.buildServiceUrl(activity, R.string.logout_url));
		request.setMethod("POST");
		new WSAsyncCallTask(activity, null, new CardEventListener() {

			@Override
			public void onSuccess(final Object result) {
				forgetSession(activity);
				if (listener != null) {
					listener.onSuccess(result);
				}
			}

			@Override
			public void OnError(final Object error) {
				forgetSession(activity);
				if (listener != null) {
					listener.onError(error);
				}
			}
		}).execute(request);
		PageTimeOutUtil.getInstance(activity).stopTimer();
		CardShareDataStore.clearShareData(activity);
		Globals.setLoggedIn(false);
		Globals.setCardLoggedIn(false);
		Globals.sessionExpired = Boolean.TRUE.equals(isTimeout);
		hideSpinner();
		final Intent intent = new Intent(activity, LoginActivity.class);
		intent.putExtra(Boolean.TRUE.equals(isTimeout) ? "Session-Expired" : "Show-Successful-Logout", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	/** Forgets the card session's cookies. */
	private static void forgetSession(final Context context) {
		CardShareDataStore.getInstance(context).getCookieManager().getCookieManager().getCookieStore().removeAll();
	}

	/** @return true on a phone (any screen that is not a tablet's) */
	public static boolean isPhone(final Context context) {
		return !isTablet(context);
	}

	/**
	 * Sets up a screen's view: a touch outside the input fields hides the keyboard, through the
	 * whole view tree.
	 */
	public static void setupView(final View view, final Context context) {
		if (view == null) {
			return;
		}
		// lists and spinners keep their screens' own touch listeners (a spinner that fills its items on touch)
		if (!(view instanceof android.widget.EditText) && !(view instanceof android.widget.AdapterView)) {
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(final View v, final android.view.MotionEvent event) {
					hideSoftKeyboard(v, context);
					return false;
				}
			});
		}
		if (view instanceof android.view.ViewGroup) {
			final android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setupView(group.getChildAt(i), context);
			}
		}
	}

	public static void hideSoftKeyboard(final View view, final Context context) {
		final android.view.inputmethod.InputMethodManager keyboard = (android.view.inputmethod.InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (keyboard != null && view != null) {
			keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Sets up a screen's footer: its privacy and terms link opens that page, its feedback button the
	 * feedback page.
	 */
	public static void setupFooter(final View footer, final Context context) {
		if (footer == null) {
			return;
		}
		final View privacyTerms = footer.findViewById(R.id.privacy_terms);
		if (privacyTerms != null) {
			privacyTerms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					context.startActivity(new Intent(context,
							com.talrolio.mobile.card.privacyterms.PrivacyTermsLanding.class));
				}
			});
		}
		final View feedback = footer.findViewById(R.id.provide_feedback_button);
		if (feedback != null) {
			feedback.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					openFeedback(context, context.getClass().getSimpleName());
				}
			});
		}
	}

	/** Opens the feedback page, telling it the page the user comes from. */
	public static void openFeedback(final Context context, final String pageName) {
		feedbackInProgress = true;
		final Intent intent = new Intent(Intent.ACTION_VIEW,
				android.net.Uri.parse(context.getString(R.string.feedback_url)).buildUpon()
						.appendQueryParameter("page", pageName).build());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Puts the cursor in the field and shows the keyboard for it. */
	public static void initSoftKeyboard(final View field, final Context context) {
		field.requestFocus();
		final android.view.inputmethod.InputMethodManager keyboard = (android.view.inputmethod.InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (keyboard != null) {
			keyboard.showSoftInput(field, android.view.inputmethod.InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** the account's alerts set-up waits for the user's choice: signed in on several devices */
	private static boolean multipleDeviceAlertPending;

	/** the account's alerts set-up waits for the user's choice: signed in through single sign-on */
	private static boolean ssoAlertPending;

	public static boolean isMultipleDeviceAlertPending(final Context context) {
		return multipleDeviceAlertPending;
	}

	public static void setMultipleDeviceAlertPending(final boolean pending) {
		multipleDeviceAlertPending = pending;
	}

	public static boolean isSsoAlertPending(final Context context) {
		return ssoAlertPending;
	}

	public static void setSsoAlertPending(final boolean pending) {
		ssoAlertPending = pending;
	}

	/**
	 * Fetches the signed-in card's account details again, in the session, while the spinner
	 * shows: the listener gets the card's AccountDetails, which the app keeps, or the error.
	 */
	public static void fetchAccountDetails(final Context context, final CardEventListener listener,
			final String title, final String message) {
		fetchAccountDetails(context, new NetworkRequestListener() {

			@Override
			public void onSuccess(final Object data) {
				listener.onSuccess(data);
			}

			@Override
			public void onError(final Object error) {
				listener.OnError(error);
			}
		}, title, message);
	}

	public static void fetchAccountDetails(final Context context, final NetworkRequestListener listener,
			final String title, final String message) {
		final CardShareDataStore store = CardShareDataStore.getInstance(context);
		final com.talrolio.mobile.card.services.auth.AccountDetails current = (com.talrolio.mobile.card.services.auth.AccountDetails) store
				.getValue(context.getString(R.string.account_details));
		showSpinner(context, title, message);
		com.talrolio.mobile.common.portalpage.utils.PortalUtils.fetchAccountDetails(context, null, null,
				new NetworkRequestListener() {

					@Override
					public void onSuccess(final Object data) {
						hideSpinner();
						final com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils cache = com.talrolio.mobile.common.portalpage.utils.PortalCacheDataUtils
								.getInstance();
						String key = current == null ? cache.getAccountKey() : current.acctKey;
						// no card chosen yet (signed in with a temporary password): the first card, as sign-in takes it
						if (key == null && !cache.getAccountDetails().getCardAccountsMap().isEmpty()) {
							key = cache.getAccountDetails().getCardAccountsMap().keySet().iterator().next();
						}
						final com.talrolio.mobile.card.services.auth.AccountDetails details = com.talrolio.mobile.card.facade.PortalPageFacadeImpl
								.convertAndReturnCardAccountobj(key);
						if (details == null) {
							listener.onError(new com.talrolio.mobile.card.common.net.error.CardErrorBean(null, true));
						} else {
							store.putValue(context.getString(R.string.account_details), details);
							listener.onSuccess(details);
						}
					}

					@Override
					public void onError(final Object error) {
						hideSpinner();
						listener.onError(com.talrolio.mobile.card.facade.PortalPageFacadeImpl.convertRetroBeanToCardErrorBean(context, error));
					}
				}, false);
	}

	/** Opens the sign-in screen in place of the app's screens. */
	public static void goToLoginPage(final Activity activity, final String pageName) {
		hideSpinner();
		final Intent intent = new Intent(activity, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		activity.startActivity(intent);
		activity.finish();
	}

	/** @return the drawer menu's asset */
	public static String getDrawerAssetName() {
		return "card_lhn_menu.json";
	}

	/** The action bar's item (other than the alerts bell) signs the user out. */
	public static void handleActionBarItem(final com.talrolio.mobile.card.navigation.CardDrawerActivity activity) {
		activity.logout();
	}

	/**
	 * Asks the user, before signing out, to tell how the visit went: either answer signs out, the
	 * first opening the feedback page.
	 */
	public static void logoutWithPrompt(final Activity activity, final boolean isPromptShown) {
		showModal(new com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal(activity, R.string.logout_prompt_title, R.string.logout_prompt_text,
				R.string.logout_prompt_feedback, R.string.logout_prompt_no, new Runnable() {

					@Override
					public void run() {
						openFeedback(activity, "logout-pg");
						logout(activity, false, null);
					}
				}, new Runnable() {

					@Override
					public void run() {
						logout(activity, false, null);
					}
				}));
	}

	/**
	 * Tells a user who signed in with the card number that the account has a user ID, to sign in
	 * with; the modal's button opens the sign-in screen.
	 */
	public static void showLoginModal(final Activity activity, final boolean isTimeout, final boolean toLogin,
			final Runnable onClose) {
		hideSpinner();
		showModal(new com.talrolio.mobile.common.ui.modals.EnhancedContentModal(activity, R.string.user_id_login_title, R.string.user_id_login_text,
				R.string.ok, new Runnable() {

					@Override
					public void run() {
						if (onClose != null) {
							onClose.run();
						}
						if (toLogin) {
							goToLoginPage(activity, "cardLogin-pg");
						}
					}
				}));
	}

	/** @return whether the signed-in card earns cashback bonus */
	public static boolean isCbbCard() {
		final Context context = DiscoverActivityManager.getActiveActivity();
		final com.talrolio.mobile.card.services.auth.AccountDetails details = (com.talrolio.mobile.card.services.auth.AccountDetails) CardShareDataStore
				.getInstance(context).getValue(context.getString(R.string.account_details));
		return details != null && details.incentiveTypeCode != null
				&& com.talrolio.mobile.card.CommonMethods.isCashbackBonusAccount(details);
	}

	/** @return the signed-in account's incentive code, or "" */
	public static String getIncentiveCode() {
		final Context context = DiscoverActivityManager.getActiveActivity();
		final com.talrolio.mobile.card.services.auth.AccountDetails details = (com.talrolio.mobile.card.services.auth.AccountDetails) CardShareDataStore
				.getInstance(context).getValue(context.getString(R.string.account_details));
		return details == null || details.incentiveCode == null ? "" : details.incentiveCode;
	}

	/** Forgets the cards and devices kept for manage cards, so that they are fetched again. */
	public static void clearCache() {
		CardShareDataStore.getInstance(currentActivity).removeValue("managecarddetails");
	}

	/** Shows the signed-in home. */
	public static void navigateToHome() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity instanceof com.talrolio.mobile.card.navigation.CardDrawerActivity) {
			((com.talrolio.mobile.card.navigation.CardDrawerActivity) activity).showHomeScreen();
		}
	}

	/** Goes back one screen. */
	public static void navigateBack() {
		final Activity activity = DiscoverActivityManager.getActiveActivity();
		if (activity != null) {
			activity.onBackPressed();
		}
	}

	/** Hides the spinner and the dialog that waits to show. */
	public static void dismissDialogs(final Context context) {
		hideSpinner();
		if (pendingDialog != null && pendingDialog.isShowing()) {
			pendingDialog.dismiss();
		}
		pendingDialog = null;
	}

	/**
	 * Leaves the forgot user ID or password steps: after the user confirms, when asked to, the
	 * steps' screen closes.
	 */
	public static void showCancelModal(final Activity activity, final boolean confirm, final Activity steps) {
		if (!confirm) {
			steps.finish();
			return;
		}
		showModal(new com.talrolio.mobile.common.ui.modals.EnhancedTwoButtonModal(activity, R.string.forgot_cancel_title, R.string.forgot_cancel_text,
				R.string.forgot_cancel_yes, R.string.forgot_cancel_no, new Runnable() {

					@Override
					public void run() {
						steps.finish();
					}
				}, null));
	}

	/**
	 * @return whether the screens show their standard copy: no screen reader is on, which reads
	 *         the copies named ..._tb (TalkBack) instead
	 */
	public static boolean isStandardCardAccount(final Context context) {
		return !isAccessibilityEnabled(context);
	}

	/** @return whether a screen reader (touch exploration) is on */
	public static boolean isAccessibilityEnabled(final Context context) {
		final android.view.accessibility.AccessibilityManager manager = (android.view.accessibility.AccessibilityManager) context
				.getSystemService(Context.ACCESSIBILITY_SERVICE);
		return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
	}

	/** @return the service's date (MM/dd/yyyy) as the screens show it (Mar 05, 2017), or as given */
	public static String formatDate(final String date) {
		return reformat(date, "MM/dd/yyyy", "MMM dd, yyyy");
	}

	/** @return the weekday (Sunday) of a date that formatDate gave */
	public static String getDayOfWeek(final String formattedDate) {
		return reformat(formattedDate, "MMM dd, yyyy", "EEEE");
	}

	/** @return a list group's header (Sunday, Mar 05) for the service's date (MM/dd/yyyy) */
	public static String formatGroupHeaderDate(final String date) {
		return reformat(date, "MM/dd/yyyy", "EEEE, MMM dd");
	}

	private static String reformat(final String date, final String from, final String to) {
		if (date == null) {
			return "";
		}
		try {
			return new java.text.SimpleDateFormat(to, java.util.Locale.US)
					.format(new java.text.SimpleDateFormat(from, java.util.Locale.US).parse(date));
		} catch (final java.text.ParseException e) {
			return date;
		}
	}

	/** @return " ending in 1234" for an account number, from its last four digits */
	public static String formatAccountNumber(final String accountNumber) {
		if (accountNumber == null) {
			return "";
		}
		return " " + DiscoverActivityManager.getString(R.string.ending_in) + " "
				+ accountNumber.substring(Math.max(0, accountNumber.length() - 4));
	}

	/** @return the signed-in card's name when it is of the product group, else the default name */
	public static String getCardName(final Activity activity, final String productGroupCode) {
		final com.talrolio.mobile.card.services.auth.AccountDetails details = (com.talrolio.mobile.card.services.auth.AccountDetails) CardShareDataStore
				.getInstance(activity).getValue(activity.getString(R.string.account_details));
		if (details != null && details.cardTypeName != null && productGroupCode != null
				&& productGroupCode.equalsIgnoreCase(details.cardProductGroupCode)) {
			return details.cardTypeName;
		}
		return activity.getString(R.string.card_name_default);
	}

	/** @return whether the product group is one that the contact page offers no online help for */
	public static boolean isProductGroupRestricted(final String productGroupCode, final Context context) {
		return productGroupCode != null && java.util.Arrays
				.asList(context.getResources().getStringArray(R.array.restricted_product_groups))
				.contains(productGroupCode.toUpperCase(java.util.Locale.US));
	}

	/** Shows the message that the service's redirect code stands for. */
	public static void showRedirectMessage(final Activity activity, final boolean isError, final String redirectCode) {
		hideSpinner();
		final com.talrolio.mobile.card.network.error.ErrorUtilityImpl errors = com.talrolio.mobile.card.network.error.ErrorUtilityImpl
				.getInstance();
		showModal(new com.talrolio.mobile.common.ui.modals.EnhancedContentModal(activity, errors.getErrorTitle(activity, redirectCode),
				errors.getErrorMessage(activity, redirectCode), R.string.ok, (Runnable) null, null, isError));
	}

	/** Shows the image that baseUrl and name locate, once loaded. */
	public static void loadImage(final Context context, final String baseUrl, final String name, final android.widget.ImageView view) {
		new com.talrolio.mobile.common.shared.utils.image.ImageLoader(context).displayImage(baseUrl + name, view);
	}

	/** @return where the card server keeps a module's images, such as http://host/images/international-travel/ */
	public static String getImageUrlPrefix(final Context context, final Enum.MODULE_ENUM module) {
		return com.talrolio.mobile.card.services.CardUrlManager.getCurrentUrl() + "/images/" + module + "/";
	}

	/** Keeps the screen that the card screens' helpers show on. */
	public static void updateContext(final Context context) {
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}
	}

	/** @return whether the alerts list also shows the offers that the device's location brought */
	public static boolean shouldMergeLocalHistory(final Context context) {
		return isFeatureEnabled(context.getString(R.string.killSwitchConst_locationService));
	}
}

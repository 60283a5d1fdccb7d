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

	public static void hideSpinner() {
		if (spinner != null) {
			if (spinner.isShowing()) {
				try {
					spinner.dismiss();
				} catch (final IllegalArgumentException e) {
					// the spinner's screen has gone already
				}
			}
			spinner = null;
		}
	}

	public static boolean isSpinnerShowing() {
		return spinner != null && spinner.isShowing();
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
		if (!(view instanceof android.widget.EditText)) {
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
}

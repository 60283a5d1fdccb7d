package com.talrolio.mobile.card.common.utils;

import com.talrolio.mobile.card.R;
import com.talrolio.mobile.common.ui.modals.EnhancedContentModal;
import com.talrolio.mobile.card.home.HomeSummaryMasterFragment;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.card.wda.WDATracker;
import com.talrolio.mobile.common.BaseFragment;
import com.talrolio.mobile.common.analytics.TrackingHelper;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFConstants;
import com.talrolio.mobile.common.highlightedfeatures.utils.HFUtils;
import com.talrolio.mobile.common.nav.DiscoverBaseActivity;

/**
 * Handles deep links.
 * 
 * <p>
 * Provides a way to load saved deep links and route them accordingly.
 * </p>
 * 
 * <p>
 * The class must be instantiated with {@link DiscoverBaseActivity} instance and
 * {@link BaseFragment} instance. The user's {@link AccountDetails} instance is
 * set with {@link #setAccountDetails(AccountDetails)}.
 * </p>
 * 
 * <p>
 * Use {@link DeepLinkUtils} to save deep links.
 * {@link DeepLinkUtils#saveDeepLink(String, String, boolean)} or
 * {@link DeepLinkUtils#saveDeepLink(String, String)} to save deep links. These
 * will later be consumed by {@link #routeDeepLink()} method.
 * </p>
 * 
 */
public class DeepLinkRouter {
	private static final String TAG = DeepLinkRouter.class.getSimpleName();

	private DiscoverBaseActivity activity = null;
	private BaseFragment fragment = null;
	private AccountDetails accountDetails = null;
	private DeepLinkUtils deepLinkUtils = null;
	private String deepLinkType = null;
	private String deepLink = null;
	/**
	 * Defaults to false.
	 */
	private boolean externalDeepLink;

	/**
	 * Routes the deep links.
	 * 
	 * @param activity
	 *            Parent activity
	 * @param fragment
	 *            The current fragment
	 */
	public DeepLinkRouter(DiscoverBaseActivity activity, BaseFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
		// The application context keeps the preferences helper from holding the activity.
		this.deepLinkUtils = new DeepLinkUtils(this.activity.getApplicationContext());
	}

	/**
	 * Returns whether current cache has a deep link
	 * 
	 * @return deep link availability status
	 */
	public boolean isDeepLink() {
		return deepLinkUtils.isDeepLink();
	}
	
	
	/**
	 * Sets the {@link AccountDetails} instance from outside. Call this method
	 * if a new instance becomes available.
	 * 
	 * @param accountDetails
	 *            New account details instance
	 */
	public void setAccountDetails(AccountDetails accountDetails) {
		this.accountDetails = accountDetails;
	}

	/**
	 * Load the deep link and process it, unless it is deferred. The deep link
	 * will be deleted after that.
	 */
	public void routeDeepLink() {
		if (deepLinkUtils.isDeepLink()) {
			// consumeDeferred(true) removes the deferred flag even when it returns true. A
			// deferred link is skipped this time, but is_deeplink stays set, so the next call
			// routes it.
			if (!deepLinkUtils.consumeDeferred(true)) {
				// These values must be read before clearDeepLink, which wipes every stored key.
				deepLinkType = deepLinkUtils.getDeepLinkType();
				deepLink = deepLinkUtils.getDeepLink();
				externalDeepLink = deepLinkUtils.isExternalDeepLink();

				// Clear the cache and store it locally. Clear must happen first
				// because we don't want to keep it in case of any sudden
				// things.
				deepLinkUtils.clearDeepLink();

				// Route
				route(deepLinkType, deepLink, externalDeepLink);
			}
		}
	}

	/**
	 * Routes a deep link by its type.
	 * 
	 * @param deepLinkType
	 *            Deep link type
	 * @param deepLink
	 *            Deep link
	 * @param isExternalDeepLink
	 *            Whether the deep link came from outside
	 */
	public void route(String deepLinkType, String deepLink,
			boolean isExternalDeepLink) {
		Utils.log(TAG, "Routing deep link " + deepLinkType + "/"
				+ deepLink);
		if (isExternalDeepLink) {
			// For links from outside, WDATracker is disabled before any routing.
			WDATracker.disable();
		}
		// Type strings must match those given to DeepLinkUtils.saveDeepLink. A null or unknown
		// type matches nothing and goes to routeDefault.
		if ("forgotPasscode".equals(deepLinkType)
				|| "wnrpasscode".equals(deepLinkType)) {
			routeForgotPasscode();
		} else if ("highlightedFeature".equals(deepLinkType)) {
			routeHighlightedFeature();
		} else if ("mopalertprelogin".equals(deepLinkType)) {
			routeMopAlert();
		} else if ("wdaDeeplink".equals(deepLinkType)) {
			routeWda();
		} else if ("portal".equals(deepLinkType)) {
		    routePortal();
		}
		else if ("whatsNewReminder".equals(deepLinkType)) {
	            routeWhatsNew();
		} else if ("quickView".equals(deepLinkType)) {
			routeQuickView();
		} else if ("pushalert".equals(deepLinkType)) {
			routePushAlert();
		} else if ("fingerprint_setup_screen".equals(deepLinkType)) {
			routeFingerprintSetup();
		} else {
			Utils.log(TAG, "Routing failed, going to the default.");
			routeDefault();
		}
	}

	/**
	 * The handlers read the deepLink field set by routeDeepLink, not the deepLink argument passed
	 * to route().
	 */
	private void routePortal() {
		DeeplinkHelper.handleDeeplink(activity, deepLink);
    }

	private void routeWhatsNew() {
		DeeplinkHelper.handleDeeplink(activity, deepLink);
	
	}

	private void routeMopAlert() {
		// Clear the cached deep link
		deepLinkUtils.clearDeepLink();

		// Only "linktoalerts" is handled. Any other value leaves the current screen unchanged.
		if ("linktoalerts".equals(deepLink)) {
			DeeplinkHelper.handleDeeplink(activity, deepLink);
		}
	}

	private void routeForgotPasscode() {
		DeeplinkHelper.handleDeeplink(activity, deepLink);
	}

	private void routeHighlightedFeature() {
		// Get deep link to temp
		String deepLink = this.deepLink;
		deepLinkUtils.clearDeepLink();

		// accountDetails must be set through setAccountDetails before a highlighted-feature link
		// is routed.
		if (!HFUtils.isFeatureAvailable(activity,
				HFConstants.LoginType.CARD, false, deepLink,
				accountDetails.cardProductGroupCode)) {
			Utils.log(
					TAG,
					"Can't route for feature " + deepLink + " and card type "
							+ accountDetails.cardProductGroupCode);
			showHighlightedFeatureError();
			com.talrolio.mobile.common.Utils.getCurrentVersionName();
		} else {
			DeeplinkHelper.handleDeeplink(activity, deepLink);
			Utils.log(TAG, "End of routing.");
			com.talrolio.mobile.common.Utils.getCurrentVersionName();
		}
	}

	/**
	 * Load the default fragment
	 */
	final void routeDefault() {
		this.activity.makeFragmentVisible(new HomeSummaryMasterFragment());
	}

	private void routeWda() {
		DeeplinkHelper.handleDeeplink(activity, deepLink);
	}

	private void routeQuickView() {
		DeeplinkHelper.handleDeeplink(activity, deepLink);
	}

	private void routePushAlert() {
		DeeplinkHelper.handleDeeplink(activity, deepLink);
	}

	private void routeFingerprintSetup() {
		DeeplinkHelper.handleDeeplink(activity, deepLink);
	}
	
	private void showHighlightedFeatureError() {
		// The modal's OK button returns to the home summary.
		final Runnable okProc = new Runnable() {
			@Override
			public void run() {
				routeDefault();
			}
		};

		final String dialogBody = activity
				.getString(R.string.highlighted_features_error_modal_body);
		// The page view carries at most the first 60 characters of the body. Example: a
		// 75-character body sends characters 0 to 59.
		TrackingHelper.trackPageView(
				"AndroidHS_HighlightFeature_ErrorOverlay-pg", java.util.Collections.singletonMap("my.prop1",
						(dialogBody != null && dialogBody.length() > 60) ? dialogBody.substring(0, 60) : dialogBody));

		final EnhancedContentModal dialog = new EnhancedContentModal(activity,
				R.string.highlighted_features_error_modal_title,
				R.string.highlighted_features_error_modal_body,
				R.string.highlighted_features_error_modal_button, okProc);
		dialog.showErrorIcon();
		dialog.prepareLayout();

		dialog.setLinkClickAction(new Runnable() {

			@Override
			public void run() {
				TrackingHelper
						.trackLinkClick("ANDROIDHS_OOB_10_ERROR_18003472655_TXT",
								"ANDROIDHS_OOB_10_ERROR_18003472655_TXT");
			}
		});

		// The dialog is shown through the fragment given at construction.
		fragment.showCustomAlertDialog(dialog);
	}
}

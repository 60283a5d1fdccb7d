package com.talrolio.mobile.common.highlightedfeatures.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talrolio.mobile.common.Utils;
import com.talrolio.mobile.common.facade.FacadeFactory;
import com.talrolio.mobile.common.highlightedfeatures.beans.FeatureContent;
import com.talrolio.mobile.common.highlightedfeatures.ui.HighlightedFeaturePreLoginActivity;
import com.talrolio.mobile.common.shared.net.NetworkRequestListener;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;

/**
 * The highlighted features (what's new) that the apps show after sign-in: whether they are due,
 * the features each app has given (setFeatures), and their screen.
 */
public final class HFUtils {

	private static final Map<HFConstants.LoginType, ArrayList<FeatureContent>> FEATURES =
			new EnumMap<HFConstants.LoginType, ArrayList<FeatureContent>>(HFConstants.LoginType.class);

	private HFUtils() {
	}

	/** @return whether the highlighted features are due (see Utils.shouldShowHighlightedFeatures) */
	public static boolean shouldShowHighlightedFeatures(final Context context) {
		return Utils.shouldShowHighlightedFeatures(context);
	}

	/** @return the app's features, or an empty list; dueOnly leaves them out unless they are due */
	public static ArrayList<FeatureContent> getPreLoginFeatures(final Context context,
			final HFConstants.LoginType type, final boolean dueOnly) {
		if (dueOnly && !shouldShowHighlightedFeatures(context)) {
			return new ArrayList<FeatureContent>();
		}
		return getWhatsNewFeatures(context, type);
	}

	/** The app's features, as it has them from its server. */
	public static void setFeatures(final HFConstants.LoginType type, final ArrayList<FeatureContent> features) {
		FEATURES.put(type, features);
	}

	public static ArrayList<FeatureContent> getWhatsNewFeatures(final Context context,
			final HFConstants.LoginType type) {
		final ArrayList<FeatureContent> features = FEATURES.get(type);
		return features == null ? new ArrayList<FeatureContent>() : new ArrayList<FeatureContent>(features);
	}

	/** the extra that marks a screen opened from the highlighted features */
	public static final String FROM_HIGHLIGHTED_FEATURES = "fromHighlightedFeatures";

	/** @return whether the highlighted features that showHighlightedFeatures(activity) shows are due */
	public static boolean hasHighlightedFeatures(final Activity activity) {
		return !getPreLoginFeatures(activity, HFConstants.LoginType.CARD, true).isEmpty();
	}

	/** @return whether the screen was opened from the highlighted features */
	public static boolean isFromHighlightedFeatures(final Activity activity) {
		return activity.getIntent() != null
				&& activity.getIntent().getBooleanExtra(FROM_HIGHLIGHTED_FEATURES, false);
	}

	/** Goes back from the screen to the highlighted features of the bank that opened it. */
	public static void returnToHighlightedFeatures(final Activity activity) {
		showHighlightedFeatures(activity, HFConstants.LoginType.BANK);
		activity.finish();
	}

	public static void showHighlightedFeatures(final Activity activity) {
		showHighlightedFeatures(activity, HFConstants.LoginType.CARD);
	}

	/**
	 * Opens the highlighted features of the app the user signed in to; signed in to the card, once
	 * the card's features of this version for its product group come from the card server.
	 */
	public static void showHighlightedFeatures(final Activity activity, final HFConstants.LoginType type) {
		final String productGroup = type == HFConstants.LoginType.CARD
				? com.talrolio.mobile.card.common.utils.Utils.getCardProductGroupCode(activity) : null;
		if (productGroup == null) {
			open(activity, type);
			return;
		}
		FacadeFactory.getHighlightedFeaturesFacade().checkWhatsNewFeaturesAvailable(activity, new NetworkRequestListener() {

			@Override
			public void onSuccess(final Object data) {
				open(activity, type);
			}

			@Override
			public void onError(final Object error) {
				open(activity, type);
			}
		}, productGroup);
	}

	private static void open(final Activity activity, final HFConstants.LoginType type) {
		final Intent intent = new Intent(activity, HighlightedFeaturePreLoginActivity.class);
		intent.putExtra(HighlightedFeaturePreLoginActivity.LOGIN_TYPE, type);
		activity.startActivity(intent);
	}

	/**
	 * @return whether a highlighted feature of the app leads to the deep link, so that the link
	 *         can be followed for the user's card (its product group)
	 */
	public static boolean isFeatureAvailable(final Activity activity, final HFConstants.LoginType type,
			final boolean dueOnly, final String deepLink, final String productGroupCode) {
		for (final FeatureContent feature : getPreLoginFeatures(activity, type, dueOnly)) {
			if (feature.getDeepLink() != null && feature.getDeepLink().equalsIgnoreCase(deepLink)) {
				return true;
			}
		}
		return false;
	}
}

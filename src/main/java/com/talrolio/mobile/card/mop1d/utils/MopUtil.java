package com.talrolio.mobile.card.mop1d.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.talrolio.mobile.card.common.sharedata.CardShareDataStore;
import com.talrolio.mobile.card.mop1d.beans.CategoryItem;
import com.talrolio.mobile.card.mop1d.beans.CategoryOrThemeItem;
import com.talrolio.mobile.card.mop1d.beans.ExtraDetailVO;
import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.Offers;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;
import com.talrolio.mobile.card.mop1d.beans.ThemeItem;
import com.talrolio.mobile.card.mop1d.fragments.MopCategoryOffersFragment;
import com.talrolio.mobile.card.mop1d.fragments.MopListFragment;
import com.talrolio.mobile.card.services.auth.AccountDetails;
import com.talrolio.mobile.common.analytics.TrackingHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The offers (extras) of the card: the offers service's answer kept for the offers screens, the
 * offers as list items, the user's changes to them (saved, feedback), the alerts over them, and
 * their tracking.
 */
public final class MopUtil {

	/** the key the offers service's answer is kept under */
	private static final String OFFERS_KEY = "mop_offers";

	private static final String PREFS = "mop_util";

	private MopUtil() {
	}

	/** Keeps the offers service's answer for the offers screens. */
	public static void storeOffers(final Context context, final Offers offers) {
		CardShareDataStore.getInstance(context).putValue(OFFERS_KEY, offers);
	}

	/** @return the offers service's answer, or empty offers when none is kept */
	public static Offers loadOffers(final Context context) {
		final Object offers = CardShareDataStore.getInstance(context).getValue(OFFERS_KEY);
		return offers instanceof Offers ? (Offers) offers : new Offers();
	}

	public static void clearOffers(final Context context) {
		CardShareDataStore.getInstance(context).removeValue(OFFERS_KEY);
	}

	/** @return the offers as list items, in the service's order */
	public static ArrayList<MopListItem> getOfferListItems(final Context context) {
		final ArrayList<MopListItem> items = new ArrayList<MopListItem>();
		if (loadOffers(context).getExtras() != null) {
			items.addAll(loadOffers(context).getExtras());
		}
		return items;
	}

	/** @return the offers that are not featured (the featured ones show in the pager) */
	public static ArrayList<MopListItem> getNonFeaturedOffers(final Context context) {
		final ArrayList<MopListItem> items = new ArrayList<MopListItem>();
		for (final MopListItem item : getOfferListItems(context)) {
			if (!(item instanceof OffersExtraItem) || !((OffersExtraItem) item).isFeatureIndicator()) {
				items.add(item);
			}
		}
		return items;
	}

	/** @return the merchant categories the user shops most, as the offers service ranks them */
	public static ArrayList<String> getFrequentPreferredCategories(final Context context) {
		final ArrayList<String> categories = loadOffers(context).getPreferredCategories();
		return categories == null ? new ArrayList<String>() : categories;
	}

	/**
	 * @return the card's incentive codes (comma separated) that the offers are filtered by: the
	 *         offers' own, else the signed-in card's
	 */
	public static String getIncentiveCodes(final Context context) {
		final String codes = loadOffers(context).getIncentiveCode();
		if (codes != null) {
			return codes;
		}
		final Object details = CardShareDataStore.getInstance(context).getValue(
				context.getString(com.talrolio.mobile.card.R.string.account_details));
		return details instanceof AccountDetails ? ((AccountDetails) details).incentiveCode : null;
	}

	/** @return whether the user has closed the new deals alert */
	public static boolean isAlertAcknowledged(final Context context) {
		return MopHelper.getAlertDismissedDate(context, 200) != 0;
	}

	/** @return whether the user has closed the expiring saved deals alert, so the saved deals show */
	public static boolean shouldShowExpAlert(final Context context) {
		return MopHelper.getAlertDismissedDate(context, 201) != 0;
	}

	/** Marks the offer saved or not in the kept offers. */
	public static void updateSaveIndicator(final Context context, final String offerId, final boolean saved) {
		final OffersExtraItem item = findOffer(context, offerId);
		if (item != null) {
			item.setSaveIndicator(saved);
		}
	}

	/** Keeps the user's feedback (liked or not) on the offer in the kept offers. */
	public static void updateFeedbackChoice(final Context context, final String offerId, final String choice) {
		final OffersExtraItem item = findOffer(context, offerId);
		if (item != null) {
			item.setFeedbackChoice(choice);
		}
	}

	private static OffersExtraItem findOffer(final Context context, final String offerId) {
		for (final MopListItem item : getOfferListItems(context)) {
			if (item instanceof OffersExtraItem && offerId != null
					&& offerId.equals(((OffersExtraItem) item).getOfferId())) {
				return (OffersExtraItem) item;
			}
		}
		return null;
	}

	/** @return whether the offer's redemption method at the index has been tracked */
	public static boolean isRedeemDetailTracked(final Context context, final String offerId, final int index) {
		return trackedRedeemIndexes(context).contains(offerId + ":" + index);
	}

	/** Remembers that the offer's redemption method at the index has been tracked. */
	public static void addTrackedRedeemIndex(final Context context, final String offerId, final int index) {
		final Set<String> tracked = new HashSet<String>(trackedRedeemIndexes(context));
		tracked.add(offerId + ":" + index);
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putStringSet("tracked_redeem", tracked)
				.commit();
	}

	private static Set<String> trackedRedeemIndexes(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		return prefs.getStringSet("tracked_redeem", new HashSet<String>());
	}

	/**
	 * Opens the offers of a category or theme in the offers list (the fragment given), keeping the
	 * category or theme for the screen to read.
	 */
	public static void showCategoryOrTheme(final Context context, final Fragment listFragment,
			final CategoryOrThemeItem item) {
		final CardShareDataStore store = CardShareDataStore.getInstance(context);
		if (item instanceof CategoryItem) {
			store.putValue("SortCategory", ((CategoryItem) item).getCategoryCode());
			store.removeValue("themeCode");
		} else if (item instanceof ThemeItem) {
			store.putValue("themeCode", ((ThemeItem) item).getThemeCode());
			store.removeValue("SortCategory");
		}
		if (listFragment instanceof MopListFragment) {
			((MopListFragment) listFragment).showChildFragment(new MopCategoryOffersFragment());
		}
	}

	/**
	 * Tracks an action on an offer's detail page: its merchant and offer, and whether it is
	 * featured, with the event's data.
	 */
	public static void trackMopDetailPage(final Context context, final ExtraDetailVO offer, final boolean featured,
			final HashMap<String, Object> eventData, final String actionName, final String pageName) {
		eventData.put("my.prop1", actionName + (offer == null ? "" : offer.getOfferId()));
		eventData.put("my.prop2", pageName);
		eventData.put("my.featured", featured ? "featured" : "regular");
		TrackingHelper.trackEvent(actionName + (offer == null ? "" : offer.getOfferId()), eventData);
	}
}

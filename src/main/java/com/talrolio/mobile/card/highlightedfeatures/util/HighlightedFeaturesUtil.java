package com.talrolio.mobile.card.highlightedfeatures.util;

import android.os.Bundle;

import com.talrolio.mobile.card.highlightedfeatures.json.HighlightedFeaturesJson;
import com.talrolio.mobile.card.highlightedfeatures.json.WhatsNewJson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Filters, orders and caps the features in the given JSON for each display context, and moves
 * feature lists in and out of a Bundle.
 */
public class HighlightedFeaturesUtil {
	private HighlightedFeaturesJson highlightedFeatureJson;

	public HighlightedFeaturesUtil(final HighlightedFeaturesJson hfj) {
		this.highlightedFeatureJson = hfj;
	}

	/**
	 * Returns a sorted list of features to be shown pre-login.
	 * @param version
	 * @return
	 */
	public List<WhatsNewJson> getPreLoginHighlightedFeatures(final String version) {
		return getHighlightedFeatures(version, new PreLoginState());
	}

	/**
	 * Returns a sorted list of features to be shown post-login.
	 * @param cardType
	 * @param version
	 * @return
	 */
	public List<WhatsNewJson> getPostLoginHighlightedFeatures(final String cardType, final String version) {
		return getHighlightedFeatures(cardType, version, new PostLoginState());
	}

	/**
	 * Returns a sorted list of features to be shown in "What's New".
	 * @param cardType
	 * @param version
	 * @return
	 */
	public List<WhatsNewJson> getWhatsNewFeatures(final String cardType, final String version) {
		return getHighlightedFeatures(cardType, version, new WhatsNewState());
	}

	/**
	 * Get highlighted features without a card type.
	 * @param version
	 * @param state
	 * @return
	 */
	private List<WhatsNewJson> getHighlightedFeatures(final String version, final HighlightedFeatureState state) {
		// Only the pre-login state uses this overload, and it ignores the card type, so passing
		// null is harmless.
		return getHighlightedFeatures(null, version, state);
	}

	/**
	 * Get highlighted features with a card type.
	 * @param cardType
	 * @param version
	 * @param state
	 * @return
	 */
	private List<WhatsNewJson> getHighlightedFeatures(final String cardType, final String version,
			final HighlightedFeatureState state) {
		List<WhatsNewJson> retVal = new ArrayList<WhatsNewJson>();
		// A null JSON or a null feature list yields an empty list, never null.
		if(this.highlightedFeatureJson != null && this.highlightedFeatureJson.getWhatsNew() != null) {
			for(final WhatsNewJson item : this.highlightedFeatureJson.getWhatsNew()) {
				// An item must pass all four checks: the state's show flag, the state's card-type
				// rule, this device OS and the app version.
				if(state.isShow(item) && state.isCardTypeAllowed(item, cardType)
						&& item.isDeviceAllowed(DEVICE_OS)
						&& item.isVersionAllowed(version)) {
					retVal.add(item);
				}
			}

			//sort
			Collections.sort(retVal, state);

			//limit
			if(retVal.size() > MAX_FEATURES) {
				// Sorting happens before truncation, so the nine lowest sequence IDs are kept.
				// subList returns a view backed by the sorted list, not a copy.
				retVal = retVal.subList(0, MAX_FEATURES);
			}
		}

		return retVal;
	}

	/**
	 * Verifies that the deep link code provided refers to a feature that the provided cardType parameter is allowed to view.
	 * @param deepLinkCode
	 * @param cardType
	 * @return
	 */
	public boolean canRouteToFeature(final String deepLinkCode, final String cardType) {
		boolean retVal = false;
		/*
		 * If the deepLinkCode is not null, use it to iterate the list of features to see if
		 * it matches the deep link code of any existing feature.
		 * If so, return true if the provided card type allows that feature.
		 */
		if(deepLinkCode != null) {
			for(final WhatsNewJson item : this.highlightedFeatureJson.getWhatsNew()) {
				// Only the first feature with a matching deep link code decides the result. A
				// later feature with the same code is never checked.
				if(deepLinkCode.equals(item.getDeepLinkCode())) {
					if(item.isCardTypeAllowed(cardType)){
						retVal = true;
					}
					break;
				}
			}
		}

		return retVal;
	}

	/**
	 * Verifies whether the provided card type is allowed to view the given feature.
	 * @param wnj
	 * @param cardType
	 * @return
	 */
	public boolean canRouteToFeature(final WhatsNewJson wnj, final String cardType) {
		return wnj.isCardTypeAllowed(cardType);
	}
	/**
	 * Places the list into the provided bundle.
	 * @param list
	 * @param b
	 */
	public static void addListToBundle(final List<WhatsNewJson> list, final Bundle b) {
		// The return value is dropped, so a null or empty list leaves the bundle unchanged without
		// any signal to the caller.
		bundleFromList(list, b);
	}

	/**
	 * Places the list into a new Bundle.
	 * @param list
	 * @return
	 */
	public static Bundle bundleFromList(final List<WhatsNewJson> list) {
		final Bundle b = new Bundle();
		return bundleFromList(list, b);
	}

	/**
	 * Places the list into the provided bundle.
	 * If the list is null or empty, the bundle is not modified and the
	 * return value will be null.
	 * @param list
	 * @param b
	 * @return
	 */
	public static Bundle bundleFromList(final List<WhatsNewJson> list, final Bundle b) {
		Bundle retVal;
		// The bundle is left unchanged here, and callers get null rather than an empty bundle.
		if(list == null || list.size() == 0) {
			retVal = null;
		} else {
			final int itemCount = list.size();
			// The count lets listFromBundle know how many indexed keys to read. For example, 3
			// items store a count of 3 plus keys HFJ_LIST_ITEM_0, HFJ_LIST_ITEM_1 and
			// HFJ_LIST_ITEM_2.
			b.putInt(BUNDLE_COUNT_KEY, itemCount);
			for(int i = 0; i < itemCount; i++) {
				final WhatsNewJson item = list.get(i);
				b.putSerializable(BUNDLE_ITEM_KEY + i, item);
			}

			retVal = b;
		}

		return retVal;
	}

	/**
	 * Extracts a list of highlighted features from the provided bundle.
	 * If the bundle is null or contains no items, return value is null.
	 * @param b
	 * @return
	 */
	public static List<WhatsNewJson> listFromBundle(final Bundle b) {
		List<WhatsNewJson> retVal = null;
		if(b != null) {
			// A bundle without the count key reads as 0 and yields null, not an empty list.
			final int itemCount = b.getInt(BUNDLE_COUNT_KEY, 0);
			if(itemCount != 0) {
				retVal = new ArrayList<WhatsNewJson>();
				for(int i = 0; i < itemCount; i++) {
					// A missing item key gives null, so the list would hold a null entry at that
					// index.
					final Serializable serializable = b.getSerializable(BUNDLE_ITEM_KEY + i);
					retVal.add((WhatsNewJson) serializable);
				}
			}
		}

		return retVal;
	}

	private static final String DEVICE_OS = "AndroidHandset";
	private static final String BUNDLE_COUNT_KEY = "HFJ_LIST_COUNT";
	private static final String BUNDLE_ITEM_KEY = "HFJ_LIST_ITEM_";
	/**
	 * Upper bound on the number of features returned by getHighlightedFeatures.
	 */
	private static final int MAX_FEATURES = 9;

	/**
	 * Abstract inner class used to determine what items to show and how to sort them in different cases.
	 *
	 */
	private abstract class HighlightedFeatureState implements Comparator<WhatsNewJson> {
		/**
		 * Determine if the provided JSON object should be shown.
		 * @param item
		 * @return
		 */
		public abstract boolean isShow(final WhatsNewJson item);
		/**
		 * Get the sequence ID to be compared to another sequence ID for sorting.
		 * @param item
		 * @return
		 */
		public abstract int getSequenceId(final WhatsNewJson item);
		/**
		 * Verifies whether the provided card type is allowed to view this object.
		 * @param item
		 * @param cardType
		 * @return
		 */
		public abstract boolean isCardTypeAllowed(final WhatsNewJson item, final String cardType);
	}

	/**
	 * Used for determining what items to show and how to sort them before login.
	 *
	 */
	private class PreLoginState extends HighlightedFeatureState {
		@Override
		public boolean isShow(final WhatsNewJson item) {
			return item.isShowPreLogin();
		}

		@Override
		public int getSequenceId(final WhatsNewJson item) {
			return item.getPreLoginSequenceID();
		}

		@Override
		public boolean isCardTypeAllowed(final WhatsNewJson item, final String cardType) {
			// Pre-login there is no card type to check, so every item passes this test.
			return true;
		}

		@Override
		public int compare(final WhatsNewJson lhs, final WhatsNewJson rhs) {
			// Ascending by pre-login sequence ID, so lower IDs come first.
			return getSequenceId(lhs) - getSequenceId(rhs);
		}
	}

	/**
	 * Used for determining what items to show and how to sort them after login.
	 *
	 */
	private class PostLoginState extends HighlightedFeatureState {
		@Override
		public boolean isShow(final WhatsNewJson item) {
			return item.isShowPostLogin();
		}

		@Override
		public int getSequenceId(final WhatsNewJson item) {
			return item.getPostLoginSequenceID();
		}

		@Override
		public boolean isCardTypeAllowed(final WhatsNewJson item, final String cardType) {
			return item.isCardTypeAllowed(cardType);
		}

		@Override
		public int compare(final WhatsNewJson lhs, final WhatsNewJson rhs) {
			return getSequenceId(lhs) - getSequenceId(rhs);
		}
	}

	/**
	 * Used for determining what items to show and how to sort them in the "What's New" case.
	 *
	 */
	private class WhatsNewState extends HighlightedFeatureState {
		@Override
		public boolean isShow(final WhatsNewJson item) {
			return item.isShowAsWhatsNew();
		}

		@Override
		public int getSequenceId(final WhatsNewJson item) {
			return item.getWhatsNewSequenceId();
		}

		@Override
		public boolean isCardTypeAllowed(final WhatsNewJson item, final String cardType) {
			return item.isCardTypeAllowed(cardType);
		}

		@Override
		public int compare(final WhatsNewJson lhs, final WhatsNewJson rhs) {
			return getSequenceId(lhs) - getSequenceId(rhs);
		}
	}
}

/*
 * Ordering logic for offer list items; every comparison casts both operands to OffersExtraItem, so
 * only that subclass can be compared here. The natural order and four nested comparators each
 * apply one rule set. Apart from the featured order, each first puts items with a negative liked
 * index behind the others and then applies its own key. The comparators hold no state and delegate
 * straight to the matching compare method on the left operand.
 */
package com.talrolio.mobile.card.mop1d.beans;

import java.io.Serializable;
import java.util.Comparator;

public class MopListItem implements Serializable, Comparable<MopListItem> {

	private static final long serialVersionUID = 6245675973388078035L;
	
	/**
	 * True when the two liked indexes differ and at least one is negative. For example, 0 and -1
	 * qualify, while 2 and 1, or -1 and -1, do not.
	 */
	private boolean isOneDisliked( MopListItem mLi1, MopListItem mLi2 ) {
		final OffersExtraItem oEi1 = ( OffersExtraItem ) mLi1;
		final OffersExtraItem oEi2 = ( OffersExtraItem ) mLi2;
		
		return oEi1.getLikedIndex() != oEi2.getLikedIndex() && ( oEi1.getLikedIndex().intValue() < 0 || oEi2.getLikedIndex().intValue() < 0 );
	}

	/**
	 * Featured items come before non-featured ones. Two featured items are ordered by ascending
	 * featured index (3 against 5 gives -2), and two non-featured items compare equal, so a stable
	 * sort keeps their prior order.
	 */
	public int compareToFeatured(MopListItem another) {
		final OffersExtraItem oEi1 = ( OffersExtraItem ) this;
		final OffersExtraItem oEi2 = ( OffersExtraItem ) another;
		
		if( oEi1.isFeatureIndicator() && oEi2.isFeatureIndicator() ) {
			return ( oEi1.getFeaturedIndex().intValue() - oEi2.getFeaturedIndex().intValue() );
		} else if( oEi1.isFeatureIndicator() ) {
			return - 1;
		} else if( oEi2.isFeatureIndicator() ) {
			return 1;
		}
		return 0;
	}

	public int compareToNewest(MopListItem another) {

		final OffersExtraItem oEi1 = ( OffersExtraItem ) this;
		final OffersExtraItem oEi2 = ( OffersExtraItem ) another;
		
		int compVal = 0;
		
		// When one item is disliked, the higher liked index sorts first: this at -1 against
		// another at 0 gives 0 - (-1) = 1, which places this after.
		if( isOneDisliked( this, another ) ) {
			compVal = (oEi2.getLikedIndex().intValue() - oEi1.getLikedIndex().intValue() );
		} else {
			// The later start date sorts first because the operands are reversed; if either date
			// is null the dates are skipped and the featured index decides.
			if (oEi2.getStartDate() != null && oEi1.getStartDate() != null) {
				compVal = oEi2.getStartDate().compareTo(oEi1.getStartDate());
			}
			if (compVal == 0) {
				compVal = (oEi1.getFeaturedIndex().intValue() - oEi2.getFeaturedIndex().intValue());
			}
		}
		return compVal;
	}

	public int compareToExpiring(MopListItem another) {
		final OffersExtraItem oEi1 = ( OffersExtraItem ) this;
		final OffersExtraItem oEi2 = ( OffersExtraItem ) another;
		
		int compVal = 0;
		
		if( isOneDisliked( this, another ) ) {
			compVal = (oEi2.getLikedIndex().intValue() - oEi1.getLikedIndex().intValue() );
		} else {
			// The earlier end date sorts first; a tie or a null date falls back to ascending
			// featured index.
			if (oEi1.getEndDate() != null && oEi2.getEndDate() != null) {
				compVal = oEi1.getEndDate().compareTo(oEi2.getEndDate());
			}
			if (compVal == 0) {
				compVal = (oEi1.getFeaturedIndex().intValue() - oEi2.getFeaturedIndex().intValue());
			}
		}
		return compVal;
		
	}

	public int compareToAlphabetic(MopListItem another) {

		final OffersExtraItem oEi1 = ( OffersExtraItem ) this;
		final OffersExtraItem oEi2 = ( OffersExtraItem ) another;

		if( isOneDisliked( this, another ) ) {
			return ( oEi2.getLikedIndex().intValue() - oEi1.getLikedIndex().intValue() );
		} else {
			// Lower-casing both names makes "apple" and "Apple" equal; merchant names must be
			// non-null for this call.
			final String mName = oEi1.getMerchantName().toLowerCase(); //lowercase strings to prevent case from mattering
			final String aName = oEi2.getMerchantName().toLowerCase(); //lowercase strings to prevent case from mattering
			
			return mName.compareTo( aName );
		}
	}

	/**
	 * Same rule as compareToAlphabetic, so a natural-order sort lists disliked items last and the
	 * rest by merchant name.
	 */
	@Override
	public int compareTo(MopListItem another) {
		final OffersExtraItem oEi1 = ( OffersExtraItem ) this;
		final OffersExtraItem oEi2 = ( OffersExtraItem ) another;
		
		if( isOneDisliked( this, another ) ) {
			return ( oEi2.getLikedIndex().intValue() - oEi1.getLikedIndex().intValue() );
		} else {
			final String mName = oEi1.getMerchantName().toLowerCase(); //lowercase strings to prevent case from mattering
			final String aName = oEi2.getMerchantName().toLowerCase(); //lowercase strings to prevent case from mattering
			
			return mName.compareTo( aName );
		}
	}

	public static class AlphabeticComparer implements Comparator<MopListItem> {

			@Override
			public int compare(MopListItem lValue, MopListItem rValue) {
				return compareItems(lValue, rValue);
			}

			public int compareItems(MopListItem lValue, MopListItem rValue) {
				return lValue.compareToAlphabetic(rValue);
			}

		}

	public static class ExpiringCompare implements Comparator<MopListItem> {

			@Override
			public int compare(MopListItem lValue, MopListItem rValue) {
				return compareItems(lValue, rValue);
			}

			public int compareItems(MopListItem lValue, MopListItem rValue) {
				return lValue.compareToExpiring(rValue);
			}

		}

	public static class FeaturedComparer implements Comparator<MopListItem> {

			@Override
			public int compare(MopListItem lValue, MopListItem rValue) {
				return compareItems(lValue, rValue);
			}

			public int compareItems(MopListItem lValue, MopListItem rValue) {
				return lValue.compareToFeatured(rValue);
			}

		}

	public static class NewestComparer implements Comparator<MopListItem> {

			@Override
			public int compare(MopListItem lValue, MopListItem rValue) {
				return compareItems(lValue, rValue);
			}

			public int compareItems(MopListItem lValue, MopListItem rValue) {
				return lValue.compareToNewest(rValue);
			}

		}
}

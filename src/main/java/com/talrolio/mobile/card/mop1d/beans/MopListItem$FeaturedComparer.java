package com.talrolio.mobile.card.mop1d.beans;

import java.util.Comparator;

/**
 * Sorts featured items first by featured index; others compare equal.
 */
public class MopListItem$FeaturedComparer implements Comparator<MopListItem> {

		@Override
		public int compare(MopListItem arg0, MopListItem arg1) {
			return compareItems(arg0, arg1);
		}

		public int compareItems(MopListItem lValue, MopListItem rValue) {
			return lValue.compareToFeatured(rValue);
		}
		
	}

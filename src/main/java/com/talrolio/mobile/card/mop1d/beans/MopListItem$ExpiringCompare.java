package com.talrolio.mobile.card.mop1d.beans;

import java.util.Comparator;

/**
 * Sorts by earliest end date, with disliked items placed last.
 */
public class MopListItem$ExpiringCompare implements Comparator<MopListItem> {

		@Override
		public int compare(MopListItem arg0, MopListItem arg1) {
			return compareItems(arg0, arg1);
		}

		public int compareItems(MopListItem lValue, MopListItem rValue) {
			return lValue.compareToExpiring(rValue);
		}
		
	}

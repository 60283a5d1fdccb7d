package com.talrolio.mobile.card.mop1d.beans;

import java.util.Comparator;

/**
 * Sorts by newest start date, with disliked items placed last.
 */
public class MopListItem$NewestComparer implements Comparator<MopListItem> {

		@Override
		public int compare(MopListItem arg0, MopListItem arg1) {
			return compareItems(arg0, arg1);
		}

		public int compareItems(MopListItem lValue, MopListItem rValue) {
			return lValue.compareToNewest(rValue);
		}
		
	}

package com.talrolio.mobile.card.mop1d.adaptor;

import com.talrolio.mobile.card.mop1d.beans.MopListItem;
import com.talrolio.mobile.card.mop1d.beans.OffersExtraItem;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders deals by merchant name ignoring case in the default locale. A null merchant name throws a
 * NullPointerException.
 */
class MopSearchAdaptor$3 implements Comparator {
	
	/** Our enclosing class*/
	final MopSearchAdaptor adaptor;
	
	MopSearchAdaptor$3(final MopSearchAdaptor adaptor){
		this.adaptor = adaptor;
	}
	
	@Override
	public int compare(final Object arg0, final Object arg1) {
		return compareByMerchantName((MopListItem) arg0, (MopListItem) arg1);
	}

	public int compareByMerchantName(final MopListItem listItem1,
			final MopListItem listItem2) {
		String compareVal = ((OffersExtraItem) listItem1).getMerchantName()
				.toLowerCase(Locale.getDefault());
		String compareVal2 = ((OffersExtraItem) listItem2).getMerchantName()
				.toLowerCase(Locale.getDefault());

		return compareVal.compareTo(compareVal2);
	}	
}

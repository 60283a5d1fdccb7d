package com.talrolio.mobile.card.mop1d.adaptor;

import com.talrolio.mobile.card.mop1d.beans.MopListItem;

import java.util.Comparator;

/**
 * Orders items by MopListItem.compareToFeatured for sortByFeatured. Elements that are not
 * MopListItem throw ClassCastException.
 */
class MopBaseAdaptor$1 implements Comparator {

	final MopBaseAdaptor adaptor;

	MopBaseAdaptor$1(MopBaseAdaptor adaptor2) {
		this.adaptor = adaptor2;
	}

	@Override
	public int compare(Object obj, Object obj2) {
		return compareItems((MopListItem) obj, (MopListItem) obj2);
	}

	public int compareItems(MopListItem lhs, MopListItem rhs) {
		return lhs.compareToFeatured(rhs);
	}
}

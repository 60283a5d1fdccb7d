/*
 * Click handler that forwards an offer's first preferred category to onCategoryClick; that
 * category list must be non-empty, and both fields must be set first.
 */
package com.talrolio.mobile.card.mop1d.view;

import android.view.View;

import com.talrolio.mobile.card.mop1d.beans.Offers;
import com.talrolio.mobile.card.mop1d.listener.CategoryThemeClickListener;

	class MopMotherBlockView$1 implements View.OnClickListener {
	   
	   CategoryThemeClickListener listener;
	   Offers offers;

	@Override
	public void onClick(final View v) {
		listener.onCategoryClick(offers.getPreferredCategories()
				.get(0));
		
	}
}

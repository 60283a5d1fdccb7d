/*
 * Click handler that passes its stored category string to the listener's onThemeClick; both fields
 * must be set before a click.
 */
package com.talrolio.mobile.card.mop1d.view;

import android.view.View;

import com.talrolio.mobile.card.mop1d.listener.CategoryThemeClickListener;

	class MopMotherBlockView$2 implements View.OnClickListener {
		
		String category;
		CategoryThemeClickListener listener;

	@Override
	public void onClick(final View v) {
		
		listener.onThemeClick(category);
	}
}

/*
 * Refilters the contact list on every edit of the search field and shows the empty-results label
 * when no contact matches.
 */
package com.talrolio.mobile.bank.p2p;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Add text change listener
 */
class P2PContactSearchFragment$1 implements TextWatcher {

	final P2PContactSearchFragment fragment;

	P2PContactSearchFragment$1(final P2PContactSearchFragment p2PContactSearchFragment) {
		fragment = p2PContactSearchFragment;
	}

	@Override
	public void onTextChanged(CharSequence s, final int start, final int before, final int count) {

		// A null or empty sequence becomes "", and the text is trimmed. Input of "  " therefore
		// becomes "", which restores the full list, so the label is hidden unless there are no
		// contacts at all.
		if ((s == null) || (s.length() == 0)) {
			s = "";
		}
		
		final String inputString = String.valueOf(s);

		if(fragment.adapter.filterContacts(inputString.trim()) == false) {
			fragment.emptyView.setVisibility(View.VISIBLE);
		} else {
			fragment.emptyView.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

	}

	@Override
	public void afterTextChanged(final Editable s) {

	}
}

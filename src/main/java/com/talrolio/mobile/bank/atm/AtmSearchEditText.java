/*
 * An autocomplete search field whose suggestions come from an AutoCompleteAdapter, and which hands
 * the Back key to an attached search bar before the keyboard can act on it; until setSearchView
 * supplies a bar, Back keeps its default handling.
 */
package com.talrolio.mobile.bank.atm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.AutoCompleteTextView;

import com.talrolio.mobile.bank.R;
import com.talrolio.mobile.common.shared.DiscoverActivityManager;

public class AtmSearchEditText extends AutoCompleteTextView {
	private AtmLocatorMapSearchBar  searchBar;
	public AtmSearchEditText(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initAdapter();
	}

	public AtmSearchEditText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initAdapter();
	}

	public AtmSearchEditText(final Context context) {
		super(context);
		initAdapter();
	}
	
	private void initAdapter() {
	    // The adapter is built on the manager's active activity rather than this view's own
	    // context.
	    setAdapter(new AutoCompleteAdapter(DiscoverActivityManager.getActiveActivity(), R.layout.bank_atm_prediction));
	}
	
	public void setSearchView(final AtmLocatorMapSearchBar  searchBar) {
	    this.searchBar = searchBar;
	}

	@Override
	public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
		// Check if the key event was the Back button and if there's a search bar
		// to notify.
		if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && this.searchBar!= null) {
			// Both key-down and key-up are consumed, but only key-up calls the bar, so one press
			// notifies it once.
			if (event.getAction() == KeyEvent.ACTION_UP) {
				this.searchBar.handleBackPressed();
			}
			return true;
		}
		// Otherwise, use the default handling.
		return super.onKeyPreIme(keyCode, event);
	}
}
